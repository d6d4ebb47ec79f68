/*
 * Shows one category of a teacher's education records as a collapsible section: row 0 is always a
 * header with the category name, and rows 1..n show the Education items while expanded. Lists
 * given to submitList go to a private AsyncListDiffer whose callbacks shift positions past the
 * header and stay silent while collapsed. Clicking the header flips isExpanded, which inserts or
 * removes the whole item range and rebinds the header so its arrow turns. Because currentList
 * comes from that differ, item counts, binding and diff notifications all read the same list.
 */
package ru.albevik.platformsuai.android.ui.main.educationteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemEducationTeacherBinding
import ru.albevik.platformsuai.android.databinding.ItemHeaderEducationBinding
import ru.albevik.platformsuai.data.handbook.teachers.CategoryEducation
import ru.albevik.platformsuai.data.handbook.teachers.Education

class ItemsExpandableAdapterEducation(
    val categoryEducation: CategoryEducation
) : ListAdapter<Education, ViewHolder>(differ) {

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; with three items expanded, positions 1 to 3 are
        // VIEW_TYPE_ITEM.
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // Collapsed shows the header alone (count 1); expanded with three items gives 4.
        return if(isExpanded) 1 + currentList.size else 1
    }

    /**
     * Starts expanded. The observer runs after the value has changed, so getItemCount already
     * reports the new size when the range is announced; collapsing with three items removes
     * positions 1 to 3.
     */
    private var isExpanded by Delegates.observable(true) { _, _, newValue ->
        if (newValue) {
            notifyItemRangeInserted(1, currentList.size)
        } else {
            notifyItemRangeRemoved(1, currentList.size)
        }
        // Position 0 is rebound so the header picks up the new state and rotates its arrow.
        notifyItemChanged(0)
    }

    /**
     * One listener instance is shared by every header bind.
     */
    private val onHeaderClickListener = View.OnClickListener { isExpanded = !isExpanded }

    /**
     * Takes over the lists given to submitList: positions of currentList are moved past the header,
     * and while collapsed no row is announced (expanding inserts them all).
     */
    private val diff = AsyncListDiffer(object : ListUpdateCallback {
        // Changes made while collapsed are dropped because expanding later inserts
        // currentList.size rows starting at 1, and that count already reflects the updated list.
        override fun onInserted(position: Int, count: Int) {
            if (isExpanded) notifyItemRangeInserted(position + 1, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            if (isExpanded) notifyItemRangeRemoved(position + 1, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            if (isExpanded) notifyItemMoved(fromPosition + 1, toPosition + 1)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            if (isExpanded) notifyItemRangeChanged(position + 1, count, payload)
        }
    }, AsyncDifferConfig.Builder(differ).build())

    /**
     * Redirects currentList to the private differ, so counts and bindings read the list that the
     * shifted callbacks describe.
     */
    override fun getCurrentList(): List<Education> = diff.currentList

    override fun submitList(list: List<Education>?) = diff.submitList(list)

    /**
     * commitCallback is handed to the private differ, which runs it once the new list has been
     * committed.
     */
    override fun submitList(list: List<Education>?, commitCallback: Runnable?) = diff.submitList(list, commitCallback)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(holder) {
            is EducationViewHolder -> {
                // Subtracting one turns the adapter row back into a list index: row 1 shows
                // currentList[0].
                holder.bind(currentList[position-1])
            }
            is HeaderEducationViewHolder -> {
                holder.bind(categoryEducation.name, isExpanded, onHeaderClickListener)
            }
        }
    }

    companion object {
        /**
         * The arrow is upright when expanded and flipped half a turn when collapsed.
         */
        private const val IC_EXPANDED_ROTATION_DEG = 0f
        private const val IC_COLLAPSED_ROTATION_DEG = 180f

        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_HEADER = 2


        /**
         * Items count as the same when their ids match, and as unchanged when Education's equals
         * holds. This callback is passed to both the ListAdapter constructor and the private
         * differ's config.
         */
        val differ = object : DiffUtil.ItemCallback<Education>() {
            override fun areItemsTheSame(oldItem: Education, newItem: Education): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Education, newItem: Education): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any view type other than VIEW_TYPE_HEADER gets an item holder.
        return if (viewType == VIEW_TYPE_HEADER) {
            val rootView = layoutInflater.inflate(R.layout.item_header_education, parent, false)
            HeaderEducationViewHolder(rootView)
        } else {
            val rootView = layoutInflater.inflate(R.layout.item_education_teacher, parent, false)
            EducationViewHolder(rootView)
        }

    }

    class HeaderEducationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemHeaderEducationBinding.bind(itemView)

        fun bind(content: String, expanded: Boolean, onClickListener: View.OnClickListener) {
            binding.titleHeader.text = content
            binding.imageCollapseHeader.rotation = if (expanded) IC_EXPANDED_ROTATION_DEG else IC_COLLAPSED_ROTATION_DEG
            // The click listener is set again on every bind, replacing the previous one.
            binding.root.setOnClickListener(onClickListener)
        }
    }

    class EducationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemEducationTeacherBinding.bind(itemView)

        /**
         * Shows a label and its value together or hides both, so no caption is left standing
         * without a value; GONE also frees the space.
         */
        private fun setVisibilityAndValue(
            value: String,
            title: MaterialTextView,
            text: MaterialTextView
        ) {
            if (value.isNotEmpty()) {
                text.text = value
                title.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
            } else {
                title.visibility = View.GONE
                text.visibility = View.GONE
            }
        }

        fun bind(
            education: Education
        ) {
            setVisibilityAndValue(
                education.country,
                binding.textTitleCountry,
                binding.textCountry
            )
            setVisibilityAndValue(
                education.city,
                binding.textTitleCity,
                binding.textCity
            )
            setVisibilityAndValue(
                education.speciality,
                binding.textTitleSpecialty,
                binding.textSpecialty
            )
            setVisibilityAndValue(
                education.institute,
                binding.textTitleUniversity,
                binding.textUniversity
            )
            setVisibilityAndValue(
                education.department,
                binding.textTitleFaculty,
                binding.textFaculty
            )
            setVisibilityAndValue(
                education.chair,
                binding.textTitleDepartment,
                binding.textDepartment
            )
            // A null educationForm is treated as empty, so its row is hidden.
            setVisibilityAndValue(
                education.educationForm?.name ?: "",
                binding.textTitleFormOfStudy,
                binding.textFormOfStudy
            )
            setVisibilityAndValue(
                education.eduQualification.name,
                binding.textTitleQualification,
                binding.textQualification
            )
            // The year arrives as a String, so an empty one hides its row like the other fields.
            setVisibilityAndValue(
                education.yearOfEnding,
                binding.textTitleYearOfEnding,
                binding.textYearOfEnding
            )
        }
    }
}
