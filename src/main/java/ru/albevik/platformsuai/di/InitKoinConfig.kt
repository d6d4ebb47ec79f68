/*
 * Koin application configuration hook that currently applies no settings.
 */
package ru.albevik.platformsuai.di

import org.koin.core.KoinApplication

internal object InitKoinConfig : Function1<KoinApplication, Unit> {
  override fun invoke(application: KoinApplication): Unit {
  }
}
