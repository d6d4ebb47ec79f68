/*
 * Shows one flat list that mixes Lesson rows with DateItem header rows. getItemViewType picks one
 * of two view types from each element's class. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the element back and binds it. DiffUtil matches lessons by subject
 * and start time, and headers by date. Tapping a lesson calls openDetail with its start time and
 * its index counted among lessons alone.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemDateSearchLessonBinding
import ru.albevik.platformsuai.android.databinding.ItemLessonSearchBinding
import ru.albevik.platformsuai.data.newtimetable.Lesson
import ru.albevik.platformsuai.data.time.DataTime

class SearchLessonAdapter(val openDetail: (String, Int) -> Unit):
    ListAdapter<Any, RecyclerView.ViewHolder>(differ) {

    /**
     * Header row whose date string is parsed with DataTime.parse when it is bound.
     */
    data class DateItem(val date: String)

    companion object {
        /**
         * typeTab is the lesson row; typeDate is the header row, and also the type for any other
         * element.
         */
        const val typeTab = 0
        const val typeDate = 1

        val differ = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Lessons are the same row when subject and dateTimeSchedule match, so a lesson
                // whose rooms changed is redrawn in place rather than removed and inserted;
                // elements of different classes never match.
                return if (oldItem is Lesson && newItem is Lesson) {
                    oldItem.subject == newItem.subject &&
                            oldItem.dateTimeSchedule == newItem.dateTimeSchedule
                } else if (oldItem is DateItem && newItem is DateItem) {
                    oldItem.date == newItem.date
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is Lesson && newItem is Lesson) {
                    // Relies on each class's equals to tell whether a matched row must be redrawn.
                    oldItem == newItem
                } else if (oldItem is DateItem && newItem is DateItem) {
                    oldItem == newItem
                } else {
                    false
                }
            }
        }
    }


    inner class SearchLessonViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val binding = ItemLessonSearchBinding.bind(view)

        fun bind(lesson: Lesson) {

            // Keeps only the part of the schedule string before its first "Z" and parses that as
            // the start.
            val nowTeacher =  DataTime.parse(lesson.dateTimeSchedule.split("Z")[0])
            // Each room reads "building, room", and several rooms are joined with ", ".
            val nowAuditorium = lesson.rooms.joinToString(separator = ", ") { "${it.buildingName}, ${it.name}" }

            binding.textNameEvent.text = lesson.subject.disc
            binding.chipTypeLesson.text = lesson.subject.typeShort
            binding.textLocation.text = nowAuditorium
            binding.textStartTime.text = nowTeacher.time
            // The end time is derived from the start by endPair, not read from the lesson.
            binding.textEndTime.text = nowTeacher.endPair().time



            // A fresh listener on every bind captures this lesson, so a recycled view opens the
            // lesson it now shows.
            binding.root.setOnClickListener(
                onLessonClick(
                    this@SearchLessonAdapter,
                    nowTeacher,
                    lesson
                )
            )
        }

        private inner class onLessonClick(
            val adapter : SearchLessonAdapter,
            val date: DataTime,
            val lesson: Lesson
        ) : View.OnClickListener {

            override fun onClick(view: View?) {
                // Headers are filtered out before indexOf, so the index ignores date rows; indexOf
                // gives the first equal lesson, or -1 if the list no longer holds it.
                adapter.openDetail.invoke(
                    date.isoFormat,
                    //Получаем только позицию просто пары в расписании
                    adapter.currentList.filterIsInstance<Lesson>().indexOf(lesson)
                )
            }

        }

    }

    inner class DateItemViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val binding = ItemDateSearchLessonBinding.bind(view)

        /**
         * Header text is the parsed date in its dateForTimeTable form.
         */
        fun bind(dateItem: DateItem) {
            binding.root.text = DataTime.parse(dateItem.date).dateForTimeTable
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Unknown element types fall back to the header type.
        return when (currentList[position]) {
            is Lesson -> typeTab
            is DateItem -> typeDate
            else -> typeDate
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // Any view type other than typeTab gets the date header layout.
       return if (viewType == typeTab) SearchLessonViewHolder(
           LayoutInflater
               .from(parent.context)
               .inflate(
                   R.layout.item_lesson_search,
                   parent,
                   false
               )
       ) else DateItemViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_date_search_lesson,
                    parent,
                    false
                )
       )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If an element's class doesn't fit its holder, the cast throws; the message is printed
        // and that row is left unbound.
        try {
            when (holder) {
                is DateItemViewHolder -> holder.bind(currentList[position] as DateItem)
                is SearchLessonViewHolder -> holder.bind(currentList[position] as Lesson)
            }
        } catch (error: Exception) {
            println(error.message)
        }
    }

}
