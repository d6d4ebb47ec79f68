/*
 * Prints to standard output whether a next-page load succeeded or failed.
 */
package ru.albevik.platformsuai.viewModels

private val NextPageResultLogger: (Result<*>) -> Unit = {
    println(
        if (it.isSuccess) "Next page successful loaded"
        else "Next page loading failed"
    )
}
