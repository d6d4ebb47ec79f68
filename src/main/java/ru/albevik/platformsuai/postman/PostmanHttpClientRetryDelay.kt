/*
 * Gives a linear back-off of the retry number times 2000 ms, so retry 2 waits 4000 ms.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.HttpRequestRetry

internal object PostmanHttpClientRetryDelay : ((HttpRequestRetry.DelayContext, Int) -> Long) {
    override fun invoke(
        context: HttpRequestRetry.DelayContext,
        retry: Int,
    ): Long {
        return (retry * 2000).toLong()
    }
}
