package ru.albevik.platformsuai.di

import org.koin.core.module.Module

// Регистрирует MapService, MapRepository и MapViewModel как синглтоны в корневой области.
internal object MapModuleDefinitions : Function1<Module, Unit> {
	/**
	 * Order here is free: singles are created lazily on first get, so a definition may depend on
	 * one registered after it.
	 */
	override fun invoke(module: Module) {
		module.single(definition = MapServiceDefinition)
		module.single(definition = MapRepositoryDefinition)
		module.single(definition = MapViewModelDefinition)
	}
}
