/*
 * Carries the two arguments a department detail screen needs, a department name and an integer
 * pointer, and converts them to and from a Bundle and a SavedStateHandle. The two writers store
 * both values under the keys "dept_name" and "item_parent_ptr", and the two readers look up
 * exactly those keys. A value written by one side can therefore be rebuilt by the matching reader
 * into an equal object. Neither argument has a default, so both readers throw
 * IllegalArgumentException when either key is missing or the name is null.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DepartmentsDetailFragmentArgs(
    val deptName: String,
    val itemParentPtr: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("dept_name", this.deptName)
        __outBundle.putInt("item_parent_ptr", this.itemParentPtr)
        return __outBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("dept_name", this.deptName)
        __outSavedStateHandle.set("item_parent_ptr", this.itemParentPtr)
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DepartmentsDetailFragmentArgs {
            // The class loader is set before any read because Bundle uses it to unparcel
            // non-platform classes; here both values are a String and an Int.
            bundle.classLoader = DepartmentsDetailFragmentArgs::class.java.classLoader
            val __deptName : String?
            if (bundle.containsKey("dept_name")) {
                __deptName = bundle.getString("dept_name")
                if (__deptName == null) {
                    throw IllegalArgumentException("Argument \"dept_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dept_name\" is missing and does not have an android:defaultValue")
            }
            val __itemParentPtr : Int
            if (bundle.containsKey("item_parent_ptr")) {
                // Once the key exists, getInt returns the value without a null check, since an Int
                // read cannot be null; a value of another type reads as 0.
                __itemParentPtr = bundle.getInt("item_parent_ptr")
            } else {
                throw IllegalArgumentException("Required argument \"item_parent_ptr\" is missing and does not have an android:defaultValue")
            }
            return DepartmentsDetailFragmentArgs(__deptName, __itemParentPtr)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DepartmentsDetailFragmentArgs {
            val __deptName : String?
            if (savedStateHandle.contains("dept_name")) {
                __deptName = savedStateHandle["dept_name"]
                if (__deptName == null) {
                    throw IllegalArgumentException("Argument \"dept_name\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dept_name\" is missing and does not have an android:defaultValue")
            }
            // The handle's get is nullable, so the Int is read into Int? and checked for null
            // before it is passed to the non-null constructor parameter.
            val __itemParentPtr : Int?
            if (savedStateHandle.contains("item_parent_ptr")) {
                __itemParentPtr = savedStateHandle["item_parent_ptr"]
                if (__itemParentPtr == null) {
                    throw IllegalArgumentException("Argument \"item_parent_ptr\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item_parent_ptr\" is missing and does not have an android:defaultValue")
            }
            return DepartmentsDetailFragmentArgs(__deptName, __itemParentPtr)
        }
    }
}
