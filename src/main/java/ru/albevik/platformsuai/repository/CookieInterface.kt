package ru.albevik.platformsuai.repository

import io.ktor.http.Cookie
import kotlinx.serialization.Serializable

/**
 * Where the cookies that the server sets are kept between requests and launches.
 */
interface CookieInterface {
    fun saveCookie(cookies: List<SerializableCookie>)
    fun getAllCookie(): List<SerializableCookie>

    /**
     * The parts of a ktor Cookie that are kept.
     */
    @Serializable
    data class SerializableCookie(
        val name: String,
        val value: String,
        val domain: String? = null,
        val path: String? = null,
    ) {
        constructor(cookie: Cookie) : this(cookie.name, cookie.value, cookie.domain, cookie.path)
    }
}
