/*
 * Koin definition that builds NewsRepository from the NewsService, MediaService and
 * NewsDaoInterface bindings, in that constructor order. If any binding is absent, get throws when
 * the repository is first requested.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.database.news.NewsDaoInterface
import ru.albevik.platformsuai.repository.news.MediaService
import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.repository.news.NewsService

internal object NewsRepositoryDefinition : Function2<Scope, ParametersHolder, NewsRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): NewsRepository =
      NewsRepository(
          scope.get<NewsService>(),
          scope.get<MediaService>(),
          scope.get<NewsDaoInterface>(),
          )
}
