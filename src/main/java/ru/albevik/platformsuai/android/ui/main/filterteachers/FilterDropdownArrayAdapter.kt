/*
 * Backs teacher filter dropdowns with an ArrayAdapter whose rows show a label taken from each
 * item; three subclasses fix the label for positions, subunits and departments.
 */
package ru.albevik.platformsuai.android.ui.main.filterteachers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter
import ru.albevik.platformsuai.data.handbook.teachers.Position
import ru.albevik.platformsuai.data.handbook.teachers.Subunit

/**
 * The dropdown of a teacher filter field: every item by its [label], whatever the field shows.
 */
open class FilterDropdownArrayAdapter<T>(context: Context, items: ArrayList<T>, private val label: (T) -> String?) :
    ArrayAdapter<T>(context, R.layout.item_dropdown, items) {

    /**
     * The item_dropdown view is cast to TextView, so that layout's root must be one; a null label
     * leaves the row's text empty.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            // The label replaces ArrayAdapter's default text, which would come from the item's
            // toString.
            text = getItem(position)?.let(label)
        }

    /**
     * Filtering returns empty results and publishes nothing, so typed text never narrows or
     * changes the list held by the adapter.
     */
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults()
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {}
    }
}

/** Positions by their name. */
class PositionsArrayAdapter(context: Context, items: ArrayList<Position>) :
    FilterDropdownArrayAdapter<Position>(context, items, { it.name })

/** Subunits by their code. */
class SubunitsArrayAdapter(context: Context, items: ArrayList<Subunit>) :
    FilterDropdownArrayAdapter<Subunit>(context, items, { it.code })

/** Departments by their code. */
class DepartmentsFilterArrayAdapter(context: Context, items: ArrayList<DepartmentFilter>) :
    FilterDropdownArrayAdapter<DepartmentFilter>(context, items, { it.code })
