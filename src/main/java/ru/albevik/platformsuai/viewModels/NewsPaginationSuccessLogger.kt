/*
 * Prints whether loading the next page succeeded, judged by Result.isSuccess.
 */
package ru.albevik.platformsuai.viewModels

val newsPaginationSuccessLogger: (result: Result<Unit>) -> Unit = {
    println(if (it.isSuccess) "Next page successful loaded" else "Next page loading failed")
}
