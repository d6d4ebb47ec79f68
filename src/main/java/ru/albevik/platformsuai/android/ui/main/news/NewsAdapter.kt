/*
 * Shows a paged news feed in a RecyclerView whose list lives in an AsyncDiffUtil, with
 * publications, loading rows and error rows each mapped to their own view type. When a new list is
 * diffed, the item callback builds a Bundle of only the changed Pub fields. Rows already on screen
 * then get a partial update through bindBundle instead of a full bind. Clicks reach the
 * constructor callbacks through listener factories in the companion, most of which first check
 * that the holder still has an adapter position.
 */
package ru.albevik.platformsuai.android.ui.main.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemNewBinding
import ru.albevik.platformsuai.android.tools.AsyncDiffUtil
import ru.albevik.platformsuai.android.tools.Utils.loadImage
import ru.albevik.platformsuai.android.tools.viewholders.ErrorViewHolder
import ru.albevik.platformsuai.android.tools.viewholders.LoadingViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.time.DataTime
import ru.albevik.platformsuai.repository.news.MediaService

/**
 * showFragment takes a catalog number and a pub id, while setLike and showLikeList take only a pub
 * id. loadItems is handed to the error row's holder.
 */
class NewsAdapter(
    val showFragment: (catalog: Int, idPub: Int) -> Unit,
    val setLike: (idPub: Int) -> Unit,
    val showLikeList: (idPub: Int) -> Unit,
    val loadItems: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount, getItemViewType and both bind paths read asyncDiffer.current(), so the adapter
     * only reflects lists that go through this differ.
     */
    val asyncDiffer: AsyncDiffUtil<PagingItem> =
        AsyncDiffUtil(this, itemCallback)

    companion object {
        // Any PagingItem that is not a Pub, LoadingItem or ErrorItem is shown with
        // loadingViewType.
        const val pubViewType = 0
        const val loadingViewType = 1
        const val errorViewType = -1

        val itemCallback: DiffUtil.ItemCallback<PagingItem> = object : DiffUtil.ItemCallback<PagingItem>() {
            override fun areItemsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean {
                // Pubs match by pubId, loading items by id and error items by message. Items of
                // different kinds never match, so a Pub that takes a loading row's place is
                // handled as a removal plus an insertion.
                return (oldItem is Pub && newItem is Pub && oldItem.pubId == newItem.pubId) ||
                        (oldItem is LoadingItem && newItem is LoadingItem && oldItem.id == newItem.id) ||
                        (oldItem is ErrorItem && newItem is ErrorItem && oldItem.message == newItem.message)
            }

            override fun areContentsTheSame(
                oldItem: PagingItem,
                newItem: PagingItem
            ): Boolean {
                // This runs only for pairs that areItemsTheSame accepted, and it falls back to
                // equals for the full comparison.
                return (oldItem is Pub && newItem is Pub && oldItem == newItem) ||
                        (oldItem is LoadingItem && newItem is LoadingItem && oldItem == newItem) ||
                        (oldItem is ErrorItem && newItem is ErrorItem && oldItem == newItem)
            }

            // Non-Pub pairs get no payload, so a changed loading or error row goes through the
            // full-bind branch of onBindViewHolder.
            override fun getChangePayload(oldItem: PagingItem, newItem: PagingItem): Any? {
                if (oldItem is Pub && newItem is Pub) {
                    // Only the changed fields go into the payload; no changes means no payload
                    return Bundle().apply {
                        if (newItem.mediaCatalog != oldItem.mediaCatalog) {
                            putInt("mediaCatalog", newItem.mediaCatalog)
                        }
                        if (newItem.title != oldItem.title) {
                            putString("title", newItem.title)
                        }
                        if (newItem.date != oldItem.date) {
                            putString("date", newItem.date)
                        }
                        // Views is compared as a whole object, but only its count is sent. A
                        // change elsewhere in Views can still send an unchanged count, and
                        // bindBundle skips that case.
                        if (newItem.Views != oldItem.Views) {
                            putInt("views", newItem.Views.count)
                        }
                        // A Bundle cannot hold a PageOfLikesItem directly, so it is sent as a JSON
                        // string and decoded again in bindBundle.
                        if (newItem.likePagination != oldItem.likePagination) {
                            putString(
                                "likePagination",
                                Json.encodeToString(newItem.likePagination)
                            )
                        }
                    }.apply {
                        // apply is inline, so this return exits getChangePayload itself. An empty
                        // Bundle therefore becomes a null payload.
                        if (this.isEmpty) {
                            return null
                        }
                    }.also {
                        // The id is added after the emptiness check, so the id alone never creates
                        // a payload. Listeners rebuilt from the bundle read the pub id from here.
                        it.putInt("id", newItem.pubId)
                        return it
                    }
                }
                return null
            }
        }

        private fun onLikeClick(
            holder: NewsViewHolder,
            instance: NewsAdapter,
            item: Pub,
        ) = View.OnClickListener {
            // The position check ignores clicks on a holder that is no longer in the adapter. The
            // pub id comes from the Pub captured at the last full bind.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                instance.setLike(item.pubId)
            }
        }

        private fun onShowFragmentClick(
            holder: NewsViewHolder,
            instance: NewsAdapter,
            item: Pub
        ) =
            View.OnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    instance.showFragment(item.mediaCatalog, item.pubId)
                }
            }

        // Bundle.getInt returns 0 for a missing key, so a bundle without an id, or a page with a
        // zero like count, opens nothing.
        private fun onLikeListClick(
            item: PageOfLikesItem,
            bundle: Bundle,
            instance: NewsAdapter,
        ) = View.OnClickListener {
            if (item.count != 0) {
                bundle.getInt("id").let {
                    if (it != 0) {
                        instance.showLikeList(it)
                    }
                }
            }
        }

        // Unlike the other factories, this one does not check the adapter position. It opens the
        // like list only when the bound Pub has at least one like.
        private fun onLikeCount(
            it: Pub,
            instance: NewsAdapter,
        ) = View.OnClickListener { _ ->
            if (it.likePagination.count != 0) {
                instance.showLikeList(it.pubId)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The position must lie inside the current list, otherwise the index lookup throws.
        val item = asyncDiffer.current()[position]
        return when (item) {
            is Pub -> pubViewType
            is LoadingItem -> loadingViewType
            is ErrorItem -> errorViewType
            else -> loadingViewType
        }
    }


    override fun getItemCount(): Int {
        return asyncDiffer.current().size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Unknown view types fall back to the loading layout, which matches the fallback in
        // getItemViewType.
        return when (viewType) {
            pubViewType -> {
                NewsViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_new, parent, false)
                )
            }

            errorViewType -> ErrorViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_error, parent, false),
                loadItems
            )

            loadingViewType -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.loading_unit, parent, false)
            )

            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.loading_unit, parent, false)
            )
        }
    }

    /**
     * RecyclerView calls the payload overload below, which handles the empty-payload case itself,
     * so this overload is left empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a fresh bind, or a change that produced no payload, so the
        // whole row is redrawn from the current item.
        if (payloads.isEmpty()) {
            when (holder) {
                is NewsViewHolder -> {
                    // The cast holds because NewsViewHolder is only created for pubViewType, and
                    // only a Pub yields that type.
                    val item = asyncDiffer.current()[position] as Pub
                    holder.bind(item)
                }

                is ErrorViewHolder -> holder.bind()
                is LoadingViewHolder -> {}
            }
        } else {
            when (holder) {
                is NewsViewHolder -> {
                    // Every payload is applied in order. For a Pub each is the Bundle built in
                    // getChangePayload.
                    payloads.forEach { holder.bindBundle(it as Bundle) }
                }

                is ErrorViewHolder -> holder.bind()
                is LoadingViewHolder -> {}
            }
        }
    }

    /**
     * The holder is inner so that bindBundle can call the adapter's showFragment directly.
     */
    inner class NewsViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val binding = ItemNewBinding.bind(view)
        fun bind(pub: Pub) {
            binding.imageNew.let {
                // The image address is built from the pub's mediaCatalog plus the mobile image
                // size.
                it.loadImage(
                    "https://media.guap.ru/${pub.mediaCatalog}/_title." +
                            "jpg?s=${MediaService.ImageSize.Mobile.size}",
                )
            }
            binding.textTitleNew.text = pub.title
            // The like icon's activated state mirrors selfContext.self of the pub's like page.
            binding.imageLikeNew.isActivated = pub.likePagination.selfContext.self
            // Listeners are set again on every full bind so they capture the pub just bound rather
            // than a recycled one.
            binding.imageLikeNew.setOnClickListener(onLikeClick(this, this@NewsAdapter, pub))
            binding.textDayNew.text = DataTime(pub.date).getDate()
            binding.textLikeNew.text = "${pub.likePagination.count} нравится"
            binding.textViewNew.text = pub.Views.count.toString()
            binding.textLikeNew.setOnClickListener(onLikeCount(pub, this@NewsAdapter))
            binding.root.setOnClickListener(
                onShowFragmentClick(
                    this,
                    this@NewsAdapter,
                    pub
                )
            )
        }

        fun bindBundle(bundle: Bundle) {

            // Each key is applied on its own. The id key has no branch and is only read by the
            // rebuilt listeners.
            bundle.keySet().forEach {
                when (it) {
                    "mediaCatalog" -> {
                        binding.imageNew.loadImage(
                            "https://media.guap.ru/${bundle.getInt("mediaCatalog")}/" +
                                    "_title." +
                                    "jpg?s=${MediaService.ImageSize.Mobile.size}",
                        )
                        // When the catalog changes, the row click listener is replaced so it opens
                        // the new catalog, reading both catalog and id from this bundle.
                        binding.root.setOnClickListener {
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                showFragment(bundle.getInt("mediaCatalog"), bundle.getInt("id"))
                            }
                        }
                    }

                    "title" -> {
                        binding.textTitleNew.text = bundle.getString("title")
                    }

                    "date" -> {
                        binding.textDayNew.text = DataTime(bundle.getString("date", "")).getDate()
                    }

                    "views" -> {
                        // The text is only set when the count differs from what is shown, for
                        // example 41 shown and 42 received.
                        if (bundle.getInt("views").toString() != binding.textViewNew.text) {
                            binding.textViewNew.text = bundle.getInt("views").toString()
                        }
                    }

                    "likePagination" -> {
                        // The string decoded here is the one written by Json.encodeToString in
                        // getChangePayload.
                        Json.decodeFromString<PageOfLikesItem>(
                            bundle.getString("likePagination", "")!!
                        ).let { item ->
                            if (binding.imageLikeNew.isActivated != item.selfContext.self) {
                                binding.imageLikeNew.isActivated = item.selfContext.self
                            }
                            // The like-list listener is replaced only when the count text changes.
                            // If only the self flag flips, for example while the count stays at 3,
                            // the earlier listener is kept.
                            if (binding.textLikeNew.text != "${item.count} нравится") {
                                binding.textLikeNew.text = "${item.count} нравится"

                                binding.textLikeNew.setOnClickListener(
                                    onLikeListClick(
                                        item,
                                        bundle,
                                        this@NewsAdapter,
                                    )
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
