/*
 * Maps native log levels onto a Kotlin enum whose priority rises from ALL to NONE, so levels can
 * be compared numerically.
 */
package io.realm.kotlin.log

import io.realm.kotlin.internal.interop.CoreLogLevel

// These levels are ordered by priority from low to high
internal enum class LogLevel(val priority: Int) {
    ALL(0),
    TRACE(1),
    DEBUG(2),
    INFO(3),
    WARN(4),
    ERROR(5),
    WTF(6),
    NONE(7);

    companion object {
        /**
         * Several core levels collapse: ALL becomes TRACE, so ALL never comes back from here, and
         * DETAIL and INFO both become INFO; any other value throws.
         */
        fun fromCoreLogLevel(coreLogLevel: CoreLogLevel): LogLevel =
            when (coreLogLevel) {
                CoreLogLevel.RLM_LOG_LEVEL_ALL -> TRACE
                CoreLogLevel.RLM_LOG_LEVEL_TRACE -> TRACE
                CoreLogLevel.RLM_LOG_LEVEL_DEBUG -> DEBUG
                CoreLogLevel.RLM_LOG_LEVEL_DETAIL -> INFO
                CoreLogLevel.RLM_LOG_LEVEL_INFO -> INFO
                CoreLogLevel.RLM_LOG_LEVEL_WARNING -> WARN
                CoreLogLevel.RLM_LOG_LEVEL_ERROR -> ERROR
                CoreLogLevel.RLM_LOG_LEVEL_FATAL -> WTF
                CoreLogLevel.RLM_LOG_LEVEL_OFF -> NONE
                else -> throw IllegalArgumentException("Invalid core log level: $coreLogLevel")
            }
    }
}
