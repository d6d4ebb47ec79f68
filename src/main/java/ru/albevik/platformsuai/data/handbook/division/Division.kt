package ru.albevik.platformsuai.data.handbook.division

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.category.CategoryDepartment

/**
 * Each property is serialized under its key as written in @SerialName. Every property has a
 * default, so absent keys still decode; titleAlt and category stay mutable after decoding.
 */
@Serializable
open class Division(
    @SerialName("Address") val address: String? = null,
    @SerialName("AddressExt") val addressExt: String? = null,
    @SerialName("Emails") val emails: String? = null,
    @SerialName("IsDeleted") val isDeleted: Boolean = false,
    @SerialName("IsEnabled") val isEnabled: Boolean = false,
    @SerialName("IsGroup") val isGroup: Boolean = false,
    @SerialName("IsNotStruct") val isNotStruct: Boolean = false,
    @SerialName("ItemDateCreate") val itemDateCreate: String? = null,
    @SerialName("ItemDateUpdate") val itemDateUpdate: String = "",
    @SerialName("ItemId") val itemId: Int = 0,
    @SerialName("ItemLevel") val itemLevel: Int = 0,
    @SerialName("ItemOrd") val itemOrd: Int = 0,
    @SerialName("ItemParentPtr") val itemParentPtr: Int? = null,
    @SerialName("Links") val links: String? = null,
    @SerialName("Name") val name: String = "",
    @SerialName("Phones") val phones: String? = null,
    @SerialName("RegsBuildRoomPtr") val regsBuildRoomPtr: String? = null,
    @SerialName("RegsDepClassPtr") val regsDepClassPtr: Int? = null,
    @SerialName("Remark") val remark: String? = null,
    @SerialName("ShortTitle") val shortTitle: String? = null,
    @SerialName("ShortTitleAlt") val shortTitleAlt: String? = null,
    @SerialName("Title") val title: String = "",
    @SerialName("TitleAlt") var titleAlt: String? = null,
    @SerialName("TitleOld") val titleOld: String? = null,
    var category: CategoryDepartment = CategoryDepartment()
) : PagingItem
