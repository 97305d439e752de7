package com.ralvilix.mns.fragment.shop.product.refinement

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.components.SortOptionsView
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SortDialogFragment : CustomDialogFragment() {

    /**
     * The view model is shared with the primary navigation fragment of the parent manager. If that
     * fragment is not a ProductListingFragment, the cast throws.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy { (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel() }

    override val isExpanded: Boolean
        get() = false

    override fun getTitle(): String =
        resources.getString(R.string.sort_by)

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val layoutResId: Int
        get() = R.layout.dialog_plp_sort

    override fun initView() {
        contentView.findViewById<SortOptionsView>(R.id.sortOptionsView).build(::onOptionSelected)

        subscribeData(contentView)
    }

    private fun subscribeData(view: View) {
        view.findViewById<SortOptionsView>(R.id.sortOptionsView)
            .submitList(refinementsViewModel.getSortList())
    }

    private fun onOptionSelected(sortOption: Sort) {
        // Tapping the option that is already selected only closes the dialog. It sends no update
        // and no result, so the listing is not refreshed.
        if (!sortOption.isSelected) {
            refinementsViewModel.updateSelectedSort(sortOption)
            // The listing reads RESULT_KEY under REQUEST_KEY to know it should apply the new sort.
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        }
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "sort_request"
        const val RESULT_KEY = "applyChanges"
    }
}
