/*
 * Sets ktor timeouts so that a whole request must finish within 30 seconds. Long.MAX_VALUE leaves
 * connecting bounded only by that request limit.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.HttpTimeout

internal object PostmanHttpClientTimeoutConfig : ((HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit) {
    override fun invoke(
        config: HttpTimeout.HttpTimeoutCapabilityConfiguration,
    ) {
        config.apply {
            connectTimeoutMillis = Long.MAX_VALUE
            requestTimeoutMillis = 30000L
        }
    }
}
