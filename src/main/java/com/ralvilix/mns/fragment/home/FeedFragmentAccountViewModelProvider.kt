/*
 * Resolves an AccountViewModel through Koin from the store owner that from returns, so callers
 * that pass the same owner, such as the hosting activity, share one instance.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentAccountViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?,
) : () -> AccountViewModel {
    /**
     * Calls from on each invoke, so the owner is read at call time rather than at construction.
     */
    override fun invoke(): AccountViewModel = from().getViewModel<com.ralvilix.core.presentation.account.viewmodel.AccountViewModel>(qualifier, parameters)
}
