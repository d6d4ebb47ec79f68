package ru.albevik.platformsuai.android.ui.main.publications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemHeaderEducationBinding
import ru.albevik.platformsuai.android.databinding.ItemPublicationTeacherBinding
import ru.albevik.platformsuai.data.handbook.teachers.CategoryPublication
import ru.albevik.platformsuai.data.handbook.teachers.Publication

/**
 * Данный класс является адаптером для отображения списка публикаций в виде сворачивающегося и разворачивающегося
 * списка, который разделён на группы
 * Данный адаптер использует AsyncListDiffer в качестве поля diff
 * Данный адаптер имеет сложную логику отображения сворачиваемого и разворачиваемого списка для этого
 * почти все обновления происходят вручную при помощи специальных методов интерфейса ListUpdateCallback
 */
class ItemsExpandableAdapterPublication(val categoryPublication: CategoryPublication): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Класс-компаньон имеет поле differ, которое необходимо для работы поля diff {@link ItemsExpandableAdapterPublication#diff}
     * Также класс-компаньон содержит некоторые константы для анимации
     */
    companion object {
        val differ = object : DiffUtil.ItemCallback<Publication>() {
            override fun areItemsTheSame(oldItem: Publication, newItem: Publication): Boolean {
                // Items are matched by id only, so a publication whose fields changed but whose id
                // stayed the same counts as the same item.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Publication, newItem: Publication): Boolean {
                // Contents are compared with equals; unequal contents lead to onChanged for that
                // item.
                return oldItem == newItem
            }
        }

        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_HEADER = 2
        private const val IC_EXPANDED_ROTATION_DEG = 0F
        private const val IC_COLLAPSED_ROTATION_DEG = 180F
    }

    /**
     * AsyncListDiffer computes the difference off the main thread and then delivers these
     * callbacks to the adapter.
     */
    val diff: AsyncListDiffer<Publication> = AsyncListDiffer(object : ListUpdateCallback {
        /**
         * Данный обработчик диффа вызывается когда произошло изменение самого элемента в списке,
         * но его позиция в списке осталась прежней, поэтому вызывается notifyItemRangeChanged для того,
         * чтобы перерисовать конкретный элемент, который изменился
         * @param position - позиция изменяемого объекта без учёта группирования
         */
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            println("position update: $position")
            if (isExpanded) {
                notifyItemRangeChanged(position + 1, count, payload)
            }
        }

        /**
         * Во время вставки нового элемента в список мы должны обрабатывать его вставку только в случае того,
         * что Header в окне нашего приложения раскрыт, иначе мы не должны ничего делать
         * @param position - позиция вставляемого элемента без учёта группирования
         */
        override fun onInserted(position: Int, count: Int) {
            // When collapsed, getItemCount reports only the header, so inserted rows are not
            // announced. They appear later through the full-range insert made on expanding.
            if (isExpanded) {
                notifyItemRangeInserted(position + 1, count)
            }
        }

        /**
         * Перемещение элемента передаётся адаптеру со сдвигом на позицию Header, только если Header раскрыт
         * @param fromPosition - позиция элемента, который необходимо перенести в toPosition
         * @param toPosition - позиция элемента, в которую необходимо перенести fromPosition
         */
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            if (isExpanded) {
                notifyItemMoved(fromPosition + 1, toPosition + 1)
            }
        }

        /**
         * Удаление элементов передаётся адаптеру только в случае, если Header раскрыт
         * @param position - позиция удаляемого объекта
         */
        override fun onRemoved(position: Int, count: Int) {
            if (isExpanded) {
                notifyItemRangeRemoved(position + 1, count)
            }
        }

    }, AsyncDifferConfig.Builder(differ).build())

    /***
     * Свойство, которое проверяет текущее состояние раскрыт или не раскрыт Header,
     * В случае того, что состояние поменялось, то пытается отобразить раскрытие или закрытие Header
     */
    private var isExpanded by Delegates.observable(true) { _, _, newValue ->
        if (newValue)
            // Publications occupy adapter positions 1 through the list size, so expanding
            // announces the whole list after the header. With 4 publications, positions 1 to 4 are
            // inserted.
            notifyItemRangeInserted(1, diff.currentList.size)
        else
            notifyItemRangeRemoved(1, diff.currentList.size)
        // The header is rebound so its arrow rotation follows the new state.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        // Collapsed shows only the header. Expanded shows the header plus every publication, so 4
        // publications give 5 rows.
        return if (isExpanded)
            1 + diff.currentList.size
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PublicationViewHolder)
        {
            println("position publication: $position")
            println("max position: ${itemCount - 1}")
            println("Name last: ${diff.currentList.last().title}")
        }
        if (holder is PublicationViewHolder)
            // Adapter position 0 is the header, so publication rows are shifted by one: adapter
            // position 3 reads list index 2.
            holder.bind(diff.currentList[position - 1])
        else
            if (holder is HeaderPublicationViewHolder)
                holder.bind(categoryPublication.name, isExpanded, mOnHeaderClickListener)
    }

    override fun getItemViewType(position: Int): Int {
        // The header is always at position 0, and every other position is a publication.
        return if (position == 0)
            VIEW_TYPE_HEADER
        else
            VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER)
            HeaderPublicationViewHolder(layoutInflater.inflate(R.layout.item_header_education, parent, false))
        else
            PublicationViewHolder(layoutInflater.inflate(R.layout.item_publication_teacher, parent, false))
    }

    /**
     * Each click flips the state, and the observable on isExpanded issues the notifications.
     */
    private val mOnHeaderClickListener = View.OnClickListener {
        isExpanded = !isExpanded
    }

    /**
     * Класс-обёртка для отображения ПТ для показа списка
     */
    class PublicationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val binding: ItemPublicationTeacherBinding
        init {
            binding = ItemPublicationTeacherBinding.bind(itemView)
        }

        private fun setVisibilityAndValue(value: String, title: MaterialTextView, text: MaterialTextView) {
            // An empty value hides both the caption and the value, so a missing field leaves no
            // bare label.
            if (value.isNotEmpty())
            {
                text.text = value
                title.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
            }
            else
            {
                title.visibility = View.GONE
                text.visibility = View.GONE
            }
        }

        fun bind(publication: Publication){
            println("Name publication: ${publication.title}")
            setVisibilityAndValue(publication.title, binding.textTitleNamePublication, binding.textNamePublication)
            // Coauthors go one per line. An empty coauthor list gives an empty string, which hides
            // the row.
            setVisibilityAndValue(publication.coauthors.joinToString (separator = "\n") {
                "${it.lastname} ${it.firstname} ${it.middlename}"
            } , binding.textTitleAuthorsPublication, binding.textAuthorsPublication)
            // A null page count becomes an empty string and hides the row.
            setVisibilityAndValue(publication.pagescount?.toString() ?: "", binding.textTitleVolumePublication, binding.textVolumePublication)
            setVisibilityAndValue(publication.publishingOffice, binding.textTitlePublishingHousePublication, binding.textPublishingHousePublication)
            setVisibilityAndValue(publication.isbn, binding.textTitleIsbnPublication, binding.textIsbnPublication)
            // A magazine id of 0 is treated as no magazine. The name is trimmed, so a name of only
            // spaces also hides the row.
            setVisibilityAndValue(
                if (publication.magazine.id != 0) publication.magazine.name.trim() else "",
                binding.textTitleMagazinePublication,
                binding.textMagazinePublication
            )
            setVisibilityAndValue(publication.pages, binding.textTitlePagesPublication, binding.textPagesPublication)
            setVisibilityAndValue(publication.year?.toString() ?: "", binding.textTitleYearPublication, binding.textYearPublication)
        }
    }

    /**
     * Класс-обёртка для отображения Header для показа списка
     */
    class HeaderPublicationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val binding: ItemHeaderEducationBinding
        init {
            binding = ItemHeaderEducationBinding.bind(itemView)
        }

        fun bind(content: String, isExpanded: Boolean, onHeaderClickListener: View.OnClickListener) {
            binding.titleHeader.text = content
            // The expanded state uses 0 degrees and the collapsed state uses 180 degrees.
            binding.imageCollapseHeader.rotation = if (isExpanded) IC_EXPANDED_ROTATION_DEG else IC_COLLAPSED_ROTATION_DEG
            // The listener is set on every bind because holders are recycled.
            binding.root.setOnClickListener(onHeaderClickListener)
        }
    }
}
