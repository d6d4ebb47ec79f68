/*
 * Gives a function object that fetches Logging from the Koin scope of the given component
 * callbacks.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.logging.Logging

class HomeLoggingLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Logging {
    /**
     * Resolves on each call with the stored qualifier and parameters, with nothing cached here.
     */
    override fun invoke(): Logging = callbacks.getKoinScope().get(Logging::class, qualifier, parameters)
}
