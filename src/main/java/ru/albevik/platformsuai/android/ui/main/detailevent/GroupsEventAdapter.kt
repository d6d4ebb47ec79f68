/*
 * Shows a list of ItemGroup values as clickable rows whose text is the group name, and calls
 * openSearch with a row's group when it is clicked. After submitList, ListAdapter uses the shared
 * diff callback to work out which rows changed. onCreateViewHolder inflates item_groups_event for
 * each new holder, and onBindViewHolder binds currentList at the given position.
 */
package ru.albevik.platformsuai.android.ui.main.detailevent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemGroupsEventBinding
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemGroup

class GroupsEventAdapter(private val openSearch : (ItemGroup) -> Unit) :
    ListAdapter<ItemGroup, GroupsEventAdapter.GroupsEventViewHolder>(diff) {

    inner class GroupsEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder and reused on every bind, so a recycled view is
         * not looked up again.
         */
        private val binding = ItemGroupsEventBinding.bind(view)

        fun bind(itemGroup: ItemGroup) {
            // The binding's root view itself shows the text, so the row layout's root is the text
            // view.
            binding.root.text = itemGroup.name
            // The listener is replaced on each bind, so a recycled row opens the group it
            // currently shows and not one it showed before.
            binding.root.setOnClickListener {
                openSearch(itemGroup)
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupsEventViewHolder {
        return GroupsEventViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_groups_event,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: GroupsEventViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    companion object {
        /**
         * One callback object in the companion is shared by every adapter instance.
         */
        val diff = object : DiffUtil.ItemCallback<ItemGroup>() {
            override fun areContentsTheSame(
                oldItem: ItemGroup,
                newItem: ItemGroup
            ): Boolean {
                return oldItem == newItem
            }

            // Rows match by id alone, and areContentsTheSame then uses equals; a group with the
            // same id but a new name stays in place and is rebound.
            override fun areItemsTheSame(oldItem: ItemGroup, newItem: ItemGroup): Boolean {
                return oldItem.id == newItem.id
            }

        }
    }
}
