/*
 * Shows a list of teachers as clickable text rows. Lists passed to submitList are diffed with the
 * companion callback: rows are matched by id and compared with equals to decide which to rebind.
 * onCreateViewHolder inflates a row, and the holder's bind writes the teacher's name and installs
 * a click listener that forwards the teacher to the openSearch callback given by the caller.
 */
package ru.albevik.platformsuai.android.ui.main.detailevent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemTeachersEventBinding
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemTeacher

class TeachersEventAdapter(
    private val openSearch: (ItemTeacher) -> Unit
) : ListAdapter<ItemTeacher, TeachersEventAdapter.TeachersEventViewHolder>(
    diff
) {
    override fun onBindViewHolder(holder: TeachersEventAdapter.TeachersEventViewHolder, position: Int) {
        // currentList is the list last submitted through submitList, so position indexes the same
        // data the diff produced.
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeachersEventAdapter.TeachersEventViewHolder {
        return TeachersEventViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_teachers_event, parent, false)
        )
    }

    inner class TeachersEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder and reused each time a recycled row is bound to
         * another teacher.
         */
        private val binding = ItemTeachersEventBinding.bind(view)

        fun bind(itemTeacher: ItemTeacher) {
            // The layout's root view carries the text itself, so no child view lookup is needed.
            binding.root.text = itemTeacher.name
            // The listener is replaced on every bind so a recycled row never opens the previous
            // teacher. A teacher whose id is -1 still shows its name, but clicking it does
            // nothing.
            binding.root.setOnClickListener { view ->
                if (itemTeacher.id != -1)
                    openSearch(itemTeacher)
            }
        }
    }

    companion object {
        val diff = object : DiffUtil.ItemCallback<ItemTeacher>() {
            override fun areItemsTheSame(oldItem: ItemTeacher, newItem: ItemTeacher): Boolean {
                // Identity is the id alone, so two entries with the same id are treated as the
                // same row, moved or updated rather than removed and inserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ItemTeacher, newItem: ItemTeacher): Boolean {
                // Uses ItemTeacher's equals, so the same id with a changed name causes a rebind.
                return oldItem == newItem
            }

        }
    }
}
