/*
 * Resolves a ProductsViewModel through Koin from an owner bound at construction, so every invoke
 * targets the same store.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentProductsViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?, private val parameters: ParametersDefinition?,
) : () -> ProductsViewModel {
    /**
     * The first call creates the instance with parameters, and later calls return it unchanged.
     */
    override fun invoke(): ProductsViewModel = owner.getViewModel<com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel>(qualifier, parameters)
}
