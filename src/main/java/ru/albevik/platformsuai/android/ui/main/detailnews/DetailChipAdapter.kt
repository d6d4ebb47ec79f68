/*
 * Shows tag filters as clickable chips in a RecyclerView through a ListAdapter. The adapter diffs
 * each submitted list with differ and only rebinds the rows that changed. Each holder labels its
 * chip with a Node's shortTitle when one is set, otherwise with the title, and passes the tapped
 * filter to onClick.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemChipFilterDetailBinding
import ru.albevik.platformsuai.data.news.tags.Node
import ru.albevik.platformsuai.data.news.tags.TagFilter

class DetailChipAdapter(
    val onClick: (TagFilter) -> Unit
) : ListAdapter<TagFilter, DetailChipAdapter.DetailChipViewHolder>(differ) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailChipViewHolder {
        return DetailChipViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_chip_filter_detail,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DetailChipViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }

    companion object {
        /**
         * Items count as the same when their names match, so a changed name shows up as a removal
         * plus an insertion. Contents are compared with equals to decide whether a matched row
         * needs rebinding.
         */
        val differ = object : DiffUtil.ItemCallback<TagFilter>() {
            override fun areItemsTheSame(oldItem: TagFilter, newItem: TagFilter): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: TagFilter, newItem: TagFilter): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Declared inner so that bind can reach the adapter's onClick.
     */
    inner class DetailChipViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        private val binding = ItemChipFilterDetailBinding.bind(view)

        fun bind(tagFilter: TagFilter) {
            // shortTitle is used only for a Node whose shortTitle is neither null nor empty. Any
            // other TagFilter shows its title.
            binding.chip.text =
                if (tagFilter is Node && !tagFilter.shortTitle.isNullOrEmpty())
                    tagFilter.shortTitle
                else tagFilter.title

            binding.root.setOnClickListener {
                onClick(tagFilter)
            }
        }
    }
}
