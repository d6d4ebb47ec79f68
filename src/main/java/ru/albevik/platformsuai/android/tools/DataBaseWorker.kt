/*
 * Background WorkManager job that refreshes cached news, timetable and recent classroom data
 * through view models injected by Koin. The three writes run in order on the worker's thread. The
 * first exception skips the remaining writes and ends the work as failed.
 */
package ru.albevik.platformsuai.android.tools

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent.inject
import ru.albevik.platformsuai.viewModels.MapViewModel
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel
import ru.albevik.platformsuai.viewModels.NewsViewModel

class DataBaseWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val newsViewModel: NewsViewModel by inject(NewsViewModel::class.java)
    private val timetableViewModel: NewTimetableViewModel by inject(NewTimetableViewModel::class.java)
    private val mapViewModel: MapViewModel by inject(MapViewModel::class.java)

    override fun doWork(): Result {
        try {
            newsViewModel.writeNewsInCache()
            timetableViewModel.writeInDataBase()
            mapViewModel.writeRecentClassRoomInCache()
        } catch (e: Exception) {
            // The exception message is put into the output Data under the key error. A null
            // message is stored as the text null.
            return Result.failure(Data.Builder().putString("error", e.message.toString()).build())
        }
        return Result.success()
    }
}
