/*
 * Shows a RecyclerView list that mixes clickable buttons with error rows, choosing a view holder
 * for each item type. getItemViewType maps each PagingItem to buttonType or errorType,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Error rows are
 * handed the loadButtons callback.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemButtonBinding
import ru.albevik.platformsuai.android.tools.viewholders.ErrorViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.PagingItem

class ButtonsAdapter(
    private val loadButtons: () -> Unit
) : ListAdapter<PagingItem, RecyclerView.ViewHolder>(differ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            buttonType -> ButtonViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_button, parent, false)
            )
            else -> ErrorViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_error, parent, false),
                loadButtons
            )
        }
    }

    /**
     * Any item that is not a ButtonInfo, including an ErrorItem, becomes an error row, so an
     * unknown PagingItem never reaches the ButtonInfo cast in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = currentList[position]
        return when {
            item is ErrorItem -> errorType
            item is ButtonInfo -> buttonType
            else -> errorType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ErrorViewHolder) {
            holder.bind()
        } else if (holder is ButtonViewHolder) {
            // The cast holds because getItemViewType yields buttonType only for ButtonInfo items.
            holder.bind(currentList[position] as ButtonInfo)
        }
    }

    inner class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemButtonBinding = ItemButtonBinding.bind(view)

        /**
         * The click listener is replaced on every bind, so a recycled holder never fires the
         * previous item's action.
         */
        fun bind(buttonInfo: ButtonInfo) {
            binding.root.setText(buttonInfo.title)
            binding.root.setOnClickListener { buttonInfo.onClick() }
        }
    }

    companion object {
        const val buttonType = 1
        const val errorType = -1

        val differ = object : DiffUtil.ItemCallback<PagingItem>() {
            // Items match by ord alone, and any non-ButtonInfo item, such as an error row, never
            // matches, so DiffUtil treats it as removed and re-added.
            override fun areItemsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean {
                return oldItem is ButtonInfo && newItem is ButtonInfo
                        && oldItem.ord == newItem.ord
            }

            // Data-class equality includes the onClick lambda, which compares by reference, so a
            // newly built lambda for the same ord counts as changed and rebinds the row.
            override fun areContentsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean {
                return oldItem is ButtonInfo && newItem is ButtonInfo
                        && oldItem == newItem
            }

        }
    }
}
