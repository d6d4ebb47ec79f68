/*
 * Shows a row of floor numbers and keeps one of them selected by its adapter position: the
 * selected item gets a blue background and white text, the others a transparent background and
 * dark text. Tapping another floor schedules a redraw of the old item, paints the tapped one at
 * once and stores its position. Every tap, including one on the floor already selected, reports
 * the floor to setFloor. Floors are compared by value, so DiffUtil treats equal numbers as the
 * same item.
 */
package ru.albevik.platformsuai.android.ui.main.map

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemFloorBinding

class FloorsAdapter(
    private val setFloor: (floor: Int) -> Unit
) : ListAdapter<Int, FloorsAdapter.FloorsViewHolder>(
    object : DiffUtil.ItemCallback<Int>() {

        override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

    }
) {

    // Position of the highlighted floor. 0 selects the first item by default, and -1 makes bind
    // leave the colours as they are.
    var checkedPosition = 0

    override fun onBindViewHolder(holder: FloorsViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorsViewHolder {
        return FloorsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_floor, parent, false)
        )
    }

    inner class FloorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemFloorBinding.bind(view)
        fun bind(floor: Int) {
            if (checkedPosition != -1) {
                binding.root.background = ColorDrawable(
                    if (checkedPosition == adapterPosition) Color.parseColor("#346AFC") else Color.TRANSPARENT
                )
                binding.root.setTextColor(
                    if (checkedPosition == adapterPosition) Color.WHITE else Color.parseColor("#273469")
                )
            }
            // The item's root view is the text view itself, so the floor number is set on root
            // directly.
            binding.root.text = floor.toString()
            binding.root.setOnClickListener {
                if (checkedPosition != adapterPosition) {
                    // This only schedules a rebind of the old item. When it runs, checkedPosition
                    // already points at the new item, so the old one is redrawn unselected. The
                    // tapped item is painted here because it is not rebound.
                    notifyItemChanged(checkedPosition)
                    binding.root.background = ColorDrawable(Color.parseColor("#346AFC"))
                    binding.root.setTextColor(Color.WHITE)
                    checkedPosition = adapterPosition
                }
                setFloor(floor)
            }
        }
    }

}
