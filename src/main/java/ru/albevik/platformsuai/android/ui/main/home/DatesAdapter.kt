/*
 * Shows a horizontal row of day cells, each with a weekday symbol and a day number, and tracks one
 * selected cell. Tapping a cell passes its ISO date string to the callback and highlights it. The
 * shared checkedPosition links the view holders: the old selection is re-bound and cleared through
 * getColors. DiffUtil matches items by their string form and compares their contents with equals.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemDateBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.data.time.DataTime

class DatesAdapter(
    val getTabularForToday: (date: String) -> Unit
) : ListAdapter<DataTime, DatesAdapter.DateViewHolder>(differ) {
    /**
     * Index of the highlighted cell, shared by every holder; NO_POSITION means no cell is
     * highlighted until the first tap.
     */
    var checkedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val holder = DateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_date, parent, false)
        )
        // Integer division drops the remainder: a 1000 px parent gives 166 px cells, so a few
        // pixels stay unused.
        val parentWidth = parent.measuredWidth
        // Six days fit across the parent's width
        val itemWidth = parentWidth / 6
        holder.itemView.layoutParams.width = itemWidth
        return holder
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val listDates = currentList[position]
        holder.bind(listDates)
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemDateBinding.bind(itemView)

        fun bind(date: DataTime) {
            binding.textDaySymbol.text = date.shortcutDayOfWeek
            binding.textDayNumber.text = date.dayOfMonth.toString()
            // Holders are recycled, so every bind resets the background and text colours;
            // otherwise a reused view could keep an old highlight.
            getColors()
            binding.root.setOnClickListener {
                getTabularForToday(date.isoFormat)
                if (checkedPosition != adapterPosition) {
                    // The rebind runs later, after checkedPosition is updated below, so getColors
                    // finds that the old cell no longer matches and clears its background.
                    notifyItemChanged(checkedPosition)
                    binding.dateConstraintLayout.setBackgroundResource(R.drawable.drawable_result)
                    binding.textDaySymbol.setTextColor(
                        if (itemView.context.isDarkThemeOn()) android.graphics.Color.WHITE
                        else android.graphics.Color.BLACK
                    )
                    binding.textDayNumber.setTextColor(
                        if (itemView.context.isDarkThemeOn()) android.graphics.Color.WHITE
                        else android.graphics.Color.BLACK
                    )
                }
                // Set even when the same cell is tapped again, so that tap keeps the selection.
                checkedPosition = adapterPosition
            }
        }

        private fun getColors() {
            if (checkedPosition == adapterPosition) binding.dateConstraintLayout.setBackgroundResource(R.drawable.drawable_result)
            else binding.dateConstraintLayout.background = null
            binding.textDaySymbol.setTextColor(
                if (itemView.context.isDarkThemeOn()) android.graphics.Color.WHITE
                else android.graphics.Color.BLACK
            )
            binding.textDayNumber.setTextColor(
                if (itemView.context.isDarkThemeOn()) android.graphics.Color.WHITE
                else android.graphics.Color.BLACK
            )
        }

    }

    companion object {
        val differ = object : DiffUtil.ItemCallback<DataTime>() {
            override fun areItemsTheSame(
                oldItem: DataTime,
                newItem: DataTime
            ): Boolean {
                // Two entries count as the same item when their toString output is equal.
                return oldItem.toString() == newItem.toString()
            }

            override fun areContentsTheSame(
                oldItem: DataTime,
                newItem: DataTime
            ): Boolean {
                // Contents are compared with DataTime's equals.
                return oldItem == newItem
            }
        }
    }
}
