/*
 * Backs the image slider with a list of image URLs. Each page is inflated from the item layout,
 * and its URL is loaded through loadImage. Tapping any page passes the whole list to showImage, so
 * the callback is not told which page was tapped. Because images is a var, getCount and
 * onBindViewHolder read whatever list it holds at that moment.
 */
package ru.albevik.platformsuai.android.ui.main.detailnews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemPhotoNewsBinding
import ru.albevik.platformsuai.android.tools.Utils.loadImage

class SliderAdapter(
    var images: List<String> = ArrayList(), val showImage: (List<String>) -> Unit
) : SliderViewAdapter<SliderAdapter.SliderViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup): SliderViewHolder {
        val inflate: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_photo_news, parent, false)
        return SliderViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderViewHolder, position: Int) {
        viewHolder.bind(images[position])
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Declared inner so that bind can reach the adapter's images and showImage.
     */
    inner class SliderViewHolder(view: View) : SliderViewAdapter.ViewHolder(view) {

        private val binding = ItemPhotoNewsBinding.bind(view)

        fun bind(imageUri: String) {
            binding.run {
                imageGalleryPhoto.loadImage(imageUri)
                imageGalleryPhoto.setOnClickListener {
                    showImage(images)
                }
            }
        }

    }
}
