/*
 * Koin factory that builds a MapService from the scope's Postman, the same way
 * MapServiceDefinition does; the parameters go unused.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.map.MapService

internal object TestMapServiceDefinition : Function2<Scope, ParametersHolder, MapService> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): MapService = MapService(scope.get(Postman::class, null, null))
}
