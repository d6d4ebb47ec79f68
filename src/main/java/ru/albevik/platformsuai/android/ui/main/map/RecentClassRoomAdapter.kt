/*
 * Lists the names of recently selected classrooms in a RecyclerView and passes the id of a tapped
 * entry to clickOnClassRoom. The code has two inputs: the full classroom list and the ordered
 * selected ids. Setting either input recomputes the shown names from the new value and the current
 * value of the other. The private names setter diffs the old list against the new one and
 * dispatches the changes before storing it. Ids with no matching classroom are dropped, so
 * selected ids ["b","x","a"] over rooms a and b show b's name, then a's.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemRecentClassRoomBinding
import ru.albevik.platformsuai.data.map.ClassRoom

class RecentClassRoomAdapter(
    private val clickOnClassRoom: (classRoomId: String) -> Unit
) : RecyclerView.Adapter<RecentClassRoomAdapter.RecentClassRoomViewHolder>() {
    /**
     * Uses the incoming value, because field still holds the old list while the names are
     * recomputed.
     */
    var classRooms: List<ClassRoom> = listOf()
        set(value) {
            classRoomSelectedNames =
                value.filter { classRoomSelectedId.contains(it._id) }
                    .sortedBy { classRoomSelectedId.indexOf(it._id) }
                    .map { it.facade.ru.name }
            field = value
        }

    /**
     * Order follows this list, since sortedBy uses each id's index in value.
     */
    var classRoomSelectedId: List<String> = mutableListOf()
        set(value) {
            classRoomSelectedNames =
                classRooms.filter { value.contains(it._id) }
                    .sortedBy { value.indexOf(it._id) }
                    .map {
                        it.facade.ru.name
                    }
            field = value
        }

    private var classRoomSelectedNames: List<String> = listOf()
        set(value) {
            // Old size and items come from the field, which still holds the previous names because
            // it is assigned only after the diff. Items are matched by name alone, so two rooms
            // with equal names count as the same item. The true flag turns on move detection.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return classRoomSelectedNames.size
                }

                override fun getNewListSize(): Int {
                    return value.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return classRoomSelectedNames[oldItemPosition] == value[newItemPosition]
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    return classRoomSelectedNames[oldItemPosition] == value[newItemPosition]
                }
            }, true)
            diffResult.dispatchUpdatesTo(this)
            field = value
        }

    inner class RecentClassRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRecentClassRoomBinding.bind(view)

        /**
         * Rebuilds the same filtered, sorted list that produced the names and takes the entry at
         * this holder's adapter position, so it stays in step only while both derivations keep the
         * same order.
         */
        private fun handleItemClick(view: View) {
            clickOnClassRoom(
                classRooms.filter { classRoomSelectedId.contains(it._id) }
                    .sortedBy { classRoomSelectedId.indexOf(it._id) }[this@RecentClassRoomViewHolder.adapterPosition]._id
            )
        }

        fun bind(classRoomName: String) {
            with(binding) {
                with(root) {
                    text = classRoomName
                    // Registers handleItemClick as the listener through a function reference, so
                    // every bound row shares the same lookup.
                    setOnClickListener(::handleItemClick)
                }
            }
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentClassRoomViewHolder {
        return RecentClassRoomViewHolder(
            LayoutInflater.from(parent.context).run {
                inflate(
                    R.layout.item_recent_class_room,
                    parent,
                    false
                )
            }
        )
    }

    override fun onBindViewHolder(holder: RecentClassRoomViewHolder, position: Int) {
        holder.bind(classRoomSelectedNames[position])
    }

    override fun getItemCount(): Int {
        return classRoomSelectedNames.size
    }
}
