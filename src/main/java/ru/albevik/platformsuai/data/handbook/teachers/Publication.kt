/*
 * Describes one publication record, with its authors, coauthors, category, journal and
 * identifiers, that kotlinx.serialization converts to and from serialized form.
 */
package ru.albevik.platformsuai.data.handbook.teachers

import kotlinx.serialization.Serializable

/**
 * Input may omit pagescount, rinc, scopus and year, which fall back to their defaults; any other
 * missing field makes decoding fail.
 */
@Serializable
data class Publication(
    val authors:String,
    val category:CategoryPublication,
    val coauthors:List<Coauthor>,
    val conference:String,
    val id:Int,
    val isbn:String,
    val issn: String,
    val lastUpdate: String,
    val magazine: Magazine,
    val pages: String,
    val pagescount: Int? = null,
    val publishingOffice:String,
    val rinc:String="",
    val scopus:String="",
    val title:String,
    val vak:Int,
    val wos:Int,
    val year:Int?=null
)
