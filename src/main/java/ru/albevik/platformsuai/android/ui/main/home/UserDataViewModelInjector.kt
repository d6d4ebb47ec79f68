/*
 * Wraps a UserDataViewModel lookup in a no-argument function returning Any, letting the caller
 * choose when resolution happens. The injector keeps no earlier result, so each invoke repeats the
 * lookup.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.viewModels.UserDataViewModel

// Resolves UserDataViewModel from the Koin scope of the given component when invoked.
class UserDataViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {

    override fun invoke(): Any {
        // The stored qualifier and parameters go to the scope's get unchanged, even when they are
        // null.
        return callbacks.getKoinScope().get(
            clazz = UserDataViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
