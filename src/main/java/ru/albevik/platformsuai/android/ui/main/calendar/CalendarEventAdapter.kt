/*
 * Turns a day's lessons into an hourly timeline for a RecyclerView, mixing empty hour slots with
 * lesson cards. setNewLessons passes lessons through createItems, which walks the hours 6 to 22,
 * places EmptyTime markers before each lesson and sizes every empty slot by the gap to the item
 * after it. The list then goes to ListAdapter's diffing through submitList. getItemViewType and
 * onCreateViewHolder pick the empty or the lesson layout, and the two inner holders bind them
 * using the adapter's paddingBottom and callbacks. Lesson cards route taps to openDetail or, when
 * there is a single group or teacher, to openSearch.
 */
package ru.albevik.platformsuai.android.ui.main.calendar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.peltatro.searchablespinner.ItemSpinner
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.ItemCalendarEmptyBinding
import ru.albevik.platformsuai.android.databinding.ItemCalendarLessonBinding
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemGroup
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemTeacher
import ru.albevik.platformsuai.data.newtimetable.Lesson
import ru.albevik.platformsuai.data.time.DataTime

/**
 * paddingBottom is the bottom padding, in pixels, of a one-hour empty slot; each EmptyTime scales
 * it by its paddingCoefficient.
 */
class CalendarEventAdapter(
    val paddingBottom: Int,
    private val openDetail: (id: Int) -> Unit,
    private val openSearch: (ItemSpinner) -> Unit,
) : ListAdapter<Any, RecyclerView.ViewHolder>(differ) {
    companion object {
        /**
         * View type ids returned by getItemViewType and read back in onCreateViewHolder.
         */
        private const val typeEmpty = 1
        private const val typeEvent = 2
        /**
         * First and last hour of the timeline, both inclusive, so createItems makes at most 17
         * hour steps.
         */
        private const val startTime = 6
        private const val endTime = 22

        val differ = object : DiffUtil.ItemCallback<Any>() {
            // Lessons count as the same item when their subject is equal, and empty slots when
            // their startTime is equal. Mixed types are never the same item.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is Lesson && newItem is Lesson) {
                    oldItem.subject == newItem.subject
                } else if (oldItem is EmptyTime && newItem is EmptyTime) {
                    oldItem.startTime == newItem.startTime
                } else {
                    false
                }
            }

            // Both branches use equals. EmptyTime is a data class, so a changed paddingCoefficient
            // makes the contents differ and the slot is rebound.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is Lesson && newItem is Lesson) {
                    oldItem == newItem
                } else if (oldItem is EmptyTime && newItem is EmptyTime) {
                    oldItem == newItem
                } else {
                    false
                }
            }
        }
    }

    /**
     * paddingCoefficient is a var because createItems sets it after the item is already in the
     * list.
     */
    data class EmptyTime(
        val startTime: Int,
        var paddingCoefficient: Double = 1.0,
    )

    /**
     * Zero-pads the hour to two digits and appends ":00", for example 7 gives "07:00" and 14 gives
     * "14:00". That way it compares as a string against padded "HH:MM" times.
     */
    private fun getHour(jj: Int) = "$jj".let { hourStr ->
        "${if (jj > 9) "" else "0"}$hourStr${":00"}"
    }

    /**
     * Produces a list of EmptyTime and Lesson in display order. Only one lesson can be taken per
     * hour step.
     */
    private fun createItems(events: List<Lesson>): List<Any> = buildList {
        // The three lists are kept index-aligned, and the loop below removes their heads together.
        val sortedNewEventList: MutableList<Lesson> = events.sortedBy { it.dateTimeSchedule }.toMutableList()
        val sortedNewEventListStartTime: MutableList<String> = sortedNewEventList.map { it ->
            DataTime.parse(it.dateTimeSchedule.split("Z").first()).time
        }.toMutableList()
        val sortedNewEventListEndTime: MutableList<String> = sortedNewEventList.map { it ->
            DataTime.parse(it.dateTimeSchedule.split("Z").first()).endPair().time
        }.toMutableList()

        // Example with one lesson from 09:30 to 11:00. Hours 6 to 9 give EmptyTime because "09:00"
        // < "09:30". Hour 10 adds nothing because "11:00" is not greater than "11:00". Hour 11
        // adds the lesson, and hours 12 to 22 add EmptyTime because no lessons remain.
        for (i in startTime..endTime) {
            if (sortedNewEventListStartTime.isNotEmpty()) {
                // Single-digit hours like "9:30" get a leading zero so the string comparison below
                // matches time order.
                val paddedTime = if (sortedNewEventListStartTime.first()
                        .length < 5
                ) "0" + sortedNewEventListStartTime.first() else sortedNewEventListStartTime.first()
                // Lexicographic comparison of "HH:MM" strings. An hour that starts before the next
                // lesson becomes an empty slot.
                if (getHour(i).compareTo(paddedTime) < 0) {
                    add(EmptyTime(startTime = i))
                } else if (getHour(i + 1).compareTo(sortedNewEventListEndTime[0]) > 0) {
                    sortedNewEventListStartTime.removeFirst()
                    sortedNewEventListEndTime.removeFirst()
                    add(sortedNewEventList.removeFirst())
                }
            } else {
                add(EmptyTime(startTime = i))
            }
        }

        // Scale each empty slot by the hours left until the next item starts
        val iterable = (0..<size.dec()).iterator()
        // Covers indices 0 to size-2, so the last item keeps its coefficient of 1.0. An empty list
        // gives an empty range.
        while (iterable.hasNext()) {
            val indEvent = iterable.next()
            val currEvent = get(indEvent) as? EmptyTime
            currEvent?.let {
                // Between two empty slots the coefficient is their hour difference, normally 1.0.
                // Before a lesson it is the lesson's fractional start minus the slot hour, for
                // example 9.5 - 9 = 0.5 for a 09:30 lesson after slot 9.
                currEvent.paddingCoefficient = if (get(indEvent + 1) is EmptyTime) {
                    (get(indEvent + 1) as EmptyTime).startTime - it.startTime.toDouble()
                } else {
                    val startDateTime = get(indEvent + 1) as Lesson
                    val startTime = DataTime(startDateTime.dateTimeSchedule.split("Z").first())
                    val startTimeArr = startTime.time.split(":")
                    val hours = startTimeArr[0].toInt()
                    val minutes = startTimeArr[1].toInt()
                    (hours.toDouble() + (minutes / 60.0)) - currEvent.startTime
                }
            }
        }
    }


    /**
     * Any item that is not a Lesson is shown with the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is EmptyTime -> typeEmpty
            is Lesson -> typeEvent
            else -> typeEmpty
        }
    }

    /**
     * Each holder type casts to the item type that onCreateViewHolder paired with it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyTimeViewHolder -> {
                holder.bind(currentList[position] as EmptyTime)
            }

            is TabViewHolder -> {
                holder.bind(currentList[position] as Lesson)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        when (viewType) {
            typeEvent -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(
                    R.layout.item_calendar_lesson,
                    parent, false
                )
                return TabViewHolder(inflatedView)
            }

            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val inflatedView = inflater.inflate(
                    R.layout.item_calendar_empty,
                    parent, false
                )
                return EmptyTimeViewHolder(inflatedView)
            }
        }
    }

    /**
     * Rebuilds the timeline from raw lessons. scrollToPosition and afterSubmit run inside
     * submitList's commit callback, so the positions they see match the new list.
     */
    fun setNewLessons(
        newEvents: List<Lesson>,
        afterSubmit: () -> Unit = {},
        scrollToPosition: (Int) -> Unit,
    ) {
        createItems(newEvents).let { items ->
            submitList(items) {
                // Scrolls to the first lesson in the new items, or to the top if the day has none.
                val pos = if (items.filterIsInstance<Lesson>().isNotEmpty()) {
                    val itemsLesson = items.filterIsInstance<Lesson>()
                    items.indexOf(itemsLesson.first())
                } else {
                    0
                }
                scrollToPosition.invoke(pos)
                afterSubmit.invoke()
            }
        }
    }

    inner class EmptyTimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemCalendarEmptyBinding.bind(view)

        fun bind(emptyTime: EmptyTime) {
            // Same "HH:00" format as getHour.
            binding.textTimeCalendarEmpty.text = "${if (emptyTime.startTime > 9) emptyTime.startTime else "0${emptyTime.startTime}"}${":00"}"
            // Only the bottom padding changes, truncated to whole pixels. For example,
            // paddingBottom 100 with coefficient 0.5 gives 50.
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                (paddingBottom * emptyTime.paddingCoefficient).toInt()
            )
        }
    }

    inner class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemCalendarLessonBinding.bind(view)

        fun bind(
            lesson: Lesson,
        ) {
            println("lesson color: ${lesson.subject.disc} ${lesson.subject.color}")
            // Rooms are shown as "building, room" entries, comma-separated.
            val listRoomsNames = lesson.rooms.joinToString {
                "${it.buildingName}, ${it.name}"
            }

            val startTime = DataTime.parse(lesson.dateTimeSchedule.split("Z").first())

            // The subject's own color is used only when it is non-empty and the dark theme is on.
            // Otherwise the color comes from the lesson type.
            binding.containerLesson.backgroundTintList =
                ColorStateList.valueOf(
                    if (
                        lesson.subject.color.isNotEmpty()
                        && itemView.context.isDarkThemeOn()
                    ) {
                        Color.parseColor(lesson.subject.color)
                    } else {
                        getColorForCardEvent(
                            typeLesson = lesson.subject.typeId,
                            context = itemView.context
                        )
                    }
                )
            // The choice between the name and the count uses currentTeachers, but the count shown
            // is lesson.teachers.size.
            binding.chipOwnerEvent.text = if (lesson.currentTeachers.isNotEmpty()) {
                // A single current teacher shows the full name. Two or more show a count with the
                // Russian plural form: an ending of 1 (except 11 to 19) gives the singular, so 21
                // gives the first form, an ending of 2 to 4 gives the second form, so 3 gives the
                // second, and any other count, such as 12, gives the third form.
                if (lesson.currentTeachers.size < 2) {
                    lesson.currentTeachers.first().fullName()
                } else {
                    "${lesson.teachers.size}${
                        if (lesson.teachers.size % 10 == 1 && !(lesson.teachers.size in 11..19)) {
                            " преподаватель"
                        } else if (lesson.teachers.size % 10 in 2..4 && !(lesson.teachers.size in 11..19)) {
                            " преподавателя"
                        } else {
                            " преподавателей"
                        }
                    }"
                }
            } else {
                // With no current teachers, a loading text appears if lesson.teachers is
                // non-empty, and a "no teachers" text otherwise.
                if (lesson.teachers.isNotEmpty()) {
                    "Загружаются..."
                } else {
                    "Нет преподавателей"
                }
            }
            binding.chipPlaceEvent.text = listRoomsNames
            // Same naming and plural rules as the teacher chip, applied to groups.
            binding.chipVisitorsEvent.text = if (lesson.groups.isNotEmpty()) {
                if (lesson.groups.size < 2) {
                    lesson.groups.first().groupName
                } else {
                    "${lesson.groups.size}${
                        if (lesson.groups.size % 10 == 1 && !(lesson.groups.size in 11..19)) {
                            " группа"
                        } else if (lesson.groups.size % 10 in 2..4 && !(lesson.groups.size in 11..19)) {
                            " группы"
                        } else {
                            " групп"
                        }
                    }"
                }
            } else {
                // The loading text depends on the flow's groups, not on lesson.groups.
                if (lesson.flow.groups.isNotEmpty())
                    "Загружаются..."
                else
                    "Нет групп"
            }
            binding.textNameEvent.text = lesson.subject.disc
            binding.textStartTimeCalendarEvent.text = startTime.time
            binding.textEndTimeCalendarEvent.text = startTime.endPair().time
            binding.textTypeCalendarEvent.text = lesson.subject.type

            // openDetail receives the lesson's index among only the Lesson items of currentList,
            // not its adapter position. indexOf relies on Lesson equality.
            binding.containerLesson.setOnClickListener {
                openDetail.invoke(
                    currentList
                        .filterIsInstance<Lesson>()
                        .indexOf(lesson)
                )
            }

            // Exactly one group opens a group search for it. Any other count falls through to the
            // card's detail action.
            binding.chipVisitorsEvent.setOnClickListener {
                if (
                    lesson.groups.isNotEmpty() &&
                    lesson.groups.size == 1
                ) {
                    openSearch.invoke(
                        ItemGroup(
                            name = lesson.groups.first().groupName,
                            id = lesson.groups.first().id,
                            searchId = lesson.groups.first().groupId
                        )
                    )
                } else {
                    binding.containerLesson.performClick()
                }
            }

            // Exactly one current teacher opens a teacher search built from that teacher's fields.
            // Otherwise the tap opens the lesson detail.
            binding.chipOwnerEvent.setOnClickListener {
                if (
                    lesson.currentTeachers.isNotEmpty() &&
                    lesson.currentTeachers.size == 1
                ) {
                    openSearch.invoke(
                        lesson.currentTeachers.first().let { teacher ->
                            ItemTeacher(
                                filter = "${teacher.lastname} ${teacher.firstname} ${teacher.middleName}",
                                name = teacher.fullName(),
                                id = teacher.id,
                                image = teacher.image,
                                imageSite = teacher.imageSite,
                                tid = teacher.tid
                            )
                        }
                    )
                } else {
                    binding.containerLesson.performClick()
                }
            }
        }

        /**
         * Maps the lesson type id to a fixed light or dark tint depending on the theme. Ids not
         * listed use the same pair as type 1.
         */
        private fun getColorForCardEvent(typeLesson: Int, context: Context): Int {
            return Color.parseColor(
                when (typeLesson) {
                    1 -> if (!context.isDarkThemeOn()) "#C8FFDB" else "#1BC688"
                    2 -> if (!context.isDarkThemeOn()) "#D2DCFF" else "#5838D7"
                    3 -> if (!context.isDarkThemeOn()) "#DAF2FF" else "#209CF5"
                    6, 8, 12 -> if (!context.isDarkThemeOn()) "#DED2FF" else "#5838D7"
                    9, 10 -> if (!context.isDarkThemeOn()) "#F3D2FF" else "#9B35EB"
                    7, 11 -> if (!context.isDarkThemeOn()) "#FFD3DB" else "#EF5757"
                    4, 5, 14 -> if (!context.isDarkThemeOn()) "#FFE5DC" else "#EFB257"
                    else -> if (!context.isDarkThemeOn()) "#C8FFDB" else "#1BC688"
                }
            )
        }
    }
}
