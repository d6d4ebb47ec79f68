/*
 * Koin definition that constructs MediaService around the Postman binding and ignores its
 * parameters. Postman must be bound in some loaded module.
 */
package ru.albevik.platformsuai.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.albevik.platformsuai.postman.Postman
import ru.albevik.platformsuai.repository.news.MediaService

internal object MediaServiceDefinition : Function2<Scope, ParametersHolder, MediaService> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MediaService =
      MediaService(
          scope.get<Postman>(),
          )
}
