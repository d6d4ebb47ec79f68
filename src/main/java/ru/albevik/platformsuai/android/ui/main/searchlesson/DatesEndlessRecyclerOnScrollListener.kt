package ru.albevik.platformsuai.android.ui.main.searchlesson

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.albevik.platformsuai.data.time.DataTime

/**
 * Requests run a week at a time, starting two days ahead, and stop once currentDay passes maxDay
 * (today plus 13 days).
 */
abstract class DatesEndlessRecyclerOnScrollListener(
    private val mLinearLayoutManager: LinearLayoutManager,
    var currentDay: DataTime = DataTime.now().goToNNextDay(2)
) : RecyclerView.OnScrollListener() {

    var groupId: Int? = null
    var teacherId: Int? = null

    var visibleItemCount = 0
    var totalItemCount = 0
    private var loading: Boolean = true
    private val visibleThreshold = 7
    private val maxDay = DataTime.now().goToNNextDay(13)
    var lastVisibleItem = 0

    /**
     * Сдвигает текущий день на newCurrentDay, если тот позже, при ошибке сбрасывает флаг загрузки
     * и запрашивает следующую неделю, пока не достигнут maxDay
     *
     * The fragment hands on the picked filter's replies as newCurrentDay, the last day it has; they
     * count only while a week asked for is loading. Once the days reach currentDay, the next week is
     * asked for; until then it is asked for again, since loadNextTimetable extends the last day
     * there is, and does nothing before the filter has days.
     */
    fun goNextDays(isError: Boolean = false, newCurrentDay: String? = null) {
        if (newCurrentDay != null && !loading) return
        // currentDay only moves forward, so a reply carrying an earlier date never rewinds the
        // window.
        if (
            newCurrentDay != null &&
            currentDay <= DataTime.parseFromRequestTimeTable(date = newCurrentDay)
        ) {
            currentDay = DataTime.parseFromRequestTimeTable(date = newCurrentDay)
            loading = false
        }
        if (isError) {
            loading = false
        }
        // Compares ISO strings, which sort in date order. The day is advanced before onLoadMore,
        // so the first request uses today plus 9.
        if (!loading && currentDay.isoFormat <= maxDay.isoFormat) {
            loading = true
            currentDay = currentDay.goToNNextDay(7)
        }
        if (loading) onLoadMore(currentDay, groupId = groupId, teacherId = teacherId)
    }

    abstract fun onLoadMore(currentDay: DataTime, groupId: Int? = null, teacherId: Int? = null)

    /**
     * Call this when another filter is picked: its days start over, with nothing asked for yet.
     */
    fun onNewData() {
        currentDay = DataTime.now().goToNNextDay(2)
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = mLinearLayoutManager.itemCount
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()

        // Loads again once the last visible row is within two of the end, and the week asked for
        // last has come.
        if (!loading && currentDay.isoFormat <= maxDay.isoFormat && (lastVisibleItem >= totalItemCount - 2)
        ) {
            goNextDays()
        }
    }
}
