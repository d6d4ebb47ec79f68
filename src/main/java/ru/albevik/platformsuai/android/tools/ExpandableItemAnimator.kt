/*
 * Item animator that rotates the collapse arrow of education header rows when those rows change.
 * The pre-layout and post-layout passes copy the arrow's rotation into a HeaderItemInfo for header
 * holders. animateChange then animates the arrow from the old angle to the new one and still hands
 * the change to DefaultItemAnimator.
 */
package ru.albevik.platformsuai.android.tools

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.ui.main.educationteacher.ItemsExpandableAdapterEducation.HeaderEducationViewHolder

class ExpandableItemAnimator : DefaultItemAnimator() {

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        holder: RecyclerView.ViewHolder,
        preInfo : ItemHolderInfo,
        postInfo : ItemHolderInfo,
    ) : Boolean {
        if (preInfo is HeaderItemInfo && postInfo is HeaderItemInfo) {
            if (holder is HeaderEducationViewHolder) {
                val animator = ObjectAnimator.ofFloat(
                    holder.binding.imageCollapseHeader, View.ROTATION,
                    preInfo.arrowRotation, postInfo.arrowRotation,
                )

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Sets the final angle when the animation ends, so the arrow rests exactly
                        // at the post-layout value.
                        holder.binding.imageCollapseHeader.rotation = postInfo.arrowRotation
                    }
                })

                animator.start()

            }
        }
        return super.animateChange(oldHolder, holder, preInfo, postInfo)
    }

    /**
     * Returning true lets RecyclerView rebind the same holder on a change. The old and new holder
     * are then one view, so the arrow turns in place instead of cross-fading between two views.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true

    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder : RecyclerView.ViewHolder,
        @AdapterChanges changeFlags: Int,
        payloads: List<Any>,
    ) : ItemHolderInfo {
        return if (viewHolder is HeaderEducationViewHolder) {
            val info = HeaderItemInfo()
            info.setFrom(viewHolder)
            info
        } else {
            super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
        }
    }

    override fun recordPostLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
    ): ItemHolderInfo {
        return if (viewHolder is HeaderEducationViewHolder) {
            val info = HeaderItemInfo()
            info.setFrom(viewHolder)
            info
        } else {
            super.recordPostLayoutInformation(state, viewHolder)
        }
    }

    /**
     * Adds the arrow angle to the stock holder info. For holders that are not headers,
     * arrowRotation stays 0.
     */
    inner class HeaderItemInfo : RecyclerView.ItemAnimator.ItemHolderInfo() {
        internal var arrowRotation = 0f

        override fun setFrom(holder: RecyclerView.ViewHolder): ItemHolderInfo {
            if (holder is HeaderEducationViewHolder)
                arrowRotation = holder.binding.imageCollapseHeader.rotation

            return super.setFrom(holder)
        }
    }
}
