/*
 * Shows one handbook link row for a Study item and opens its link on tap. bind puts name_link into
 * the row text and hands the click to onLinkClick. onLinkClick first tries an external viewer for
 * the link and falls back to the in-app link screen when none exists.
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
import ru.albevik.platformsuai.data.handbook.study.Study

class StudyViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHandbookStudyBinding.bind(view)

    fun bind(study: Study) {
        with(binding) {

            textNameStudy.text = study.name_link
            // Set again on each bind, so the click always refers to the study currently bound to
            // this recycled row.
            root.setOnClickListener { onLinkClick(study, it) }
        }
    }

    companion object {
        /**
         * Takes the item and the tapped view as arguments, so it needs no holder instance.
         */
        private fun onLinkClick(study: Study, view: View) {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(study.link))
            try {
                // If no activity handles the ACTION_VIEW intent, this throws
                // ActivityNotFoundException and the catch branch runs.
                ContextCompat.startActivity(view.context, intent, null)
            } catch (e: ActivityNotFoundException) {
                // No app opens the link: it opens in the app.
                Navigation.findNavController(view)
                    .navigate(DetailInfoFragmentDirections.actionDetailInfoFragmentToLinkFragment(study.link))
            }
        }
    }
}
