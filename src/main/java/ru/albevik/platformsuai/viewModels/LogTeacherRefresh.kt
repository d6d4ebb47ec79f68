/*
 * Prints to standard output whether a refresh result succeeded or failed.
 */
package ru.albevik.platformsuai.viewModels

private fun logTeacherRefresh(result: Result<*>) {
    println(if (result.isSuccess) "Refresh successful" else "Refresh failed")
}
