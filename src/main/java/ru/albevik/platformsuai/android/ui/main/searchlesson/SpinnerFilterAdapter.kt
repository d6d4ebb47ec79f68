/*
 * Shows searchable-spinner entries in a RecyclerView, with a separate row layout for groups and
 * for teachers. The filter builds a narrowed list of items whose filter text contains the query
 * and passes it to submitList. A row click reports the item's index in differ.currentList to
 * clickListener. Teacher rows that have no image URL ask for one through the loadTeachersImages
 * callback. Stable row ids combine the runtime class name with the item id.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pl.peltatro.searchablespinner.FilterableListAdapter
import pl.peltatro.searchablespinner.ItemSpinner
import pl.peltatro.searchablespinner.OnClickListener
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemCustomTeacherBinding
import ru.albevik.platformsuai.android.databinding.ItemDropdownBinding
import ru.albevik.platformsuai.android.tools.Utils.loadImageWithoutAnimation

class SpinnerFilterAdapter(
    private val loadTeachersImages: (List<Int>) -> Unit
) : FilterableListAdapter<ItemSpinner, RecyclerView.ViewHolder>(itemCallback) {
    companion object {
        /**
         * Any item that is neither a group nor a teacher falls back to the superclass view type.
         */
        const val itemGroupType: Int = 1
        const val itemTeacherType: Int = 2
        val itemCallback = object : DiffUtil.ItemCallback<ItemSpinner>() {
            override fun areContentsTheSame(oldItem: ItemSpinner, newItem: ItemSpinner): Boolean {
                // The class names are compared first, so items of different ItemSpinner subclasses
                // never count as the same content.
                return oldItem::class.java.name == newItem::class.java.name && oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ItemSpinner, newItem: ItemSpinner): Boolean {
                // Only the ids are compared here, so a group and a teacher with equal ids count as
                // the same item until the content check separates them.
                return oldItem.id == newItem.id
            }
        }
    }

    init {
        // With stable ids enabled, RecyclerView keys its rows by the values from getItemId.
        setHasStableIds(true)
    }

    override val filter: Filter
        get() = object : Filter() {
            public override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                // A null or blank query returns the whole current list unchanged.
                if (constraint.isNullOrBlank()) {
                    // Inside the object expression, this is the Filter itself, so the lock is held
                    // on that instance while the list is read.
                    synchronized(this) {
                        filterResults.values = differ.currentList
                        filterResults.count = differ.currentList.size
                    }
                    return filterResults
                }

                synchronized(this) {
                    val newList = ArrayList<ItemSpinner>()
                    for (i in 0 until differ.currentList.size) {
                        // The match is a case-sensitive substring test: the query "12" keeps an
                        // item whose filter text is "M-1203" but not one whose text is "M-1103".
                        if (differ.currentList[i].filter.contains(constraint)) {
                            newList.add(differ.currentList[i])
                        }
                    }
                    filterResults.count = newList.size
                    filterResults.values = newList
                }
                return filterResults
            }

            public override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The cast is unchecked, and null results or values leave the list as it is.
                results?.let {
                    it.values?.let { values ->
                        submitList(values as List<ItemSpinner>)
                    }
                }
            }
        }

    /**
     * Example: a group and a teacher that both have id 5 hash the different strings "<ItemGroup
     * class name>5" and "<ItemTeacher class name>5", so their ids differ.
     */
    override fun getItemId(position: Int): Long =
        (currentList[position]::class.java.name + currentList[position].id).hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is ItemGroup -> {
                itemGroupType
            }

            is ItemTeacher -> {
                itemTeacherType
            }

            else -> {
                super.getItemViewType(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            itemGroupType -> GroupViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dropdown, parent, false)
            )

            itemTeacherType -> TeacherViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_teacher, parent, false)
            )

            else -> super.createViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A teacher holder is bound only when the item really is an ItemTeacher, and holders of
        // any other type are left unbound.
        when (holder) {
            is GroupViewHolder -> {
                holder.bind(currentList[position])
            }

            is TeacherViewHolder -> {
                (currentList[position] as? ItemTeacher)?.let { teacher ->
                    holder.bind(teacher)
                }
            }
        }
    }

    inner class TeacherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemCustomTeacherBinding.bind(view)

        fun bind(teacher: ItemTeacher) {
            // Only teachers whose tid is above 2000 get an image column: tid 2001 shows one and
            // tid 2000 hides it.
            if (teacher.tid > 2000) {
                // The guideline at 17% of the width reserves space for the photo, and setting it
                // to 0 collapses that space.
                binding.endImageTeacher.setGuidelinePercent(0.17f)
                binding.imageTeacher.visibility = View.VISIBLE
                if (teacher.image.isNotEmpty()) {
                    binding.imageTeacher.loadImageWithoutAnimation(
                        teacher.image,
                        teacher.imageSite
                    )
                } else {
                    // With no image URL, this asks the callback for the image of this single tid.
                    loadTeachersImages(listOf(teacher.tid))
                }
            } else {
                binding.imageTeacher.visibility = View.GONE
                binding.endImageTeacher.setGuidelinePercent(0f)
            }
            binding.textNameTeacher.text = teacher.name
            binding.root.setOnClickListener {
                // The index is found by equality in differ.currentList. If indexOf returns -1
                // (NO_POSITION), the holder's absoluteAdapterPosition is reported instead.
                val position = differ.currentList.indexOf(teacher)
                val itemClickListener: OnClickListener? = clickListener
                itemClickListener?.onClick(if (position == RecyclerView.NO_POSITION) absoluteAdapterPosition else position)
            }
        }
    }

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemDropdownBinding.bind(view)

        fun bind(item: ItemSpinner) {
            // Group rows show only the name and share the teacher rows' click-position logic.
            binding.text1.text = item.name
            binding.root.setOnClickListener {
                val position = differ.currentList.indexOf(item)
                val itemClickListener: OnClickListener? = clickListener
                itemClickListener?.onClick(if (position == RecyclerView.NO_POSITION) absoluteAdapterPosition else position)
            }
        }
    }
}
