package ru.albevik.platformsuai.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.repository.map.MapRepository
import ru.albevik.platformsuai.repository.map.MapService
import ru.albevik.platformsuai.viewModels.MapViewModel

// Регистрирует MapService, MapRepository и MapViewModel как синглтоны в корневой области.
internal object MapModuleDefinitions : Function1<Module, Unit> {
	/**
	 * Order here is free: singles are created lazily on first get, so a definition may depend on
	 * one registered after it.
	 */
	override fun invoke(`$this$module`: Module) {
		run {
			val definition: Function2<Scope, ParametersHolder, MapService> = MapServiceDefinition
			`$this$module`.single(definition = definition)
		}
		run {
			val definition: Function2<Scope, ParametersHolder, MapRepository> = MapRepositoryDefinition
			`$this$module`.single(definition = definition)
		}
		run {
			val definition: Function2<Scope, ParametersHolder, MapViewModel> = MapViewModelDefinition
			`$this$module`.single(definition = definition)
		}
	}
}
