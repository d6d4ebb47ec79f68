// Stand-in for com.shrikanthravi.collapsiblecalendarview (no registry serves it): the members the app calls, written from its calls.
package com.shrikanthravi.collapsiblecalendarview.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows a month (title with the previous and next month buttons, the week day names, the days in rows of
 * seven from [firstDayOfWeek]); a tap on a day selects it and tells the listener. Today is selected at first.
 */
class CollapsibleCalendar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * This stub has no week view and never collapses, so nothing calls onWeekChange. The library's
     * calendar can collapse to a single week and calls onWeekChange when that week changes.
     */
    interface CalendarListener {
        fun onDaySelect()
        fun onItemClick(v: View?)
        fun onDataUpdate()
        fun onMonthChange()
        fun onWeekChange(position: Int)
    }

    class Day(val year: Int, val month: Int, val day: Int)

    /** The first column's day: 0 Sunday, 1 Monday, … 6 Saturday. */
    var firstDayOfWeek = 0
        set(value) {
            field = value
            redraw()
        }

    /** The month shown: its year and its month, 0 for January. */
    var year: Int
        private set
    var month: Int
        private set

    var selectedDay: Day
        private set

    private var listener: CalendarListener? = null

    init {
        orientation = VERTICAL
        val today = Calendar.getInstance()
        year = today.get(Calendar.YEAR)
        month = today.get(Calendar.MONTH)
        selectedDay = Day(year, month, today.get(Calendar.DAY_OF_MONTH))
        redraw()
    }

    fun setCalendarListener(listener: CalendarListener?) {
        this.listener = listener
    }

    private fun showMonth(step: Int) {
        val shown = Calendar.getInstance().apply { set(year, month, 1); add(Calendar.MONTH, step) }
        year = shown.get(Calendar.YEAR)
        month = shown.get(Calendar.MONTH)
        redraw()
        listener?.onMonthChange()
    }

    private fun redraw() {
        removeAllViews()
        val first = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        addView(row(
            cell("‹") { showMonth(-1) },
            cell(SimpleDateFormat("LLLL yyyy").format(first.time), weight = 5f),
            cell("›") { showMonth(1) },
        ))
        val names = DateFormatSymbols().shortWeekdays   // [1] Sunday … [7] Saturday
        addView(row(*Array(7) { cell(names[(firstDayOfWeek + it) % 7 + 1]).apply { setTextColor(Color.GRAY) } }))
        val blanks = (first.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOfWeek + 7) % 7
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (week in 0 until (blanks + days + 6) / 7) {
            addView(row(*Array(7) {
                val day = week * 7 + it - blanks + 1
                if (day !in 1..days) cell("") else cell(day.toString()) { v ->
                    selectedDay = Day(year, month, day)
                    listener?.onItemClick(v)
                    listener?.onDaySelect()
                    redraw()
                }.apply {
                    if (selectedDay.year == year && selectedDay.month == month && selectedDay.day == day) {
                        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5))
                        setTextColor(Color.WHITE)
                    }
                }
            }))
        }
        listener?.onDataUpdate()
    }

    private fun row(vararg cells: View) = LinearLayout(context).apply { cells.forEach { addView(it) } }

    private fun cell(text: String, weight: Float = 1f, onClick: ((View) -> Unit)? = null) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
        onClick?.let { click -> setOnClickListener { click(it) } }
    }
}
