/*
 * Gives a lazily called function that fetches Logging from a component's Koin scope.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.logging.Logging

/**
 * Resolves [Logging] from the Koin scope of the given component.
 */
class LoggingInjector (
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<Logging> {
    override fun invoke(): Logging {
        // The lookup runs again on each invoke, with the qualifier and parameters passed as given.
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
