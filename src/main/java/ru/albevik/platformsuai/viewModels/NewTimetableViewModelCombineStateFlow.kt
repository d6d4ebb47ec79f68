/*
 * Forwards two values to the stored transform and returns its result unchanged.
 */
package ru.albevik.platformsuai.viewModels

class NewTimetableViewModelCombineStateFlow(private val transform: (Any?, Any?) -> Any?) {
    suspend fun invoke(
        first: Any?,
        second: Any?
    ): Any? =
        transform(first, second)
}
