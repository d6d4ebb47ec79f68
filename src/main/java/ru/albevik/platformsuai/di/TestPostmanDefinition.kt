/*
 * Koin factory that builds a Postman from the scope's CookieInterface and BuildConfigInterface,
 * with EmptyStringProvider as its third argument.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.BuildConfigInterface
import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.CookieInterface

internal object TestPostmanDefinition : Function2<Scope, ParametersHolder, Postman> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): Postman = Postman(scope.get(CookieInterface::class, null, null), scope.get(BuildConfigInterface::class, null, null), EmptyStringProvider)
}
