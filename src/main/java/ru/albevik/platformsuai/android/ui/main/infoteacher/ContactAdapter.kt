/*
 * Turns a Contact into up to three icon-labelled rows for email, classroom and phone, and shows
 * them in a RecyclerView. setData builds the ContactItem list and submits it. DiffUtil matches
 * rows by their icon, and each ContactViewHolder draws the icon beside the title and shows the
 * value.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemContactBinding
import ru.albevik.platformsuai.data.handbook.teachers.Contact

class ContactAdapter : ListAdapter<ContactItem, ContactAdapter.ContactViewHolder>(differ) {


    companion object {
        val differ = object : DiffUtil.ItemCallback<ContactItem>() {
            // The icon works as a row key because setData adds at most one row per icon.
            override fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                return oldItem.drawableRes == newItem.drawableRes
            }

            override fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                return oldItem == newItem
            }

        }
    }

    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemContactBinding = ItemContactBinding.bind(view)

        fun bind(contactItem: ContactItem) {
            // The icon goes on the left, and a zero resource id leaves the top, right and bottom
            // sides empty.
            binding.textTitleClassroomTeacher.setCompoundDrawablesWithIntrinsicBounds(
                contactItem.drawableRes, 0, 0, 0
            )
            binding.textTitleClassroomTeacher.setText(contactItem.title)
            binding.textClassroomTeacher.text = contactItem.value
        }
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) =
        holder.bind(currentList[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        )
    }

    /**
     * Null or empty fields are skipped, so rows keep the fixed order email, classroom, phone minus
     * any missing ones. A contact with every field empty yields an empty list.
     */
    fun setData(contact: Contact) {
        val list = ArrayList<ContactItem>()
        contact.email?.let {
            if (it.isNotEmpty()) {
                list.add(ContactItem(R.drawable.ic_email, R.string.email, it))
            }
        }
        contact.auditorium?.let {
            if (it.isNotEmpty()) {
                list.add(ContactItem(R.drawable.ic_home, R.string.classroom, it))
            }
        }
        contact.phone?.let {
            if (it.isNotEmpty()) {
                list.add(ContactItem(R.drawable.ic_phone, R.string.phone, it))
            }
        }
        // submitList diffs against the previous list in the background, so a row for the same
        // field is updated in place rather than recreated.
        submitList(list)
    }
}
