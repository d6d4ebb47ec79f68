/*
 * Cookie store that keeps nothing: saved cookies are dropped, and reads always return an empty
 * list.
 */
package ru.albevik.platformsuai.di

import ru.albevik.platformsuai.repository.CookieInterface

class TestCookieStore : CookieInterface {
    override fun getAllCookie(): List<CookieInterface.SerializableCookie> = emptyList()
    override fun saveCookie(cookies: List<CookieInterface.SerializableCookie>) = Unit
}
