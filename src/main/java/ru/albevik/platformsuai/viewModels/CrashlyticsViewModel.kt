/*
 * Runs crash-report calls on a background coroutine scope and publishes feedback results through a
 * state flow. Callers start sendFeedback and watch feedbackResponseFlow, which holds Loading until
 * the repository answers and then holds that answer. clearFeedbackFlow puts it back to Loading
 * before the next send. Crash logs are sent without publishing any result.
 */
package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.albevik.platformsuai.data.crashlytics.Crash
import ru.albevik.platformsuai.data.crashlytics.CrashResponse
import ru.albevik.platformsuai.data.crashlytics.Feedback
import ru.albevik.platformsuai.dispatchers.ioDispatcher
import ru.albevik.platformsuai.repository.crashlytics.CrashlyticsRepository
import ru.albevik.platformsuai.util.Resource

/**
 * ViewModel для предоставления возможности мультипоточной работы
 */
class CrashlyticsViewModel (
    private val crashlyticsRepository: CrashlyticsRepository
) {
    val crashlyticsScope: CoroutineScope = CoroutineScope(ioDispatcher)
    /**
     * Starting as Loading means watchers see the same state before the first send as after a
     * clear.
     */
    private val _feedbackResponseFlow = MutableStateFlow<Resource<CrashResponse>>(Resource.Loading())
    val feedbackResponseFlow: StateFlow<Resource<CrashResponse>> = _feedbackResponseFlow.asStateFlow()

    fun clearFeedbackFlow(){
        crashlyticsScope.launch(ioDispatcher) {
            _feedbackResponseFlow.emit(Resource.Loading())
        }
    }

    fun createCrashLog(crash: Crash, token: String){
        crashlyticsScope.launch(ioDispatcher) {
           // The result of createLog is discarded, so a failed log upload shows nothing.
           crashlyticsRepository.createLog(crash, token)
        }

    }
    fun sendFeedback(feedback: Feedback, token: String){
        crashlyticsScope.launch(ioDispatcher) {
            val response = crashlyticsRepository.sendFeedback(feedback, token)
            // The repository's Resource is published as-is, so request errors reach watchers as
            // values. If sendFeedback throws, nothing is emitted and the flow keeps its old state.
            _feedbackResponseFlow.emit(response)
        }
    }
}
