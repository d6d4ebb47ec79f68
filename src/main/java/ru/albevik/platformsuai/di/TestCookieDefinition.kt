/*
 * Koin factory that binds CookieInterface to a fresh TestCookieStore without reading the scope or
 * parameters it receives.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.repository.CookieInterface

internal object TestCookieDefinition : Function2<Scope, ParametersHolder, CookieInterface> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): CookieInterface = TestCookieStore()
}
