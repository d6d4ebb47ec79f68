/*
 * Cookie storage stub: every read returns an empty list and every save discards its input.
 */
package ru.albevik.platformsuai.di

import ru.albevik.platformsuai.repository.CookieInterface

internal class UserDataModuleTestCookies : CookieInterface {
    override fun getAllCookie(): List<CookieInterface.SerializableCookie> = listOf()

    override fun saveCookie(cookies: List<CookieInterface.SerializableCookie>) {}
}
