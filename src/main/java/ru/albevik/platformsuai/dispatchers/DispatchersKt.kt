/*
 * Exposes the IO and Main coroutine dispatchers as CoroutineContext properties, read again on each
 * access.
 */
package ru.albevik.platformsuai.dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

val ioDispatcher: CoroutineContext get() = Dispatchers.IO

val uiDispatcher: CoroutineContext get() = Dispatchers.Main
