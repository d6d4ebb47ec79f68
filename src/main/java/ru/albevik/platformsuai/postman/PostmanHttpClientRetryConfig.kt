/*
 * Wires ktor request retries from the sibling predicate, delay and request modifier objects.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.HttpRequestRetry

internal object PostmanHttpClientRetryConfig : ((HttpRequestRetry.Configuration) -> Unit) {
    override fun invoke(
        config: HttpRequestRetry.Configuration,
    ) {
        config.apply {
            // Two retries means a request is sent at most three times.
            maxRetries = 2
            retryIf(block = PostmanHttpClientRetryPredicate)
            delayMillis(block = PostmanHttpClientRetryDelay)
            modifyRequest(block = PostmanHttpClientRetryModify)
        }
    }
}
