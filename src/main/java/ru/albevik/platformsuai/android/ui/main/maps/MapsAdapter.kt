/*
 * Shows buildings as colored cards in a RecyclerView and reports a tapped card's Building to the
 * callback passed in at construction. As a ListAdapter, it works out the row changes itself
 * whenever a new list is submitted, using the companion's DiffUtil callback. Each view holder
 * inflates item_body_building and shows the building name. It picks a background color from the
 * row's position and whether the dark theme is on.
 */
package ru.albevik.platformsuai.android.ui.main.maps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemBodyBuildingBinding
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.data.map.Building

/**
 * openDetail is the only way a click leaves the adapter; the caller decides what opening a
 * building means.
 */
class MapsAdapter(private val openDetail: (item: Building) -> Unit) :
    ListAdapter<Building, MapsAdapter.MapViewHolder>(differ) {

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        return MapViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_body_building,
                    parent,
                    false
                )
        )
    }

    inner class MapViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemBodyBuildingBinding.bind(view)

        @SuppressLint("ResourceAsColor")
        fun bind(item: Building) {
            // The color follows the row position, not the building, so reordering the list
            // recolors the cards.
            binding.colorBuild.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    getColorOnPosition(
                        absoluteAdapterPosition,
                        !itemView.context.isDarkThemeOn()
                    )
                )
            )
            binding.textNameBodyBuilding.text = item.name
            // Set again on every bind so a recycled holder opens the item it now shows, not its
            // previous one.
            binding.root.setOnClickListener {
                openDetail(item)
            }
        }

        /**
         * Returns a color resource id, not a color value, which ContextCompat.getColor resolves
         * above. Positions 0 to 5 map to six light/dark pairs. Any other position falls back to
         * green, e.g. position 7 in light theme gives l_green, and so does NO_POSITION (-1).
         */
        private fun getColorOnPosition(position: Int, isLightTheme: Boolean): Int {
            return when (position) {
                0 -> {
                    if (isLightTheme) R.color.l_green else R.color.d_green
                }

                1 -> {
                    if (isLightTheme) R.color.l_cyan else R.color.d_cyan
                }

                2 -> {
                    if (isLightTheme) R.color.l_blue else R.color.d_blue
                }

                3 -> {
                    if (isLightTheme) R.color.l_fio else R.color.d_fio
                }

                4 -> {
                    if (isLightTheme) R.color.l_pink else R.color.d_pink
                }

                5 -> {
                    if (isLightTheme) R.color.l_red else R.color.d_red
                }

                else -> {
                    if (isLightTheme) R.color.l_green else R.color.d_green
                }
            }
        }
    }

    companion object {
        /**
         * Items match by name alone, so two buildings sharing a name count as one item, while a
         * changed field with the same name only triggers a rebind.
         */
        val differ = object : DiffUtil.ItemCallback<Building>() {
            override fun areItemsTheSame(oldItem: Building, newItem: Building): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: Building, newItem: Building): Boolean {
                return oldItem == newItem
            }

        }
    }
}
