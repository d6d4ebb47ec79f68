/*
 * Supplies a fixed array of onboarding pages, each an image with a caption, to a
 * RecyclerView-backed pager. The array is passed in once and never replaced, so the item count
 * always equals its size. Each position binds the entry at the same index.
 */
package ru.albevik.platformsuai.android.ui.start.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemOnboardingBinding

class OnBoardingAdapter(
    private val onBoardings: Array<OnBoarding>,
) : RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder>() {

    /**
     * One page: its caption text and the drawable resource id of its image.
     */
    data class OnBoarding(
        val text: String,
        @DrawableRes val idDrawable: Int,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_onboarding,
            parent,
            false
        )

        return OnBoardingViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        holder.bind(onBoardings[position])
    }

    override fun getItemCount(): Int = onBoardings.size

    inner class OnBoardingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemOnboardingBinding.bind(view)

        /**
         * with(binding) lets both views be set directly, and the image is set from the resource id
         * before the caption.
         */
        fun bind(onBoarding: OnBoarding) = with(binding) {
            imageOnBoarding.setImageResource(onBoarding.idDrawable)
            textOnBoarding.text = onBoarding.text
        }
    }
}
