/*
 * Shows a list of Subject items in a RecyclerView, one row per subject with its signature as the
 * only text. New lists go through ListAdapter, and the differ works out which rows were added,
 * removed or changed, so only those rows are rebound.
 */
package ru.albevik.platformsuai.android.ui.main.subjectteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemSubjectTeacherBinding
import ru.albevik.platformsuai.data.handbook.teachers.Subject

class SubjectsAdapter :
    ListAdapter<Subject, SubjectsAdapter.SubjectViewHolder>(differ) {

    companion object {
        val differ = object : DiffUtil.ItemCallback<Subject>() {
            // Rows are matched by signature alone, so a subject whose signature changes is treated
            // as a removal plus an insertion rather than an update.
            override fun areItemsTheSame(oldItem: Subject, newItem: Subject): Boolean =
                oldItem.signature == newItem.signature

            // Uses Subject's own equality, so a matched row is rebound in place whenever that
            // equality reports a difference.
            override fun areContentsTheSame(oldItem: Subject, newItem: Subject): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subject_teacher, parent, false)

        return SubjectViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    inner class SubjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemSubjectTeacherBinding.bind(view)

        fun bind(subject: Subject) {
            // The inflated root view itself is the text view, so the signature is all the row
            // shows.
            binding.root.text = subject.signature
        }
    }
}
