/*
 * Provides the LoyaltyViewModel through Koin, looking up its ViewModelStoreOwner lazily through
 * from.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentLoyaltyViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?,
) : () -> LoyaltyViewModel {
    /**
     * The owner decides the lifetime: an activity owner keeps the instance across fragment
     * recreation, while a fragment owner drops it when the fragment's store is cleared.
     */
    override fun invoke(): LoyaltyViewModel = from().getViewModel<LoyaltyViewModel>(qualifier, parameters)
}
