package ru.albevik.platformsuai.data.handbook.division

import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment

/**
 * Property names are the serialized keys as written, so renaming one changes the expected field.
 * Every property has a default, so absent keys still decode; TitleAlt and category stay mutable
 * after decoding.
 */
@Serializable
class Division(
    val Address: String? = null,
    val AddressExt: String? = null,
    val Emails: String? = null,
    val IsDeleted: Boolean = false,
    val IsEnabled: Boolean = false,
    val IsGroup: Boolean = false,
    val IsNotStruct: Boolean = false,
    val ItemDateCreate: String? = null,
    val ItemDateUpdate: String = "",
    val ItemId: Int = 0,
    val ItemLevel: Int = 0,
    val ItemOrd: Int = 0,
    val ItemParentPtr: Int? = null,
    val Links: String? = null,
    val Name: String = "",
    val Phones: String? = null,
    val RegsBuildRoomPtr: String? = null,
    val RegsDepClassPtr: Int? = null,
    val Remark: String? = null,
    val ShortTitle: String? = null,
    val ShortTitleAlt: String? = null,
    val Title: String = "",
    var TitleAlt: String? = null,
    val TitleOld: String? = null,
    var category: CategoryDepartment = CategoryDepartment()
) : PagingItem
