/*
 * Shows the user's accounts as a list with a check mark on one row and reports the row the user
 * taps. The adapter keeps the checked position and the previously checked position. A tap updates
 * both, rebinds only the old and new rows, then passes the new position to the
 * changeStudentPosition callback. List updates are diffed by timetableId for identity and by
 * equals for content.
 */
package ru.albevik.platformsuai.android.ui.main.changepersonalarea

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemPersonalAreaBinding
import ru.albevik.platformsuai.data.authorization.UserAccount

class ChangePersonalAreaAdapter(
  var checkedPosition: Int,
  val changeStudentPosition: (position: Int) -> Unit
) : ListAdapter<UserAccount, ChangePersonalAreaAdapter.ChangePersonalAreaViewHolder>(differ) {

  init {
    // Stable ids come from getItemId, which uses timetableId, so each account in the list needs a
    // distinct timetableId.
    setHasStableIds(true)
  }

  /**
   * Starts equal to the initial checked position so that the first tap can clear the row checked
   * at construction; -1 means there is no row to clear.
   */
  var lastItemSelectedPos = checkedPosition

  override fun onBindViewHolder(holder: ChangePersonalAreaViewHolder, position: Int) {
    val studentAuthorization = getItem(position)
    holder.bind(
      student = studentAuthorization,
      isSelected = checkedPosition == position
    )
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangePersonalAreaViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_personal_area, parent, false)
    return ChangePersonalAreaViewHolder(view)
  }

  override fun getItemId(position: Int): Long = getItem(position).timetableId.toLong()

  inner class ChangePersonalAreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = ItemPersonalAreaBinding.bind(view)

    fun bind(
      student: UserAccount,
      isSelected: Boolean
    ) {
      with(binding) {
        textTypeEducationAndGroupStudent.text = student.personalAreaTitle
        textFacultyAndCode.text = student.personalAreaSecond
        textFirstLitterTypeEducation.text = student.personalAreaLetter
        imageCurrentAccount.visibility = if (isSelected) View.VISIBLE else View.GONE
        root.setOnClickListener(this@ChangePersonalAreaViewHolder::onItemClicked)
      }
    }

    private fun onItemClicked(view: View) {
      // Example: with row 2 checked, tapping row 5 rebinds row 2 without the check mark, rebinds
      // row 5 with it, and calls the callback with 5.
      checkedPosition = absoluteAdapterPosition
      if (lastItemSelectedPos != -1) this@ChangePersonalAreaAdapter.notifyItemChanged(lastItemSelectedPos)
      lastItemSelectedPos = checkedPosition
      this@ChangePersonalAreaAdapter.notifyItemChanged(checkedPosition)
      changeStudentPosition(checkedPosition)
    }
  }

  companion object {
    val differ = object : DiffUtil.ItemCallback<UserAccount>() {

      override fun areItemsTheSame(oldItem: UserAccount, newItem: UserAccount): Boolean {
        return oldItem.timetableId == newItem.timetableId
      }

      override fun areContentsTheSame(oldItem: UserAccount, newItem: UserAccount): Boolean {
        return oldItem == newItem
      }
    }
  }
}
