/*
 * Fills one list row for a Division, showing or hiding each text line according to which fields
 * are present, and wires copy-to-clipboard and navigation handlers on those views. bind sets every
 * view on each call and clears hidden ones to empty text, because the long-click handlers copy
 * straight from the views' text and onRootLongClick skips a line only when its text is empty. The
 * email and phone views each pair a long-click handler with a touch handler that share a flag.
 * Only DeanDivision rows get a photo, a head line, extra dean phone and address lines, and a tap
 * that opens a bottom sheet through onDirectionsClick.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemDivisionBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.ui.main.detailinfo.DetailInfoFragmentDirections
import ru.albevik.platformsuai.data.handbook.division.DeanDivision
import ru.albevik.platformsuai.data.handbook.division.Division

/**
 * RecyclerView reuses this holder for many divisions in turn, so bind must overwrite any state a
 * previous division left on the views and listeners.
 */
class DivisionViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemDivisionBinding.bind(view)

    /**
     * The matching long-click handler sets this flag. The matching touch handler clears it on the
     * next ACTION_DOWN, or on the ACTION_UP that ends the long press. The email and phone views
     * each have their own flag.
     */
    private var isLongClickEmail = false
    private var isLongClickPhone = false

    /**
     * Every if here has an else that hides the view and empties its text, so a recycled row never
     * shows the previous division's data.
     */
    fun bind(division: Division) {
        with(binding) {
            if (division is DeanDivision) {
                imageDivision.visibility = View.VISIBLE
                // The guideline moves to 17% of the row width to leave room for the photo. The
                // else branch moves it back to 0 so the text fills the row.
                endImageDivision.setGuidelinePercent(0.17f)
                textHeadDivision.visibility = View.VISIBLE
                textHeadDivision.text = buildString {
                    // The label depends only on whether the last space-separated word of the title
                    // is "6". A title ending in " 6" gives "Декан: ", and any other title gives
                    // "Директор: ".
                    this.append(
                        if (division.title.split(" ").last() == "6") "Декан: "
                        else "Директор: "
                    )
                    this.append(division.director_institute_name)
                }
                Glide.with(itemView.context)
                    .load(division.director_institute_photo)
                    .into(imageDivision)
                // Only dean rows respond to a tap. The else branch removes the listener so that a
                // recycled row which once showed a dean does not keep navigating.
                root.setOnClickListener {
                    division.onDirectionsClick(it)
                }
            } else {
                imageDivision.visibility = View.GONE
                endImageDivision.setGuidelinePercent(0.0f)
                textHeadDivision.visibility = View.GONE
                textHeadDivision.text = ""
                root.setOnClickListener(null)
            }
            // A null emails value is checked as an empty string, so the email line shows only when
            // Utils accepts the address.
            if (with(Utils) { (division.emails ?: "").isEmailValid() }) {
                textEmailDivision.visibility = View.VISIBLE
                textEmailDivision.text = division.emails
            } else {
                textEmailDivision.visibility = View.GONE
                textEmailDivision.text = ""
            }
            if (division.title.isNotEmpty()) {
                textNameDivision.visibility = View.VISIBLE
                // For category_id 2 with a non-empty short title, the name takes two lines: title
                // "A" and shortTitle "B" give "A\n(B)". In every other case a DeanDivision shows
                // titleAlt and other divisions show title.
                textNameDivision.text =
                    if (division.category.category_id == 2) {
                        if (!division.shortTitle.isNullOrEmpty()) {
                            buildString {
                                this.append(division.title)
                                this.append("\n(")
                                this.append(division.shortTitle)
                                this.append(")")
                            }
                        } else {
                            if (division is DeanDivision) {
                                division.titleAlt
                            } else {
                                division.title
                            }
                        }
                    } else {
                        if (division is DeanDivision) {
                            division.titleAlt
                        } else {
                            division.title
                        }
                    }
            } else {
                textNameDivision.visibility = View.GONE
                textNameDivision.text = ""
            }
            if (!division.phones.isNullOrEmpty()) {
                textPhoneDivision.visibility = View.VISIBLE
                // Semicolons separate entries and become line breaks, so "111;222" shows as
                // "111\n222". Dean rows whose title does not end in "6" also get phone_small_dean
                // on a new line, with each ", " in it turned into a further line break.
                textPhoneDivision.text = if (division is DeanDivision) {
                    if (division.title.split(" ").last() == "6") {
                        division.phones?.replace(";", "\n")
                    } else {
                        buildString {
                            this.append(division.phones?.replace(";", "\n"))
                            this.append("\n${division.phone_small_dean}".replace(", ", "\n"))
                        }
                    }
                } else {
                    division.phones?.replace(";", "\n")
                }
            } else {
                textPhoneDivision.visibility = View.GONE
                textPhoneDivision.text = ""
            }
            if (!division.address.isNullOrEmpty()) {
                textLocationDivision.visibility = View.VISIBLE
                // The address follows the same rule as the phones: semicolons become line breaks,
                // and dean rows whose title does not end in "6" add address_small_dean on its own
                // line.
                textLocationDivision.text = if (division is DeanDivision) {
                    if (division.title.split(" ").last() == "6") {
                        division.address?.replace(";", "\n")
                    } else {
                        buildString {
                            this.append(division.address?.replace(";", "\n"))
                            this.append("\n")
                            this.append(division.address_small_dean)
                        }
                    }
                } else {
                    division.address?.replace(";", "\n")
                }
            } else {
                textLocationDivision.visibility = View.GONE
                textLocationDivision.text = ""
            }
            textTypeDivision.text = division.category.category_name
            // The timetable is the remark with its first four and last two characters dropped,
            // then trimmed. The minimum length of 6 keeps the end index from falling below the
            // start. For example, remark "abcd 9-18 xy" (length 12) gives subSequence(4, 10) = "
            // 9-18 ", which trims to "9-18".
            if ((division.remark ?: "").length >= 6 &&
                (division.remark ?: "").subSequence(4, (division.remark ?: "").length - 2)
                    .trim().isNotEmpty()
            ) {
                textTimetableDivision.visibility = View.VISIBLE
                textTimetableDivision.text =
                    (division.remark ?: "").subSequence(4, (division.remark ?: "").length - 2)
                        .trim()

            } else {
                textTimetableDivision.visibility = View.GONE
                textTimetableDivision.text = ""
            }

            // These listeners replace the ones from the previous bind. Each handler reads the
            // views at click time, not the division passed to bind.
            textHeadDivision.setOnLongClickListener {
                this@DivisionViewHolder.onHeadLongClick(it)
            }
            textEmailDivision.setOnLongClickListener {
                this@DivisionViewHolder.onEmailLongClick(it)
            }
            // The touch listener sees each event before the view's own touch handling and decides
            // whether the view gets it; see onEmailTouch.
            textEmailDivision.setOnTouchListener { v, event ->
                this@DivisionViewHolder.onEmailTouch(v, event)
            }
            textPhoneDivision.setOnLongClickListener {
                this@DivisionViewHolder.onPhoneLongClick(it)
            }
            textPhoneDivision.setOnTouchListener { v, event ->
                this@DivisionViewHolder.onPhoneTouch(v, event)
            }
            textLocationDivision.setOnLongClickListener {
                this@DivisionViewHolder.onLocationLongClick(it)
            }
            textTimetableDivision.setOnLongClickListener {
                this@DivisionViewHolder.onTimetableLongClick(it)
            }
            // A long press on the row itself copies every shown line at once; see onRootLongClick.
            root.setOnLongClickListener {
                this@DivisionViewHolder.onRootLongClick(it)
            }
        }
    }

        /**
         * Copies the name line and the head line as two lines, then returns true to consume the
         * long click. The view parameter is not read, since the content comes from binding.
         */
        private fun DivisionViewHolder.onHeadLongClick(view: View): Boolean {
            val context = this@DivisionViewHolder.itemView.context
            Utils.setTextInClipBoard(
                context,
                "ФИО директора скопировано в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text.toString())
                    append("\n")
                    append(this@DivisionViewHolder.binding.textHeadDivision.text.toString())
                }
            )
            return true
        }

        private fun DivisionViewHolder.onEmailLongClick(
            view: View,
        ): Boolean {
            // Tells onEmailTouch that the coming ACTION_UP ends this long press.
            this@DivisionViewHolder.isLongClickEmail = true
            val context = this@DivisionViewHolder.itemView.context
            Utils.setTextInClipBoard(
                context,
                "Почта скопирована в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text.toString())
                    append("\n")
                    append("Почта: ")
                    append(this@DivisionViewHolder.binding.textEmailDivision.text.toString())
                }
            )

            return true
        }

        private fun DivisionViewHolder.onEmailTouch(
            view: View,
            event: MotionEvent,
        ): Boolean {
            // Returning true for the ACTION_UP after a long press keeps that release from reaching
            // the view's own onTouchEvent. ACTION_DOWN clears any flag left over from an earlier
            // gesture, and all other events pass through to the view.
            if (event.action == MotionEvent.ACTION_UP && this@DivisionViewHolder.isLongClickEmail) {
                this@DivisionViewHolder.isLongClickEmail = false
                return true
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                this@DivisionViewHolder.isLongClickEmail = false
            }
            return view.onTouchEvent(event)
        }

        private fun DivisionViewHolder.onPhoneLongClick(
            view: View,
        ): Boolean {
            this@DivisionViewHolder.isLongClickPhone = true
            val context = this@DivisionViewHolder.itemView.context
            // lineCount is the number of laid-out lines in the phone view, so any text spanning
            // more than one line, including a wrapped line, picks the plural message and label.
            // For example, "111\n222" gives "Телефоны: ".
            Utils.setTextInClipBoard(
                context,
                "${if (this@DivisionViewHolder.binding.textPhoneDivision.lineCount > 1) "Телефоны скопированы" else "Телефон скопирован"} в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text)
                    append("\n")
                    append(if (this@DivisionViewHolder.binding.textPhoneDivision.lineCount > 1) "Телефоны: " else "Телефон: ")
                    append(this@DivisionViewHolder.binding.textPhoneDivision.text)
                }
            )

            return true
        }

        private fun DivisionViewHolder.onPhoneTouch(
            view: View,
            event: MotionEvent,
        ): Boolean {
            // Works the same way as onEmailTouch, using the phone flag instead.
            if (event.action == MotionEvent.ACTION_UP && this@DivisionViewHolder.isLongClickPhone) {
                this@DivisionViewHolder.isLongClickPhone = false
                return true
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                this@DivisionViewHolder.isLongClickPhone = false
            }
            return view.onTouchEvent(event)
        }

        private fun DivisionViewHolder.onLocationLongClick(
            view: View,
        ): Boolean {
            val context = this@DivisionViewHolder.itemView.context
            // The message and label follow the same lineCount rule as the phone copy.
            Utils.setTextInClipBoard(
                context,
                "${if (this@DivisionViewHolder.binding.textLocationDivision.lineCount > 1) "Аудитории скопированы" else "Аудитория скопирована"} в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text)
                    append("\n")
                    append(if (this@DivisionViewHolder.binding.textLocationDivision.lineCount > 1) "Аудитории: " else "Аудитория: ")
                    append(this@DivisionViewHolder.binding.textLocationDivision.text)
                }
            )

            return true
        }

        private fun DivisionViewHolder.onTimetableLongClick(
            view: View,
        ): Boolean {
            val context = this@DivisionViewHolder.itemView.context
            // Copies the name and the timetable line under a fixed label.
            Utils.setTextInClipBoard(
                context,
                "Время работы скопировано в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text.toString())
                    append("\n")
                    append("Время работы: ")
                    append(this@DivisionViewHolder.binding.textTimetableDivision.text.toString())
                }
            )
            return true
        }

        private fun DivisionViewHolder.onRootLongClick(
            view: View,
        ): Boolean {
            val context = this@DivisionViewHolder.itemView.context
            // Joins the name with each other line whose text is non-empty, each on a new line with
            // its label, which relies on bind emptying the text of every hidden view. The head
            // text is added without a label because it already carries one. For example, name "A"
            // with only email "x@y" shown gives "A\nПочта: x@y".
            Utils.setTextInClipBoard(
                context,
                "Данные скопированы в буфер обмена",
                buildString {
                    append(this@DivisionViewHolder.binding.textNameDivision.text)
                    append(if (this@DivisionViewHolder.binding.textHeadDivision.text.isNotEmpty()) "\n${this@DivisionViewHolder.binding.textHeadDivision.text}" else "")
                    append(if (this@DivisionViewHolder.binding.textEmailDivision.text.isNotEmpty()) "\nПочта: ${this@DivisionViewHolder.binding.textEmailDivision.text}" else "")
                    append(
                        if (this@DivisionViewHolder.binding.textPhoneDivision.text.isNotEmpty())
                            "\n${if (this@DivisionViewHolder.binding.textPhoneDivision.lineCount > 1) "Телефоны: " else "Телефон: "}${this@DivisionViewHolder.binding.textPhoneDivision.text}" else ""
                    )
                    append(
                        if (this@DivisionViewHolder.binding.textLocationDivision.text.isNotEmpty())
                            "\n${if (this@DivisionViewHolder.binding.textLocationDivision.lineCount > 1) "Аудитории: " else "Аудитория: "}${this@DivisionViewHolder.binding.textLocationDivision.text}" else ""
                    )
                    append(if (this@DivisionViewHolder.binding.textTimetableDivision.text.isNotEmpty()) "\nВремя работы: ${this@DivisionViewHolder.binding.textTimetableDivision.text}" else "")
                }
            )
            return true
        }

        /**
         * Acts only while the current destination is detailInfoFragment. A second tap after
         * navigation has left that screen then does nothing, instead of requesting an action the
         * new destination does not define.
         */
        private fun Division.onDirectionsClick(view: View) {
            val currentDestination = Navigation.findNavController(view).currentDestination
            if (currentDestination == null) return
            if (currentDestination.id != R.id.detailInfoFragment) return

            // The bundle always carries the title as dept_name. It carries item_parent_ptr only
            // when that value is non-null, so otherwise the key is absent.
            Bundle().apply {
                putString("dept_name", this@onDirectionsClick.title)
                if (this@onDirectionsClick.itemParentPtr != null) {
                    putInt("item_parent_ptr", this@onDirectionsClick.itemParentPtr!!)
                }
            }.let {
                // The action receives the nav graph resource, the bundle and a destination id
                // inside that graph, which together set up the bottom sheet that opens.
                val action = DetailInfoFragmentDirections
                    .actionDetailInfoFragmentToContainerBottomSheetDialogFragment(
                        R.navigation.navigation_detail_departments,
                        it,
                        R.id.departmentsDetailFragment2
                    )
                Navigation.findNavController(view).navigate(action)
            }
        }
}
