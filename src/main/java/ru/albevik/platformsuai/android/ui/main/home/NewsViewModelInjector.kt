/*
 * Wraps a NewsViewModel lookup in a no-argument function returning Any, so the caller chooses when
 * resolution happens. Each invoke performs a new lookup.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.viewModels.NewsViewModel

// Resolves NewsViewModel from the Koin scope of the given component when invoked.
class NewsViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {

    override fun invoke(): Any {
        // A null qualifier or null parameters are passed unchanged to the scope's get.
        return callbacks.getKoinScope().get(
            clazz = NewsViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
