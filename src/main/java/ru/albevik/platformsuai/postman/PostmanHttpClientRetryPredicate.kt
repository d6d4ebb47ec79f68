/*
 * Decides ktor retries from the response status alone.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

internal object PostmanHttpClientRetryPredicate : ((HttpRequestRetry.ShouldRetryContext, HttpRequest, HttpResponse) -> Boolean) {
    override fun invoke(
        context: HttpRequestRetry.ShouldRetryContext,
        request: HttpRequest,
        response: HttpResponse,
    ): Boolean {
        // A 503 returns true and starts a retry, while a 404 or a 200 returns false and is passed
        // on unchanged.
        return response.status.value >= 500
    }
}
