/*
 * Shows a teacher's achievements in a list that can end in a loading row. ListAdapter diffs each
 * submitted list with differ, getItemViewType maps every PagingItem to one of two view types, and
 * onCreateViewHolder inflates the matching row. Only achievement rows get data in
 * onBindViewHolder. A row whose achievement has a non-empty category name shows that name as the
 * title with the text below it; otherwise the text becomes the title and the second line is
 * hidden.
 */
package ru.albevik.platformsuai.android.ui.main.achievementsteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemAchievementTeacherBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.viewholders.LoadingViewHolder
import ru.albevik.platformsuai.data.LoadingItem
import ru.albevik.platformsuai.data.PagingItem
import ru.albevik.platformsuai.data.handbook.teachers.Achievement
import ru.albevik.platformsuai.data.handbook.teachers.Category

class AchievementsAdapter : ListAdapter<PagingItem, RecyclerView.ViewHolder>(differ) {

    companion object {

        /**
         * These values link getItemViewType to onCreateViewHolder, so both must change together.
         */
        const val achievementViewType = 0
        const val loadingViewType = 1

        /**
         * Matches achievements by id and compares their contents by equality
         */
        val differ = object : DiffUtil.ItemCallback<PagingItem>() {
            // Anything that is not an Achievement, such as a loading item, is never matched. For
            // example, going from [A(id 1), Loading] to [A(id 1), A(id 2), Loading] keeps A1's
            // row, while the old loading row counts as removed and the new one as inserted.
            override fun areItemsTheSame(
                oldItem: PagingItem,
                newItem: PagingItem,
            ): Boolean {
                return oldItem is Achievement &&
                        newItem is Achievement &&
                        oldItem.id == newItem.id
            }

            // Relies on Achievement's equals; a false result rebinds the row but keeps its holder.
            override fun areContentsTheSame(
                oldItem: PagingItem,
                newItem: PagingItem,
            ): Boolean {
                return oldItem is Achievement &&
                        newItem is Achievement &&
                        oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            achievementViewType -> AchievementViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_achievement_teacher, parent, false)
            )

            loadingViewType -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_unit, parent, false)
            )

            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_unit, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any PagingItem that is not an Achievement is shown as a loading row.
        return when (getItem(position)) {
            is Achievement -> achievementViewType
            is LoadingItem -> loadingViewType
            else -> loadingViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AchievementViewHolder -> {
                // The cast holds because this holder is created only for achievementViewType,
                // which getItemViewType returns only for Achievement items.
                holder.bind(getItem(position) as Achievement)
            }

            is LoadingViewHolder -> {

            }
        }
    }

    inner class AchievementViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        private val binding = ItemAchievementTeacherBinding.bind(view)

        /**
         * Captured once per holder so a recycled row can get back the layout's own colours after
         * the no-category branch has replaced them.
         */
        private val defaultTitleColors = binding.titleAchievements.textColors

        fun bind(achievement: Achievement) {
            // Elvis binds tighter than >, so this reads (length ?: 0) > 0. A null category or name
            // gives 0 > 0, which is false, and so does an empty name; a name of length 7 gives
            // true.
            val isCategory = achievement.category?.trans_name?.length ?: 0 > 0
            binding.titleAchievements.apply {
                if (isCategory) {
                    text = achievement.category?.trans_name
                    setTextColor(defaultTitleColors)
                    // Visibility is set in both branches because holders are reused between rows
                    // of either kind.
                    binding.textAchievements.visibility = View.VISIBLE
                    binding.textAchievements.text = achievement.text
                } else {
                    text = achievement.text
                    val context = binding.root.context
                    // White when Utils reports the dark theme is on, otherwise text_color, so the
                    // title stays readable in either theme.
                    setTextColor(
                        if (with(Utils) { context.isDarkThemeOn() }) context.resources.getColor(
                            R.color.white
                        ) else context.resources.getColor(R.color.text_color)
                    )
                    binding.textAchievements.visibility = View.GONE
                }
            }
        }
    }
}
