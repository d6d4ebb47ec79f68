/*
 * Koin factory that returns a new TestMapDao for MapDaoInterface, so MapRepositoryDefinition
 * receives a DAO with no stored rooms.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.database.map.MapDaoInterface

internal object TestMapDaoDefinition : Function2<Scope, ParametersHolder, MapDaoInterface> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): MapDaoInterface = TestMapDao()
}
