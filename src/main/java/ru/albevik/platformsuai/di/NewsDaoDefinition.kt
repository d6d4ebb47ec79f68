/*
 * Provides a NewsDaoInterface stub as a Koin definition. Every invoke returns a new anonymous
 * instance that ignores its scope and parameters.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.database.news.PubDataBase

// Stub DAO that stores nothing and always reports an empty list
internal object NewsDaoDefinition : Function2<Scope, ParametersHolder, NewsDaoInterface> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): NewsDaoInterface = object : NewsDaoInterface {
    // The items are dropped, so nothing added here ever appears in getAllItemsAsFlow.
    override fun addItems(items: List<PubDataBase>) {

    }

    override fun getAllItemsAsFlow(): Flow<List<PubDataBase>> {
      return flowOf(emptyList())
    }
  }

}
