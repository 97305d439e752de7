/*
 * Resolves the HomeViewModel through Koin from the ViewModelStoreOwner that from returns at call
 * time, keeping it in that owner's store.
 */
package com.ralvilix.mns.fragment.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeedFragmentHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?, private val from: () -> ViewModelStoreOwner, private val parameters: ParametersDefinition?,
) : () -> HomeViewModel {
    /**
     * With an activity-scoped owner, fragments of the same activity share this one instance.
     */
    override fun invoke(): HomeViewModel = from().getViewModel<com.ralvilix.core.presentation.home.viewmodels.HomeViewModel>(qualifier, parameters)
}
