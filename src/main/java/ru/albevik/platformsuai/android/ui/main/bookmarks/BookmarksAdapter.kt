/*
 * Shows bookmarked publications in a RecyclerView and updates rows in place. `submitList` reports
 * only the publication ids that are new to the list through `loadLikes`, then hands the list to
 * the diffing base class. When an item with the same `pubId` has changed, `differ` packs the
 * changed fields into a `Bundle` payload. `onBindViewHolder` then either rebinds the whole row
 * from the `Pub` or applies each payload through `bindBundle`. Like clicks change the row's `Pub`
 * and views directly, then report the publication through `setLike`.
 */
package ru.albevik.platformsuai.android.ui.main.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemBookmarkBinding
import ru.albevik.platformsuai.android.tools.Utils.loadImage
import ru.albevik.platformsuai.data.authorization.UserPhoto
import ru.albevik.platformsuai.data.news.LikeItem
import ru.albevik.platformsuai.data.news.PageOfLikesItem
import ru.albevik.platformsuai.data.news.Pub
import ru.albevik.platformsuai.data.time.DataTime

class BookmarksAdapter(
    val showFragment: (Int, Int) -> Unit,
    val loadLikes: (List<Int>) -> Unit,
    val setLike: (Int) -> Unit,
    val getUser: () -> UserPhoto?,
) : ListAdapter<Pub, BookmarksAdapter.BookmarksViewHolder>(differ) {

    var itemsId: List<Int> = ArrayList()

    inner class BookmarksViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemBookmarkBinding.bind(view)

        fun bind(data: Pub) {
            binding.apply {

                imageNew.loadImage("https://media.platform.example/${data.mediaCatalog}/_title.jpg")
                textTitleNew.text = data.title
                imageLikeNew.isActivated = data.likePagination.selfContext.self
                textDayNew.text = DataTime(data.date).getDate()
                textLikeNew.text = data.likePagination.count.toString()
                textViewNew.text = data.Views.count.toString()

                // The like entry is built from the current user at bind time, and the user inside
                // it may be null. The same object is later added to or removed from the likes
                // list.
                val likeItem = LikeItem(getUser()?.user)
                imageLikeNew.setOnClickListener { handleLikeClick(data, likeItem, this@BookmarksAdapter) }
                root.setOnClickListener { handleRootClick(this@BookmarksViewHolder, this@BookmarksAdapter, data) }
            }
        }

        // Only keys present in the payload are applied, so fields that `getChangePayload` left out
        // keep their current views.
        fun bindBundle(bundle: Bundle) {
            bundle.keySet().forEach { key ->
                binding.apply {
                    when (key) {
                        "mediaCatalog" -> {
                            imageNew.loadImage("https://media.platform.example/${
                                bundle.getInt("mediaCatalog")
                            }/_title.jpg")
                            // The click listener is replaced with one that reads "mediaCatalog"
                            // and "id" from the payload. `getChangePayload` adds "id" to every
                            // bundle it returns.
                            root.setOnClickListener {
                                if (adapterPosition != RecyclerView.NO_POSITION) {
                                    showFragment(bundle.getInt("mediaCatalog"), bundle.getInt("id"))
                                }
                            }
                        }

                        "title" -> textTitleNew.text = bundle.getString("title")
                        "date" -> textDayNew.text = DataTime(bundle.getString("date", "")).getDate()
                        "views" -> textViewNew.text = bundle.getInt("views").toString()
                        "likePagination" -> {
                            val pagination: PageOfLikesItem =
                                Json.decodeFromString(bundle.getString("likePagination").orEmpty())
                            // The comparison means a view is only changed when the decoded like
                            // state actually differs from what it shows.
                            if (imageLikeNew.isActivated != pagination.selfContext.self) {
                                imageLikeNew.isActivated = pagination.selfContext.self
                            }
                            if (textLikeNew.text != pagination.count.toString()) {
                                textLikeNew.text = pagination.count.toString()
                            }
                        }
                    }
                }
            }
        }

        private fun handleRootClick(
            holder: BookmarksViewHolder,
            adapter: BookmarksAdapter,
            data: Pub
        ) {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                adapter.showFragment(data.mediaCatalog, data.pubId)
            }
        }

        // The publication's like state is toggled in place before the server call. For example, a
        // count of 5 that the user had liked becomes 4 and the icon is deactivated, and then
        // `setLike(pubId)` is invoked. The position check ignores clicks on a row that is no
        // longer bound to an adapter position.
        private fun handleLikeClick(data: Pub, likeItem: LikeItem, adapter: BookmarksAdapter) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                if (data.likePagination.selfContext.self) {
                    binding.imageLikeNew.isActivated = false
                    data.likePagination.likes.remove(likeItem)
                    data.likePagination.selfContext.self = false
                    data.likePagination.count -= 1
                } else {
                    binding.imageLikeNew.isActivated = true
                    data.likePagination.likes.add(likeItem)
                    data.likePagination.selfContext.self = true
                    data.likePagination.count += 1
                }
                binding.textLikeNew.text = data.likePagination.count.toString()
                adapter.setLike(data.pubId)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarksViewHolder =
        BookmarksViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_bookmark, parent, false
            )
        )

    /**
     * Binding happens in the payload overload below, which RecyclerView calls instead of this one.
     */
    override fun onBindViewHolder(holder: BookmarksViewHolder, position: Int) {}

    override fun onBindViewHolder(
        holder: BookmarksViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; otherwise every payload is applied in order.
        if (payloads.isEmpty())
            holder.bind(currentList[position])
        else
            payloads.forEach { holder.bindBundle(it as Bundle) }
    }

    /**
     * The id lists are computed before `super.submitList`, so `currentList` here is still the old
     * list. For example, old ids [1, 2] and new ids [2, 3] make `loadLikes` receive [3]. A null
     * list counts as empty, which gives an empty call.
     */
    override fun submitList(list: List<Pub>?) {
        val new = list?.map { it.pubId } ?: listOf()
        val old = currentList.map { it.pubId }
        loadLikes.invoke((new - old.toSet()))
        super.submitList(list)
    }

    companion object {
        /**
         * Items are matched by `pubId`, and their contents are compared with `Pub`'s own `equals`.
         * A changed match gets a partial-update payload instead of a full rebind.
         */
        val differ = object : DiffUtil.ItemCallback<Pub>() {
            override fun areItemsTheSame(
                oldItem: Pub,
                newItem: Pub,
            ): Boolean {
                return oldItem.pubId == newItem.pubId
            }

            override fun areContentsTheSame(
                oldItem: Pub,
                newItem: Pub,
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: Pub, newItem: Pub): Any? {
                val diffBundle = Bundle()
                // Catalog, title and date go into the payload only when they differ from the old
                // item.
                if (newItem.mediaCatalog != oldItem.mediaCatalog)
                    diffBundle.putInt("mediaCatalog", newItem.mediaCatalog)
                if (newItem.title != oldItem.title)
                    diffBundle.putString("title", newItem.title)
                if (newItem.date != oldItem.date)
                    diffBundle.putString("date", newItem.date)
                // The view count and the like pagination are added on every change. The pagination
                // is stored as a JSON string, and `bindBundle` decodes it back into a
                // `PageOfLikesItem`.
                diffBundle.putInt("views", newItem.Views.count)
                diffBundle.putString("likePagination", Json.encodeToString(newItem.likePagination))

                if (diffBundle.size() == 0)
                    return null
                // The id is added after the emptiness check so that `bindBundle` can build the
                // row's click action.
                diffBundle.putInt("id", newItem.pubId)
                return diffBundle
            }
        }
    }

}
