// Stand-in for org.koitharu:pausing-coroutine-dispatcher (no registry serves it): the members the app calls, written from its calls.
package org.koitharu.pausingcoroutinedispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Launches [block] on the scope's dispatcher, wrapped so that the coroutine can be paused and resumed. */
fun CoroutineScope.launchPausing(block: suspend CoroutineScope.() -> Unit): PausingJob {
    val dispatcher = PausingDispatcher(coroutineContext[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Default)
    return PausingJob(launch(dispatcher, block = block), dispatcher)
}

/** While paused, the coroutine stops at its next suspension: what it is resumed with waits for [resume]. */
class PausingJob internal constructor(private val job: Job, private val dispatcher: PausingDispatcher) {
    fun pause() = dispatcher.pause()

    fun resume() = dispatcher.resume()

    /** Cancels the coroutine; anything held for it runs, to finish as cancelled. */
    fun cancel() {
        job.cancel()
        dispatcher.resume()
    }
}

internal class PausingDispatcher(private val base: CoroutineDispatcher) : CoroutineDispatcher() {
    private val held = ArrayList<Pair<CoroutineContext, Runnable>>()
    private var paused = false

    override fun isDispatchNeeded(context: CoroutineContext) = synchronized(this) { paused } || base.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(this) {
            if (paused && context[Job]?.isActive != false) {
                held += context to block
                return
            }
        }
        base.dispatch(context, block)
    }

    fun pause() = synchronized(this) { paused = true }

    fun resume() {
        val waiting = synchronized(this) {
            paused = false
            held.toList().also { held.clear() }
        }
        waiting.forEach { (context, block) -> base.dispatch(context, block) }
    }
}
