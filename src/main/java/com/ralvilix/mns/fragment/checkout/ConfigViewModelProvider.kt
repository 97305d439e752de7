/*
 * Looks up ConfigViewModel with Koin's getViewModel against whatever ViewModelStoreOwner from()
 * yields, so its lifetime follows that owner.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getSharedViewModel()
class ConfigViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ConfigViewModel> {
    /**
     * from() runs inside invoke, so the owner is resolved when the view model is requested rather
     * than when this object is built.
     */
    override fun invoke(): ConfigViewModel =
        from().getViewModel(ConfigViewModel::class, qualifier, parameters)
}
