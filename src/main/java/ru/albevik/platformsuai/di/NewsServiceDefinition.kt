/*
 * Koin definition that constructs NewsService from the Postman binding. Scope parameters are
 * ignored, so every request builds it the same way.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.news.NewsService

internal object NewsServiceDefinition : Function2<Scope, ParametersHolder, NewsService> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): NewsService =
      NewsService(
          scope.get<Postman>(),
          )
}
