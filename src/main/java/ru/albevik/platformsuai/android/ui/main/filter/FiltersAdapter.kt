/*
 * Renders a mixed list where each TagFilter is a tappable filter row and any other item is a
 * header showing its toString. The view type picked per position chooses the holder, and the chips
 * flag decides which layout filter rows use.
 */
package ru.albevik.platformsuai.android.ui.main.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.databinding.ItemChipFilterBinding
import ru.albevik.platformsuai.android.databinding.ItemFilterBinding
import ru.albevik.platformsuai.android.databinding.ItemFilterHeaderBinding
import ru.albevik.platformsuai.data.news.tags.TagFilter

/**
 * The news tag filters: a category's name (a String) as a header above its filters, or, with
 * chips, the chosen filters as chips. A tap on a filter hands it to onClick.
 */
class FiltersAdapter(
    private val chips: Boolean = false,
    val onClick: (TagFilter) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(differ) {

    companion object {
        const val headerViewType = 0
        const val filterViewType = 1

        val differ = object : DiffUtil.ItemCallback<Any>() {
            // Items are matched by equality alone, so a filter whose fields change counts as one
            // removed and one inserted row rather than an update.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }

    /**
     * Anything that is not a TagFilter gets the header type.
     */
    override fun getItemViewType(position: Int) =
        if (currentList[position] is TagFilter) filterViewType else headerViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            // Headers look the same in both modes; chips changes only the filter rows.
            viewType == headerViewType ->
                ItemFilterHeaderBinding.inflate(inflater, parent, false).root.let { HeaderViewHolder(it) }
            // In chip mode the chip is both the clickable item view and the text view; otherwise
            // the row root takes clicks and textChipGroupFilter shows the title.
            chips -> ItemChipFilterBinding.inflate(inflater, parent, false).chip.let { FiltersViewHolder(it, it) }
            else -> ItemFilterBinding.inflate(inflater, parent, false).let { FiltersViewHolder(it.root, it.textChipGroupFilter) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        // A FiltersViewHolder only comes from the filter type, so the cast to TagFilter holds as
        // long as getItemViewType and currentList agree.
        if (holder is FiltersViewHolder) holder.bind(item as TagFilter)
        else (holder as HeaderViewHolder).title.text = item.toString()
    }

    class HeaderViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    inner class FiltersViewHolder(view: View, private val title: TextView) : RecyclerView.ViewHolder(view) {
        fun bind(tagFilter: TagFilter) {
            title.text = tagFilter.title
            itemView.setOnClickListener { onClick(tagFilter) }
        }
    }
}
