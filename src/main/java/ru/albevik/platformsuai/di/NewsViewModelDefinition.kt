package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.repository.news.NewsRepository
import ru.albevik.platformsuai.viewModels.NewsViewModel

internal object NewsViewModelDefinition : Function2<Scope, ParametersHolder, NewsViewModel> {
  /**
   * Looked up by class alone, so the application's token provider, the one Function0 binding,
   * matches.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): NewsViewModel =
      NewsViewModel(
          scope.get<NewsRepository>(),
          scope.get<Function0<String>>(),
          )
}
