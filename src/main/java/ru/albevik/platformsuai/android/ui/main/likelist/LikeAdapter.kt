/*
 * Shows the users who liked a post as rows with a full name and an avatar. The ListAdapter
 * compares successive lists with the differ callback, keying rows by user id. onCreateViewHolder
 * inflates item_like_user, and onBindViewHolder passes the item at that position in currentList to
 * the holder's bind.
 */
package ru.albevik.platformsuai.android.ui.main.likelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemLikeUserBinding
import ru.albevik.platformsuai.android.tools.Utils.loadImageWithoutAnimation
import ru.albevik.platformsuai.data.news.LikeItem

class LikeAdapter : ListAdapter<LikeItem, LikeAdapter.LikeViewHolder>(differ) {

    inner class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemLikeUserBinding.bind(view)

        fun bind(item: LikeItem) {
            binding.apply {
                nameUser.text = StringBuilder().append(item.user?.first_name)
                    .append(' ')
                    .append(item.user?.second_name)
                    .toString()

                val urlImg = item.user?.avatar?.url
                // With no avatar URL the row shows the bundled robot drawable instead of loading
                // an image.
                if (urlImg == null) {
                    imgUser.setImageResource(R.drawable.ic_robot)
                } else {
                    imgUser.loadImageWithoutAnimation(item.user?.avatar?.url.toString())
                }
            }
        }
    }

    companion object {
        val differ = object : DiffUtil.ItemCallback<LikeItem>() {
            // Rows match by user id, so two items whose user is null also count as the same row.
            override fun areItemsTheSame(oldItem: LikeItem, newItem: LikeItem) =
                oldItem.user?.user_id == newItem.user?.user_id

            // Content equality relies on LikeItem's own equals.
            override fun areContentsTheSame(oldItem: LikeItem, newItem: LikeItem) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeAdapter.LikeViewHolder {
        return LikeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_like_user, parent, false))
    }

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item)
    }
}
