/*
 * Provides a function object that resolves NewTimetableViewModel from the Koin scope of the given
 * component callbacks.
 */
package ru.albevik.platformsuai.android.ui.main.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.viewModels.NewTimetableViewModel

class HomeTimetableViewModelLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NewTimetableViewModel {
    /**
     * Each call asks Koin again, passing the stored qualifier and parameters supplier.
     */
    override fun invoke(): NewTimetableViewModel = callbacks.getKoinScope().get(NewTimetableViewModel::class, qualifier, parameters)
}
