/*
 * Shows a paged list of a teacher's positions, mixing position rows with a loading row and an
 * error row in one RecyclerView. getItemViewType maps each PagingItem class to an integer type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills position rows. Taps
 * on a row's position, division and institute texts pass an id and a label to the three click
 * callbacks, and the error row's holder is handed loadPositionsTeacher. Diffing uses the shared
 * diff callback, which matches only PostTeacher items.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemPositionTeacherBinding
import ru.albevik.platformsuai.android.tools.viewholders.ErrorViewHolder
import ru.albevik.platformsuai.android.tools.viewholders.LoadingViewHolder
import ru.albevik.platformsuai.data.ErrorItem
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher

class PostTeachersAdapter constructor(
  private val onPositionClickListener: (Int, String) -> Unit,
  private val onDivisionClickListener: (Int, String) -> Unit,
  private val onFacultyClickListener: (Int, String) -> Unit,
  private val loadPositionsTeacher: () -> Unit
) : ListAdapter<PagingItem, RecyclerView.ViewHolder>(diff) {
  /**
   * Any view type other than postTeacherType or errorType, including loadingType, gets the loading
   * layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      when (viewType) {
    postTeacherType -> PostTeachersViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_position_teacher, parent, false))
        errorType -> ErrorViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_error, parent, false), loadPositionsTeacher)
        else -> LoadingViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.loading_unit, parent, false))
      }

  /**
   * Items of none of the three known classes fall back to the loading type, so they render with
   * the loading row.
   */
  override fun getItemViewType(position: Int): Int {
    val item = currentList.get(position)
    return when {
      item is LoadingItem -> PostTeachersAdapter.loadingType
      item is ErrorItem -> PostTeachersAdapter.errorType
      item is PostTeacher -> PostTeachersAdapter.postTeacherType
      else -> PostTeachersAdapter.loadingType
    }
  }

  /**
   * Loading rows need no binding, and error rows bind without data. The PostTeacher cast relies on
   * getItemViewType giving postTeacherType only to PostTeacher items.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ErrorViewHolder) {
      holder.bind()
    } else if (holder is PostTeachersAdapter.PostTeachersViewHolder) {
      val postTeacher = currentList.get(position)
      (postTeacher as PostTeacher).let {
        holder.bind(it)
      }
    }
  }

  inner class PostTeachersViewHolder constructor(`view`: View) :
      RecyclerView.ViewHolder(view) {
    public val binding: ItemPositionTeacherBinding = ItemPositionTeacherBinding.bind(view)

    /**
     * Listeners are reassigned on every bind, so a recycled holder reports the item it currently
     * shows rather than an earlier one.
     */
    public fun bind(postTeacher: PostTeacher) {
      binding.textTeacherPositionName.setOnClickListener {
        onPositionClickListener.invoke(postTeacher.position.id, postTeacher.position.name)
      }
      binding.textTeacherPositionDivision.setOnClickListener {
        onDivisionClickListener.invoke(postTeacher.subunit.id, postTeacher.subunit.code)
      }
      binding.textTeacherPositionInstitute.setOnClickListener {
        onFacultyClickListener.invoke(postTeacher.subunit.subParent.id,
            postTeacher.subunit.subParent.code)
      }
      // Only the displayed text is capitalised, for example "lecturer" becomes "Lecturer"; the
      // click callback still gets the raw name.
      binding.textTeacherPositionName.text = postTeacher.position.name.replaceFirstChar { it.uppercase() }
      // Truncates to one decimal rather than rounding: 1.25 → 12.5 → 12 → "1.2x". A zero or
      // negative rate clears the text.
      if (postTeacher.rate != null && postTeacher.rate!!.toDouble() > 0.0) {
        binding.textTeacherPositionRate.text =
            "${((postTeacher.rate ?: 0.0) * 10).toInt()/10.0}x".toString()
      } else {
        binding.textTeacherPositionRate.text = ""
      }
      // The division text shows subunit.code and the institute text shows the parent's depName,
      // while the institute click passes the parent's id and code.
      binding.textTeacherPositionDivision.text = postTeacher.subunit.code
      binding.textTeacherPositionInstitute.text = postTeacher.subunit.subParent.depName
    }
  }

  public companion object {
    /**
     * Only two PostTeacher items with equal id count as the same item. Loading and error items
     * never match anything, so DiffUtil treats them as removed and re-inserted on each list
     * update.
     */
    val diff: DiffUtil.ItemCallback<PagingItem> = object : DiffUtil.ItemCallback<PagingItem>() {
        public override fun areItemsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean =
            oldItem is PostTeacher
            && newItem is PostTeacher
            && oldItem.id == newItem.id

        // Contents are compared with ==, so a rebind happens whenever any field compared by
        // PostTeacher's equals differs.
        public override fun areContentsTheSame(oldItem: PagingItem, newItem: PagingItem): Boolean =
            oldItem is PostTeacher && newItem is PostTeacher && oldItem == newItem
      }

    const val loadingType: Int = 0

    const val postTeacherType: Int = 1

    const val errorType: Int = -1
  }
}
