package ru.albevik.platformsuai.data.time

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime
import java.time.temporal.IsoFields

/**
 * A date and time on the device's clock, as the timetable and the news show it.
 */
data class DataTime(val localDateTime: LocalDateTime) : Comparable<DataTime> {

    /**
     * An ISO date and time, e.g. "2024-09-02T09:30:00"; callers cut a trailing "Z…" off first.
     */
    constructor(dateTime: String) : this(LocalDateTime.parse(dateTime))

    /**
     * The day as "yyyy-MM-dd": the key of a timetable day, ordered as text.
     */
    val isoFormat: String get() = localDateTime.date.toString()

    /**
     * 1 for Monday to 7 for Sunday.
     */
    val dayOfWeek: Int get() = localDateTime.dayOfWeek.isoDayNumber
    val dayOfMonth: Int get() = localDateTime.dayOfMonth
    val year: Int get() = localDateTime.year

    /**
     * "HH:mm", ordered as text.
     */
    val time: String get() = "%02d:%02d".format(localDateTime.hour, localDateTime.minute)

    /**
     * The same time n days later (earlier for a negative n).
     */
    fun goToNNextDay(n: Int): DataTime =
        DataTime(localDateTime.date.plus(n, DateTimeUnit.DAY).atTime(localDateTime.time))

    fun tomorrow(): DataTime = goToNNextDay(1)

    /**
     * The ISO week number (1..53), as a week's timetable is asked for; nextWeek is the next one's.
     */
    val week: Int get() = localDateTime.date.toJavaLocalDate().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    val nextWeek: Int get() = goToNNextDay(7).week

    /**
     * "dd.MM.yyyy"; dateAndTime adds " HH:mm".
     */
    fun getDate(): String = "%02d.%02d.%d".format(dayOfMonth, localDateTime.monthNumber, year)
    val dateAndTime: String get() = "${getDate()} $time"

    /**
     * "Пн" to "Вс".
     */
    val shortcutDayOfWeek: String get() = shortcutsDaysOfWeek[dayOfWeek - 1]

    /**
     * The day and the month's name, e.g. "2 сентября"; dateForTimeTable puts the weekday first.
     */
    fun getDayAndMouth(): String = "$dayOfMonth ${mouths[localDateTime.monthNumber - 1]}"
    val dateForTimeTable: String get() = "$shortcutDayOfWeek, ${getDayAndMouth()}"

    /**
     * The end of a lesson that starts at this time and lasts duration minutes.
     */
    fun endPair(duration: Int = 90): DataTime =
        DataTime(localDateTime.toInstant(TimeZone.UTC).plus(duration, DateTimeUnit.MINUTE).toLocalDateTime(TimeZone.UTC))

    fun getStartAndEndTime(duration: Int = 90): String = "$time – ${endPair(duration).time}"

    /**
     * The day ("yyyy-MM-dd"): foundClosedPair picks a day's lessons by it.
     */
    override fun toString(): String = isoFormat

    override fun compareTo(other: DataTime): Int = localDateTime.compareTo(other.localDateTime)

    companion object {
        private val shortcutsDaysOfWeek = listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс")
        private val mouths = listOf(
            "января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"
        )

        /**
         * The present moment in UTC, ISO 8601, e.g. "2024-09-02T06:30:00.123Z".
         */
        val UTCTime: String get() = Clock.System.now().toString()

        /**
         * The present local time for log lines, e.g. "2024-09-02 09:30:00".
         */
        fun getTime(): String = now().localDateTime.let {
            "${it.date} %02d:%02d:%02d".format(it.hour, it.minute, it.second)
        }

        fun now(): DataTime = DataTime(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()))

        fun parse(dateTime: String): DataTime = DataTime(dateTime)

        /**
         * A timetable day key ("yyyy-MM-dd") at midnight.
         */
        fun parseFromTimeTable(day: String): DataTime = DataTime(LocalDate.parse(day).atTime(0, 0))

        /**
         * A day as the timetable requests name it ("yyyy-MM-dd"), at midnight.
         */
        fun parseFromRequestTimeTable(date: String): DataTime = parseFromTimeTable(date)

        /**
         * Monday of the present week at midnight.
         */
        fun getStartThisWeek(): DataTime = now().localDateTime.date.let {
            DataTime(it.minus(it.dayOfWeek.isoDayNumber - 1, DateTimeUnit.DAY).atTime(0, 0))
        }
    }
}
