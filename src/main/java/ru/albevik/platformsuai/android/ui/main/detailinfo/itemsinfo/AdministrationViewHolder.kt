/*
 * Fills one row of a RecyclerView list with the details of an Administration entry and adds
 * clipboard copying to it. bind shows each text view only when its source string is non-empty and
 * loads the photo with Glide. Long clicks on single fields, or on the whole row, build labelled
 * text and hand it to Utils.setTextInClipBoard with a message. For the email, phone and assistant
 * views, a long-click listener and a touch listener share a Boolean flag, so the finger lift that
 * ends a long click is consumed.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.albevik.platformsuai.android.databinding.ItemAdministrationBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.data.handbook.administration.Administration

class AdministrationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val binding = ItemAdministrationBinding.bind(view)

    /**
     * Each flag is set only by its view's long-click listener. It is cleared either by the
     * ACTION_UP it swallows or by the next ACTION_DOWN. The flags belong to the holder, so they
     * carry over when the holder is rebound to another entry.
     */
    private var isLongClickEmail = false
    private var isLongClickPhone = false
    private var isLongClickInfo = false

    fun bind(administration: Administration) {

        // Every branch sets visibility both ways because holders are recycled. Without the VISIBLE
        // call, a view hidden for an earlier entry would stay hidden for the next one.
        if (administration.name.isNotEmpty()) {
            binding.textNameAdministration.visibility = View.VISIBLE
            binding.textNameAdministration.text = administration.name
        } else {
            binding.textNameAdministration.visibility = View.GONE
        }

        if (administration.post.isNotEmpty()) {
            binding.textPostAdministration.visibility = View.VISIBLE
            binding.textPostAdministration.text = administration.post
        } else {
            binding.textPostAdministration.visibility = View.GONE
        }

        if (administration.email.isNotEmpty()) {
            binding.textEmailAdministration.visibility = View.VISIBLE
            binding.textEmailAdministration.text = administration.email
        } else {
            binding.textEmailAdministration.visibility = View.GONE
        }

        if (administration.phone.isNotEmpty()) {
            binding.textPhoneAdministration.visibility = View.VISIBLE
            binding.textPhoneAdministration.text = administration.phone
        } else {
            binding.textPhoneAdministration.visibility = View.GONE
        }

        if (administration.address_reception.isNotEmpty()) {
            binding.textLocationAdministration.visibility = View.VISIBLE
            binding.textLocationAdministration.text = administration.address_reception
        } else {
            binding.textLocationAdministration.visibility = View.GONE
        }

        if (administration.assistant.isNotEmpty()) {
            binding.textAssistantAdministration.visibility = View.VISIBLE
            // Two-character backslash-n sequences in the assistant text become real line breaks.
            // The assistant's email and phone are appended on their own lines only when non-empty.
            // For example, assistant "A\\nB", email "x" and an empty phone give "A", "B", "x" on
            // three lines.
            binding.textAssistantAdministration.text =
                administration.assistant.replace("\\n", "\n") +
                        (if (administration.email_assistant.isNotEmpty()) "\n${administration.email_assistant}" else "") +
                        (if (administration.phone_assistant.isNotEmpty()) "\n${administration.phone_assistant}" else "")

        } else {
            binding.textAssistantAdministration.visibility = View.GONE
        }

        if (administration.timetable_reception.isNotEmpty()) {
            binding.textTimetableAdministration.visibility = View.VISIBLE
            binding.textTimetableAdministration.text = administration.timetable_reception
        } else
            binding.textTimetableAdministration.visibility = View.GONE

        // The load targets the holder's image view on every bind, so the recycled view gets the
        // current entry's photo.
        Glide.with(itemView.context).load(administration.photo).into(binding.imageAdministration)

        // Listeners are set again on each bind, so they capture the current administration and
        // replace those from an earlier entry. Returning true marks the long click as consumed.
        binding.textEmailAdministration.setOnLongClickListener { view ->
            isLongClickEmail = true
            Utils.setTextInClipBoard(itemView.context,
                "Почта скопирована в буфер обмена",
                "${administration.post}\n${administration.name}\n" + "Почта: ${administration.email}"
            )
            true
        }

        // Swallow the ACTION_UP that ends a long click so no regular click follows it
        binding.textEmailAdministration.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClickEmail) {
                isLongClickEmail = false
                true
            } else {
                // A new ACTION_DOWN clears a flag left by a gesture that never delivered
                // ACTION_UP. Every other event goes to view.onTouchEvent, so normal press and
                // long-click detection keep working, and its result becomes the listener's result.
                if (event.action == MotionEvent.ACTION_DOWN) isLongClickEmail = false

                view.onTouchEvent(event)
            }
        }

        binding.textPhoneAdministration.setOnLongClickListener { view ->
            isLongClickPhone = true
            Utils.setTextInClipBoard(itemView.context,
                "Телефон скопирован в буфер обмена",
                "${administration.post}\n${administration.name}\nТелефон: ${administration.phone}"
            )
            true
        }

        binding.textPhoneAdministration.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClickPhone) {
                isLongClickPhone = false
                true
            } else {
                if (event.action == MotionEvent.ACTION_DOWN) isLongClickPhone = false

                view.onTouchEvent(event)
            }
        }

        // The location and timetable views have no flag or touch listener, so their ACTION_UP
        // after a long click goes through default handling.
        binding.textLocationAdministration.setOnLongClickListener {
            Utils.setTextInClipBoard(itemView.context,
                "Аудитория скопирована в буфер обмена",
                "${administration.post}\n${administration.name}\nАудитория: ${administration.address_reception}"
            )
            true
        }

        binding.textTimetableAdministration.setOnLongClickListener {
            Utils.setTextInClipBoard(itemView.context,
                "Время работы скопировано в буфер обмена",
                "${administration.post}\n${administration.name}\nВремя работы : ${administration.timetable_reception}"
            )
            true
        }

        // The copied text is read back from the view, so it already holds the line breaks and the
        // assistant email and phone added in bind.
        binding.textAssistantAdministration.setOnLongClickListener { view ->
            isLongClickInfo = true
            Utils.setTextInClipBoard(itemView.context,
                "Дополнительная информация скопирована в буфер обмена",
                "${administration.post}\n${administration.name}\n${binding.textAssistantAdministration.text}"
            )
            true
        }

        binding.textAssistantAdministration.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClickInfo) {
                isLongClickInfo = false
                true
            } else {
                if (event.action == MotionEvent.ACTION_DOWN) isLongClickInfo = false

                view.onTouchEvent(event)
            }
        }

        // The row-level copy always starts with post and name. It then adds one labelled line for
        // each non-empty field, in the same order as the views. The assistant part reuses the text
        // shown in textAssistantAdministration.
        binding.root.setOnLongClickListener { view ->
            Utils.setTextInClipBoard(itemView.context,
                "Данные скопированы в буфер обмена",
                "${administration.post}\n${administration.name}" +
                        (if (administration.email.isNotEmpty()) "\nПочта: ${administration.email}" else "") +
                                (if (administration.phone.isNotEmpty()) "\nТелефон: ${administration.phone}" else "") +
                                (if (administration.address_reception.isNotEmpty()) "\nАудитория: ${administration.address_reception}" else "") +
                                (if (administration.timetable_reception.isNotEmpty()) "\nВремя работы:" + administration.timetable_reception else "") +
                                (if (administration.assistant.isNotEmpty()) "\n${binding.textAssistantAdministration.text}" else "")
            )
            true
        }
    }
}
