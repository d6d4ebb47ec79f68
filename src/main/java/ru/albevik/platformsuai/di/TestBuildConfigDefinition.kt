/*
 * Koin factory that answers each request for BuildConfigInterface with a new TestBuildConfig,
 * ignoring both scope and parameters.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.BuildConfigInterface

internal object TestBuildConfigDefinition : Function2<Scope, ParametersHolder, BuildConfigInterface> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): BuildConfigInterface = TestBuildConfig()
}
