/*
 * Provides the CategoryViewModel through Koin, taking its ViewModelStoreOwner from the from
 * function, which keeps the view model alive as long as that owner's store.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentCategoryViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?,
) : () -> CategoryViewModel {
    /**
     * If from returns a different owner, a separate instance is created in that owner's store.
     */
    override fun invoke(): CategoryViewModel = from().getViewModel<com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel>(qualifier, parameters)
}
