/*
 * Supplies the ContentViewModel from Koin, held in the store of the owner given at construction.
 */
package com.ralvilix.mns.fragment.home

import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentContentViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?, private val parameters: ParametersDefinition?,
) : () -> ContentViewModel {
    /**
     * The qualifier picks among Koin definitions of ContentViewModel, and null uses the
     * unqualified one.
     */
    override fun invoke(): ContentViewModel = owner.getViewModel<com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel>(qualifier, parameters)
}
