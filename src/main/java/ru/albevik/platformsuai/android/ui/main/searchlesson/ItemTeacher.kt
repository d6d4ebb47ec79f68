/*
 * Makes a teacher a searchable spinner entry from filter, name and id, carrying image, imageSite
 * and tid along.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import pl.peltatro.searchablespinner.ItemSpinner

data class ItemTeacher(
    override val filter: String,
    override val name: String,
    override val id: Int,
    val image: String,
    val imageSite: String,
    val tid: Int
    ) : ItemSpinner (
    filter,
    name,
    id
)
