/*
 * Installs the Json instance held by a Postman as the content negotiation format, so that requests
 * and responses share its settings.
 */
package ru.albevik.platformsuai.postman

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal class PostmanHttpClientJsonConfig(
    private val postman: Postman,
) : ((ContentNegotiation.Config) -> Unit) {
    override fun invoke(
        config: ContentNegotiation.Config,
    ) {
        config.json(postman.json)
    }
}
