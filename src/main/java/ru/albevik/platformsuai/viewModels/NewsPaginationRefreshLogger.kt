/*
 * Prints to standard output whether a refresh Result succeeded or failed.
 */
package ru.albevik.platformsuai.viewModels

val newsPaginationRefreshLogger: (result: Result<Unit>) -> Unit = {
    println(if (it.isSuccess) "Refresh successful" else "Refresh failed")
}
