/*
 * Resolves a ConfigViewModel through Koin from an owner fixed at construction, unlike the
 * providers that take an owner function.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentConfigViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?, private val parameters: ParametersDefinition?,
) : () -> ConfigViewModel {
    /**
     * Repeated invokes on one owner return the instance already kept in that owner's
     * ViewModelStore.
     */
    override fun invoke(): ConfigViewModel = owner.getViewModel<com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel>(qualifier, parameters)
}
