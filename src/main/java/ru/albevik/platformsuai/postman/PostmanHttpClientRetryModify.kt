/*
 * Marks each retried request with an X_RETRY_COUNT header that holds the current retry count, so
 * the server can tell retries apart.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequestBuilder

internal object PostmanHttpClientRetryModify : ((HttpRequestRetry.ModifyRequestContext, HttpRequestBuilder) -> Unit) {
    override fun invoke(
        context: HttpRequestRetry.ModifyRequestContext,
        builder: HttpRequestBuilder,
    ) {
        builder.headers.append("X_RETRY_COUNT", context.retryCount.toString())
    }
}
