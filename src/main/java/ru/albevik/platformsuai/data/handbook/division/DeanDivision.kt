/*
 * Extends Division with dean-office address, phone and director details. The superclass is built
 * by passing each field of the wrapped division to its constructor, so the result can stand in
 * wherever a Division is expected.
 */
package ru.albevik.platformsuai.data.handbook.division

/**
 * The generated equals, hashCode and copy use only the five parameters below. The wrapped division
 * is held both as a property and through the inherited fields.
 */
data class DeanDivision(
    val division: Division,
    val address_small_dean: String,
    val director_institute_name: String,
    val director_institute_photo: String,
    val phone_small_dean: String
): Division(
    category = division.category,
    itemId = division.itemId,
    address = division.address,
    addressExt = division.addressExt,
    name = division.name,
    emails = division.emails,
    itemParentPtr = division.itemParentPtr,
    isEnabled = division.isEnabled,
    isDeleted = division.isDeleted,
    isGroup = division.isGroup,
    isNotStruct = division.isNotStruct,
    itemDateCreate = division.itemDateCreate,
    itemDateUpdate = division.itemDateUpdate,
    itemLevel = division.itemLevel,
    itemOrd = division.itemOrd,
    links = division.links,
    phones = division.phones,
    regsBuildRoomPtr = division.regsBuildRoomPtr,
    regsDepClassPtr = division.regsDepClassPtr,
    remark = division.remark,
    shortTitle = division.shortTitle,
    shortTitleAlt = division.shortTitleAlt,
    title = division.title,
    titleAlt = division.titleAlt,
    titleOld = division.titleOld,
)
