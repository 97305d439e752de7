/*
 * Resolves AuthViewModel through Koin in the ViewModelStoreOwner returned by the from lambda, so
 * the view model is held in that owner's store rather than the fragment's own.
 */
package com.ralvilix.mns.fragment.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Local helper for getSharedViewModel()
class AuthViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<AuthViewModel> {
    /**
     * The owner is fetched on each invoke, not at construction; qualifier and parameters pass
     * through to getViewModel unchanged.
     */
    override fun invoke(): AuthViewModel =
        from().getViewModel(AuthViewModel::class, qualifier, parameters)
}
