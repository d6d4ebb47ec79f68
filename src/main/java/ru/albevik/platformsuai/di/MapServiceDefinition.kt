/*
 * Koin factory that wraps the scope's Postman in a MapService and ignores the ParametersHolder.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.map.MapService

internal object MapServiceDefinition : Function2<Scope, ParametersHolder, MapService> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): MapService = MapService(scope.get(Postman::class, null, null))
}
