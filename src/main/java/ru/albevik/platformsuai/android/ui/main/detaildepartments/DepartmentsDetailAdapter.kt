/*
 * Displays a list of divisions as RecyclerView rows, with error rows mixed in, through a
 * ListAdapter whose diff callback matches divisions by itemId. getItemViewType picks a type from
 * the item's class, onCreateViewHolder builds the matching holder and onBindViewHolder fills it
 * from currentList. Each division row shows only the fields that have content. A long click copies
 * one field or the whole row through Utils.setTextInClipBoard. For email and phone, a per-holder
 * flag set by the long click lets the touch listener swallow the finger-up that follows, so the
 * gesture does not also act as a normal click.
 */
package ru.albevik.platformsuai.android.ui.main.detaildepartments

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemHandbookDetailDepartmentBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.viewholders.ErrorViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.division.Division

/**
 * loadItems is not called here; it is handed to every error row the adapter creates.
 */
class DepartmentsDetailAdapter(private val loadItems: () -> Unit) :
    ListAdapter<PagingItem, RecyclerView.ViewHolder>(differ) {

    companion object {
        const val divisionType = 1
        const val errorType = -1

        /**
         * Only two Divisions with equal itemId count as the same item, so an error row is never
         * matched to an old one and is replaced rather than updated; contents are compared with
         * equals.
         */
        val differ = object : DiffUtil.ItemCallback<PagingItem>() {
            override fun areItemsTheSame(
                oldItem: PagingItem,
                newItem: PagingItem
            ) =
                (oldItem is Division) && (newItem is Division) && oldItem.itemId == newItem.itemId

            override fun areContentsTheSame(
                oldItem: PagingItem,
                newItem: PagingItem
            ) = oldItem == newItem

        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        errorType -> ErrorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_error,
                parent,
                false
            ), loadItems
        )

        divisionType -> DepartmentsDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_handbook_detail_department, parent, false
            )
        )

        else -> createViewHolder(parent, viewType)
    }

    /**
     * Must stay in step with onCreateViewHolder: Division maps to divisionType and ErrorItem to
     * errorType, and any other PagingItem falls back to the superclass type.
     */
    override fun getItemViewType(position: Int) = when (currentList[position]) {
        is Division -> divisionType
        is ErrorItem -> errorType
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the cast, which holds because a DepartmentsDetailViewHolder
        // is created only for Division positions.
        when (holder) {
            is DepartmentsDetailViewHolder -> holder.bind(currentList[position] as Division)
            is ErrorViewHolder -> holder.bind()
        }
    }

    inner class DepartmentsDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemHandbookDetailDepartmentBinding.bind(view)

        /**
         * Set by the long-click handlers and cleared by the next finger-down or by the finger-up
         * they swallow.
         */
        private var isLongClickPhone = false
        private var isLongClickEmail = false

        fun bind(item: Division) {


            // A null email counts as empty and fails the check; when hidden, the view keeps its
            // old text, which is why onRootLongClick rechecks item.emails instead of reading this
            // view.
            if (with(Utils) { (item.emails ?: "").isEmailValid() }) {
                binding.textEmailDivision.visibility = View.VISIBLE
                binding.textEmailDivision.text = item.emails
            } else {
                binding.textEmailDivision.visibility = View.GONE
            }

            if (item.title.isNotEmpty()) {
                binding.textNameDivision.visibility = View.VISIBLE
                // Category 2 adds the short title on a second line in brackets: title X with short
                // title Y shows X, a line break, then (Y).
                binding.textNameDivision.text = if (item.category.category_id == 2) {
                    if (!item.shortTitle.isNullOrEmpty()) {
                        "${item.title}\n(${item.shortTitle})"
                    } else {
                        item.title
                    }
                } else {
                    item.title
                }
            } else {
                binding.textNameDivision.visibility = View.GONE
                binding.textNameDivision.text = ""
            }

            if (!item.phones.isNullOrEmpty()) {
                binding.textPhoneDivision.visibility = View.VISIBLE
                // Semicolons become line breaks so the long-click handlers can choose the plural
                // label from lineCount; lineCount counts laid-out lines, so a single long phone
                // that wraps also counts as several.
                binding.textPhoneDivision.text = item.phones?.replace(";", "\n")
            } else {
                binding.textPhoneDivision.visibility = View.GONE
                binding.textPhoneDivision.text = ""
            }

            // An address made only of spaces is treated as missing.
            if ((item.address ?: "").trim().isNotEmpty()) {
                binding.textLocationDivision.visibility = View.VISIBLE
                binding.textLocationDivision.text = item.address?.replace(";", "\n")
            } else {
                binding.textLocationDivision.visibility = View.GONE
                binding.textLocationDivision.text = ""
            }

            binding.textTypeDivision.text = item.category.category_name

            // The remark is shown without its first four and last two characters, trimmed; a
            // remark of length 10 keeps indices 4 to 7, while one of length 6 leaves nothing, so
            // the view is hidden.
            if ((item.remark?.length ?: 0) >= 6) {
                if ((item.remark ?: "").subSequence(4, (item.remark ?: "").length - 2)
                        .trim().isNotEmpty()
                ) {
                    binding.textTimetableDivision.visibility = View.VISIBLE
                    binding.textTimetableDivision.text =
                        (item.remark ?: "").subSequence(4, (item.remark ?: "").length - 2).trim()
                } else {
                    binding.textTimetableDivision.visibility = View.GONE
                }
            } else {
                binding.textTimetableDivision.visibility = View.GONE
            }

            // Listeners are set again on every bind so they refer to the item now shown, since
            // holders are reused for other positions.
            binding.root.setOnLongClickListener { onRootLongClick(item, it) }

            binding.textEmailDivision.setOnLongClickListener { onEmailLongClick(it) }

            binding.textEmailDivision.setOnTouchListener { v, event -> handleEmailTouch(v, event) }

            binding.textPhoneDivision.setOnLongClickListener { onPhoneLongClick(it) }

            binding.textPhoneDivision.setOnTouchListener { v, event -> handlePhoneTouch(v, event) }

            binding.textLocationDivision.setOnLongClickListener { onLocationLongClick(it) }

        }

        // Swallows the ACTION_UP that ends a long click so no regular click follows it
        private fun handleEmailTouch(view: View, motionEvent: MotionEvent): Boolean {
            // Consuming ACTION_UP keeps view.onTouchEvent from seeing it, so the view performs no
            // click after the long click fired.
            return if (motionEvent.action == MotionEvent.ACTION_UP && isLongClickEmail) {
                isLongClickEmail = false
                true
            } else {
                // The reset on ACTION_DOWN clears a flag left over from an earlier gesture whose
                // finger-up never reached this branch.
                if (motionEvent.action == MotionEvent.ACTION_DOWN) isLongClickEmail = false
                view.onTouchEvent(motionEvent)
            }
        }

        // Swallows the ACTION_UP that ends a long click so no regular click follows it
        private fun handlePhoneTouch(view: View, motionEvent: MotionEvent): Boolean {
            return if (motionEvent.action == MotionEvent.ACTION_UP && isLongClickPhone) {
                isLongClickPhone = false
                true
            } else {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) isLongClickPhone = false
                view.onTouchEvent(motionEvent)
            }
        }

        /**
         * Copies the division name plus the phones, labelled in singular or plural by the
         * displayed line count; the second argument is a message string matched to the same count.
         */
        private fun onPhoneLongClick(view: View): Boolean {
            isLongClickPhone = true
            val context = itemView.context
            Utils.setTextInClipBoard(
                context,
                "${
                    if (binding.textPhoneDivision.lineCount > 1) "Телефоны скопированы" else "Телефон скопирован"
                } в буфер обмена",
                "${binding.textNameDivision.text}\n${
                    if (binding.textPhoneDivision.lineCount > 1) "Телефоны: " else "Телефон: "
                }${binding.textPhoneDivision.text}"
            )
            return true
        }

        /**
         * Builds its text the same way as onPhoneLongClick but sets no flag, and this view gets no
         * touch listener.
         */
        private fun onLocationLongClick(view: View): Boolean {
            val context = itemView.context
            Utils.setTextInClipBoard(
                context,
                "${if (binding.textLocationDivision.lineCount > 1) "Аудитории скопированы" else "Аудитория скопирована"} в буфер обмена",
                "${binding.textNameDivision.text}\n${
                    if (binding.textLocationDivision.lineCount > 1) "Аудитории: " else "Аудитория: "
                }${binding.textLocationDivision.text}"
            )
            return true
        }

        private fun onEmailLongClick(view: View): Boolean {
            isLongClickEmail = true
            val context = itemView.context
            Utils.setTextInClipBoard(
                context,
                "Почта скопирована в буфер обмена",
                "${binding.textNameDivision.text}\n${"Почта: "}${binding.textEmailDivision.text}"
            )
            return true
        }

        /**
         * Puts the name first, then email, phones and location, each on its own labelled line;
         * phones and location are read from the views, which bind empties when hidden, so hidden
         * fields add nothing.
         */
        private fun onRootLongClick(item: Division, view: View): Boolean {
            Utils.setTextInClipBoard(
                itemView.context, "Данные скопированы в буфер обмена",
                buildString {
                    append("${binding.textNameDivision.text}")
                    append(
                        if (with(Utils) { (item.emails ?: "").isEmailValid() }) "\n${"Почта: "}${item.emails}" else ""
                    )
                    append(
                        if (binding.textPhoneDivision.text
                                .isNotEmpty()
                        ) "\n${
                            if (binding.textPhoneDivision.lineCount > 1) "Телефоны: " else "Телефон: "
                        }${binding.textPhoneDivision.text}" else ""
                    )
                    append(
                        if (binding.textLocationDivision.text.isNotEmpty()) "\n${
                            if (binding.textLocationDivision.lineCount > 1) "Аудитории: " else "Аудитория: "
                        }${binding.textLocationDivision.text}" else ""
                    )
                })
            return true
        }

    }
}
