package ru.albevik.platformsuai.android.ui.main.filterteachers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.data.handbook.teachers.DepartmentFilter

/**
 * The dropdown of a teacher filter field: every DepartmentFilter by its code, whatever the field shows.
 */
class DepartmentsFilterArrayAdapter(context: Context, items: ArrayList<DepartmentFilter>) :
    ArrayAdapter<DepartmentFilter>(context, R.layout.item_dropdown, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            text = getItem(position)?.code
        }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults()
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {}
    }
}
