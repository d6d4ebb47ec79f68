/*
 * Koin factory that builds a MapRepository from the MapService and MapDaoInterface already bound
 * in the scope it is given.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.repository.map.MapService

internal object MapRepositoryDefinition : Function2<Scope, ParametersHolder, MapRepository> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): MapRepository = MapRepository(scope.get(MapService::class, null, null), scope.get(MapDaoInterface::class, null, null))
}
