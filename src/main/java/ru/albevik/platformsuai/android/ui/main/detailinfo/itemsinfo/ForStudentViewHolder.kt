/*
 * Shows one handbook link row for a ForStudent item and opens its link on tap. bind puts name_link
 * into the row text and routes the click to onLinkClick. onLinkClick asks the system to view the
 * link and, when no installed app can, navigates to the in-app link screen with the same link.
 */
package ru.albevik.platformsuai.android.ui.main.detailinfo.itemsinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.databinding.ItemHandbookStudyBinding
import ru.albevik.platformsuai.android.ui.main.detailinfo.DetailInfoFragmentDirections
import ru.albevik.platformsuai.data.handbook.forstudent.ForStudent

class ForStudentViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHandbookStudyBinding.bind(view)

    fun bind(forStudent: ForStudent) {
        with(binding) {

            textNameStudy.text = forStudent.name_link
            // The listener is replaced on every bind, so a recycled row opens the link of the item
            // it currently shows.
            root.setOnClickListener { onLinkClick(forStudent, it) }
        }
    }

    companion object {
        /**
         * Kept in the companion object, it takes the item and the tapped view as arguments and
         * reads no holder state.
         */
        private fun onLinkClick(forStudent: ForStudent, view: View) {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(forStudent.link))
            try {
                // startActivity throws ActivityNotFoundException when no activity handles the
                // ACTION_VIEW intent, which sends control to the catch branch.
                ContextCompat.startActivity(view.context, intent, null)
            } catch (e: ActivityNotFoundException) {
                // No app opens the link: it opens in the app.
                Navigation.findNavController(view)
                    .navigate(DetailInfoFragmentDirections.actionDetailInfoFragmentToLinkFragment(forStudent.link))
            }
        }
    }
}
