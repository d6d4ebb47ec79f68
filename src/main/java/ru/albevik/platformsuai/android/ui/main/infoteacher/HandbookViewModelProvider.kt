/*
 * Builds a HandbookViewModel on demand through Koin's resolveViewModel. It combines the
 * ViewModelStore of the owner from ownerProducer, the creation extras and the fragment's Koin
 * scope. The store is read at each invoke, so the owner picked there decides which store holds the
 * result.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.albevik.platformsuai.viewModels.HandbookViewModel

/**
 * Resolves [HandbookViewModel] through Koin for the given fragment.
 */
class HandbookViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> HandbookViewModel {
    override fun invoke(): HandbookViewModel {
        return resolveViewModel(
            vmClass = HandbookViewModel::class,
            viewModelStore = ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
