/*
 * Configures a lenient kotlinx Json that skips unknown keys and replaces unusable values with
 * property defaults.
 */
package ru.albevik.platformsuai.postman

import kotlinx.serialization.json.JsonBuilder

internal object PostmanJsonConfig : ((JsonBuilder) -> Unit) {
    override fun invoke(
        builder: JsonBuilder,
    ) {
        builder.apply {
            coerceInputValues = true
            ignoreUnknownKeys = true
        }
    }
}
