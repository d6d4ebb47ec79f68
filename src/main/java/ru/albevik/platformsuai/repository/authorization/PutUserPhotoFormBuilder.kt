/*
 * Lets an instance be passed wherever a FormBuilder.() -> Unit block is expected, appending one
 * avatar part.
 */
package ru.albevik.platformsuai.repository.authorization

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

// Builds the multipart form part carrying the user's avatar image.
internal class PutUserPhotoFormBuilder(
    private val byteArray: ByteArray,
    private val userId: String,
    private val filename: String
) : Function1<FormBuilder, Unit> {

    override fun invoke(formData: FormBuilder) {
        formData.append(
            "avatar_file",
            byteArray,
            Headers.build {
                append(HttpHeaders.ContentType, "image/png")
                // For example, userId "42" and filename "me.png" give "filename=42_me.png".
                append(HttpHeaders.ContentDisposition, "filename=${userId}_${filename}")
            })
    }
}
