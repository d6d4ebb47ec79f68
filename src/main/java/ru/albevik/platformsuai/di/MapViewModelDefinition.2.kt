/*
 * Koin definition that builds MapViewModel on the MapRepository binding. The ParametersHolder is
 * ignored, so parameters passed to get have no effect.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.viewModels.MapViewModel

internal object MapViewModelDefinition : Function2<Scope, ParametersHolder, MapViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MapViewModel =
      MapViewModel(
          scope.get<MapRepository>(),
          )
}
