// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.albevik.platformsuai.viewModels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Flow of T8 built from the latest values of flows. Only indices 0 to 6 reach transform, so flows
 * needs at least seven entries, ordered as T1 to T7.
 */
private class CombinedFlow<
        out T1 : Any?,
        out T2 : Any?,
        out T3 : Any?,
        out T4 : Any?,
        out T5 : Any?,
        out T6 : Any?,
        out T7 : Any?,
        out T8 : Any?
        >(
    private val flows: Array<Flow<Any?>>,
    private val transform: suspend (
        T1, T2, T3, T4,
        T5, T6, T7
    ) -> T8,
) : Flow<T8> {
    override suspend fun collect(collector: FlowCollector<T8>) {
        // Emits once every flow has produced a value and again on each later emission. The casts
        // are unchecked, so a flow of the wrong type is not caught here.
        // typed here: the internal call gives its lambda no suspend type of its own
        val emitTransformed: suspend FlowCollector<T8>.(Array<Any?>) -> Unit = {
                emit(
                    transform(
                        @Suppress("UNCHECKED_CAST")
                        it[0] as T1,
                        @Suppress("UNCHECKED_CAST")
                        it[1] as T2,
                        @Suppress("UNCHECKED_CAST")
                        it[2] as T3,
                        @Suppress("UNCHECKED_CAST")
                        it[3] as T4,
                        @Suppress("UNCHECKED_CAST")
                        it[4] as T5,
                        @Suppress("UNCHECKED_CAST")
                        it[5] as T6,
                        @Suppress("UNCHECKED_CAST")
                        it[6] as T7,
                    )
                )
            }
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls(flows.size) },
            transform = emitTransformed
        )
    }
}
