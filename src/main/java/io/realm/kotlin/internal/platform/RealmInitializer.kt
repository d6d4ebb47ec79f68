/*
 * Startup hook for androidx.startup that saves the app's files directory in a static field;
 * reading filesDir before create runs throws.
 */
package io.realm.kotlin.internal.platform

import android.content.Context

import androidx.startup.Initializer

import java.io.File

internal class RealmInitializer : Initializer<Context> {

    companion object {
        lateinit var filesDir: File
    }

    override fun create(context: Context): Context {
        filesDir = context.filesDir
        return context
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
