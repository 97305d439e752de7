/*
 * Gives an AuthViewModel from Koin, scoped to the ViewModelStoreOwner that from yields, so callers
 * using the same owner get the same instance.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentAuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?,
) : () -> AuthViewModel {
    /**
     * Qualifier and parameters pass straight to Koin, and parameters are used only when the
     * instance is first created.
     */
    override fun invoke(): AuthViewModel = from().getViewModel<com.ralvilix.core.presentation.config.viewmodel.AuthViewModel>(qualifier, parameters)
}
