/*
 * Supplies LoyaltyViewModel from the ViewModelStore of the owner chosen by from, so callers using
 * the same owner get the instance already stored there.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getSharedViewModel()
class LoyaltyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<LoyaltyViewModel> {
    /**
     * qualifier selects the definition; parameters, when non-null, is evaluated by Koin to build
     * the view model's arguments.
     */
    override fun invoke(): LoyaltyViewModel =
        from().getViewModel(LoyaltyViewModel::class, qualifier, parameters)
}
