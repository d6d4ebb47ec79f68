/*
 * Koin definition that builds MapRepository from the MapService and MapDaoInterface bindings.
 * Because MapModule registers it as a single, both are resolved once, on first request.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.database.map.MapDaoInterface
import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.repository.map.MapService

internal object MapRepositoryDefinition : Function2<Scope, ParametersHolder, MapRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MapRepository =
    MapRepository(
        scope.get<MapService>(),
        scope.get<MapDaoInterface>(),
        )
}
