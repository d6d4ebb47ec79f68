/*
 * Builds a coroutine dispatcher that runs all its work on one newly started Android handler thread
 * named after id.
 */
package io.realm.kotlin.internal.platform

import android.os.Handler
import android.os.HandlerThread

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal actual fun singleThreadDispatcher(id: String): CoroutineDispatcher {
    val handlerThread = HandlerThread("RealmWriter[$id]")
    handlerThread.start()
    return Handler(handlerThread.looper).asCoroutineDispatcher()
}
