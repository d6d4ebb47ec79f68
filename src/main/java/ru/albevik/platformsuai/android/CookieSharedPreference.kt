/*
 * Keeps cookies as a set of JSON strings under one SharedPreferences key. It mirrors them in a
 * list that is loaded on first read and replaced on each save.
 */
package ru.albevik.platformsuai.android

import android.content.Context
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ru.albevik.platformsuai.repository.CookieInterface

/**
 * Хранение Cookie в SharedPreferences
 */
class CookieSharedPreference(private val context: Context) : CookieInterface {
    private val cookieTag: String = "cookie"

    /**
     * An empty list means "not loaded", so when nothing is stored, every read goes back to
     * SharedPreferences.
     */
    var cookies: List<CookieInterface.SerializableCookie> = emptyList()

    override fun getAllCookie(): List<CookieInterface.SerializableCookie> {
        if (cookies.isEmpty()) {
            cookies = context.getSharedPreferences(cookieTag, Context.MODE_PRIVATE)
                .getStringSet(cookieTag, emptySet())?.map {
                    // The stored set has no order, so the order of the returned list need not
                    // match the order in which cookies were saved.
                    Json.decodeFromString<CookieInterface.SerializableCookie>(it)
                } ?: emptyList()
        }
        return cookies
    }

    override fun saveCookie(cookies: List<CookieInterface.SerializableCookie>) {
        this.cookies = cookies
        context.getSharedPreferences(cookieTag, Context.MODE_PRIVATE).edit().apply {
            // Two cookies whose JSON is identical collapse into one entry. commit writes
            // synchronously on the calling thread.
            putStringSet(cookieTag, cookies.map { Json.encodeToString(it) }.toSet())
            commit()
        }
    }
}
