/*
 * Makes a group a spinner entry, shown and filtered by name, carrying searchId.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import pl.peltatro.searchablespinner.ItemSpinner

data class ItemGroup(override val name: String, override val id: Int, val searchId: Int) : ItemSpinner (
    item = name,
    filter = name,
    id = id
    )
