/*
 * Koin factory that creates a MapViewModel from the scope's MapRepository. MapModuleDefinitions
 * registers it with single, so every caller shares one view model instance.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.viewModels.MapViewModel

internal object MapViewModelDefinition : Function2<Scope, ParametersHolder, MapViewModel> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): MapViewModel = MapViewModel(scope.get(MapRepository::class, null, null))
}
