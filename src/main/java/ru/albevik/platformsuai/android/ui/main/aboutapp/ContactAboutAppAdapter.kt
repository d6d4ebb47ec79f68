/*
 * Shows a fixed list of two contacts, each row filled by a view holder that binds its item view
 * and reports taps through the constructor's callback.
 */
package ru.albevik.platformsuai.android.ui.main.aboutapp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemContactAboutAppBinding

/**
 * The contacts of the about screen (item_contact_about_app: icon, name, what to write about); a tap hands
 * the contact to onContactClick.
 */
class ContactAboutAppAdapter(
    private val onContactClick: (ContactAboutApp) -> Unit,
) : RecyclerView.Adapter<ContactAboutAppAdapter.ContactAboutAppViewHolder>() {

    /**
     * icon holds a drawable resource id, passed straight to setImageResource.
     */
    data class ContactAboutApp(val name: String, val post: String, val icon: Int)

    private val contacts = listOf(
        ContactAboutApp("app@university.example", "Работа приложения, ошибки и предложения", R.drawable.ic_email),
        ContactAboutApp("info@university.example", "Справочная служба университета", R.drawable.ic_univer),
    )

    /**
     * Inner so that the click listener can reach the adapter's onContactClick.
     */
    inner class ContactAboutAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemContactAboutAppBinding.bind(view)

        fun bind(contact: ContactAboutApp) = with(binding) {
            textName.text = contact.name
            testNamePost.text = contact.post
            imageIconPost.setImageResource(contact.icon)
            // The listener is set again on every bind, so a recycled row reports the contact it
            // now shows, not the one it was created for.
            root.setOnClickListener { onContactClick(contact) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContactAboutAppViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_contact_about_app, parent, false)
    )

    /**
     * Always two, since the list is built once and never changed.
     */
    override fun getItemCount() = contacts.size

    override fun onBindViewHolder(holder: ContactAboutAppViewHolder, position: Int) = holder.bind(contacts[position])
}
