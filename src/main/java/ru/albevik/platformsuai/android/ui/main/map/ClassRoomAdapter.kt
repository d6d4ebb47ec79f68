/*
 * Backs a filterable list of classrooms: allClassRoom keeps the full list, while
 * currentClassesRoom holds the subset on screen. getItem, getCount and getView all read that
 * subset. The filter computes the matches in performFiltering, and publishResults swaps them in
 * and redraws. Item ids are positions, so an id points at a different classroom after the list is
 * filtered.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.annotation.LayoutRes
import ru.albevik.platformsuai.data.map.ClassRoom

class ClassRoomAdapter(
    context: Context,
    @LayoutRes val resource: Int,
    val allClassRoom: List<ClassRoom>
) : ArrayAdapter<ClassRoom>(context, resource, allClassRoom) {
    /**
     * Starts as the full list and is replaced only in publishResults.
     */
    var currentClassesRoom: List<ClassRoom> = allClassRoom

    override fun getItem(position: Int): ClassRoom {
        return currentClassesRoom[position]
    }

    override fun getCount(): Int {
        return currentClassesRoom.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // Example: the query "A-101" becomes "a 101", which matches a name "A-101" after
                // the same normalising on the name side.
                val query = charSequence?.toString()?.lowercase()?.replace("-", " ")
                // A null or empty query brings back the full list.
                val classes: List<ClassRoom> = if (query.isNullOrEmpty()) {
                    allClassRoom
                } else {
                    allClassRoom.filter {
                        // searchTags is lowercased; the name is lowercased with hyphens turned
                        // into spaces, the same as the query.
                        it.searchTags.lowercase().contains(query) ||
                            it.facade.ru.name.lowercase().replace("-", " ").contains(query)
                    }
                }
                return FilterResults().apply { values = classes }
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // performFiltering always stores a List<ClassRoom> in values, so the cast holds.
                currentClassesRoom = filterResults.values as List<ClassRoom>
                notifyDataSetChanged()
            }
        }
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled view when there is one. The root of the layout must be a TextView,
        // or the cast throws.
        val view: TextView = (convertView ?: LayoutInflater.from(context)
            .inflate(resource, parent, false)) as TextView
        view.text = currentClassesRoom[position].facade.ru.name
        return view
    }
}
