/*
 * Prints to standard output whether a refresh succeeded or failed.
 */
package ru.albevik.platformsuai.viewModels

private val RefreshResultLogger: (Result<*>) -> Unit = {
    println(
        if (it.isSuccess) "Refresh successful"
        else "Refresh failed"
    )
}
