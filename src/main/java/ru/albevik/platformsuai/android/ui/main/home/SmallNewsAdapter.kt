/*
 * Shows news cards mixed with loading placeholders from a list of PagingItem. Pub items get a news
 * card with an image and a title, and every other item type gets the loading layout. The differ
 * matches items by pubId, loading id or error message. For a changed Pub it builds a Bundle of
 * only the fields that changed, so the holder updates the image or the title without a full
 * rebind. A click looks up the Pub at the clicked position and passes its mediaCatalog and pubId
 * to showDetail.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemNewSmallBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.viewholders.LoadingViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.repository.news.MediaService

/**
 * showDetail receives the media catalog first and the publication id second.
 */
class SmallNewsAdapter(val showDetail: (Int, Int) -> Unit) :
    ListAdapter<PagingItem, RecyclerView.ViewHolder>(itemCallback) {

    companion object {
        val itemCallback: DiffUtil.ItemCallback<PagingItem> = object : DiffUtil.ItemCallback<PagingItem>(){
            override fun areItemsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean {
                // Items of different subclasses never match; error items match when their message
                // text is equal.
                return (oldItem is Pub && newItem is Pub && oldItem.pubId == newItem.pubId) ||
                        (oldItem is LoadingItem && newItem is LoadingItem && oldItem.id == newItem.id) ||
                        (oldItem is ErrorItem && newItem is ErrorItem && oldItem.message == newItem.message)
            }

            override fun areContentsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean {
                return (oldItem is Pub && newItem is Pub && oldItem == newItem) ||
                        (oldItem is LoadingItem && newItem is LoadingItem && oldItem == newItem) ||
                        (oldItem is ErrorItem && newItem is ErrorItem && oldItem == newItem)
            }

            // A Bundle is built only for two Pubs and holds keys only for the fields that changed.
            // For example, a changed title alone gives {title, id}. When nothing differs it
            // returns null, and RecyclerView then binds without a payload.
            override fun getChangePayload(oldItem: PagingItem, newItem: PagingItem): Any? {
                if (oldItem is Pub && newItem is Pub){
                    val bundle = Bundle()
                    if (newItem.mediaCatalog != oldItem.mediaCatalog){
                        bundle.putInt("mediaCatalog", newItem.mediaCatalog)
                    }
                    if (newItem.title != oldItem.title){
                        bundle.putString("title", newItem.title)
                    }
                    if (bundle.isEmpty) return null else bundle.putInt("id", newItem.pubId)
                    return bundle
                }

                return null
            }
        }
        /**
         * These view types are returned by getItemViewType and switched on in onCreateViewHolder.
         */
        const val pubViewType = 0
        const val loadingViewType = 1
    }

    inner class SmallNewsViewHolder(view: View)  : RecyclerView.ViewHolder(view){
        private val binding = ItemNewSmallBinding.bind(view)

        /**
         * The image address is built from the publication's mediaCatalog plus the mobile image
         * size.
         */
        fun bind(pub: Pub){
            with(Utils) {
                binding.imageNewInCard.loadImage(
                    "https://media.guap.ru/${pub.mediaCatalog}/_title.jpg?s=${MediaService.ImageSize.Mobile.size}"
                )
            }
            binding.bodyNew.text = pub.title
            binding.root.setOnClickListener {
                // The position is -1 while the holder is not bound to an adapter position, and
                // then the click is ignored; the safe cast also skips any item that is not a Pub.
                if (adapterPosition != -1) (currentList[adapterPosition] as? Pub)?.let { showDetail(it.mediaCatalog, it.pubId) }
            }
        }

        /**
         * Only the mediaCatalog and title keys change views; the id key and any others are
         * ignored.
         */
        fun bindBundle(bundle: Bundle){
            for (key in bundle.keySet()){
                when (key){
                    "mediaCatalog" -> {
                        with(Utils) {
                            binding.imageNewInCard.loadImage(
                                "https://media.guap.ru/${bundle.getInt("mediaCatalog")}/_title.jpg?s=${MediaService.ImageSize.Mobile.size}"
                            )
                        }
                    }
                    "title" -> {
                        binding.bodyNew.text = bundle.getString("title")
                    }
                }
            }
        }
    }

    /**
     * Any view type other than pubViewType falls back to the loading holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            pubViewType -> {
                SmallNewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_small, parent, false))
            }
            loadingViewType -> {
                LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_unit, parent, false))
            }
            else -> {
                LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_unit, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /**
     * With no payloads the whole Pub is bound. Otherwise each Bundle is applied in turn, so a
     * later payload overwrites fields set by an earlier one. Loading holders are left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() && holder is SmallNewsViewHolder){
            // The cast holds because only Pub items are given pubViewType, and only that type
            // creates a SmallNewsViewHolder.
            holder.bind(currentList[position] as Pub)
        }else if(holder is SmallNewsViewHolder){
            payloads.forEach { holder.bindBundle(it as Bundle) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // ErrorItem and any other non-Pub item are shown with the loading layout.
        val item = getItem(position)
        return if (item is Pub) pubViewType
        else if (item is LoadingItem) loadingViewType
        else loadingViewType
    }
}
