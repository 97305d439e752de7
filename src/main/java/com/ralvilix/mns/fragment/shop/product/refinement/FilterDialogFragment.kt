package com.ralvilix.mns.fragment.shop.product.refinement

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.ralvilix.mns.utilities.navigateSafe
import kotlinx.android.synthetic.main.dialog_plp_filter.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FilterDialogFragment : CustomDialogFragment() {

    /**
     * Stays false unless the show-products button or a child screen asks to apply, so closing the
     * dialog any other way reports false.
     */
    private var applyChanges = false

    companion object {
        const val REQUEST_KEY = "filter_request"
        const val RESULT_KEY = "filter_result"
    }

    // Shares the view model owned by the product listing screen
    private val refinementsViewModel: RefinementsViewModel by lazy { (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel() }

    override fun getTitle(): String =
        resources.getString(R.string.filter_by)

    override val layoutResId: Int
        get() = R.layout.dialog_plp_filter

    override val isExpanded: Boolean
        get() = true

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override fun initView() {
        contentView.filterOptionsView.build(
            onItemSelect = ::onOptionSelected,
        )
        contentView.filterOptionsView.submitList(refinementsViewModel.getFilters())
        // itemCount both picks the plural form and fills the count, e.g. 1 selects the singular
        // text.
        contentView.btnShowProducts.text = resources.getQuantityString(
            R.plurals.show_products,
            refinementsViewModel.getItemCount(),
            refinementsViewModel.getItemCount()
        ).format()

        contentView.btnShowProducts.setOnClickListener {
            applyChanges = true
            cancel()
        }

        // A child filter screen that reports shouldApply false leaves this dialog open with
        // applyChanges unchanged.
        setFragmentResultListener("checkable_filter_request") { key, bundle ->
            if (key != "checkable_filter_request") return@setFragmentResultListener
            if (bundle.getBoolean("shouldApply")) {
                applyChanges = true
                cancel()
            }
        }
        // Price screen result: only a true flag closes the dialog and applies.
        setFragmentResultListener("range_request_key") { key, bundle ->
            if (key != "range_request_key") return@setFragmentResultListener
            if (bundle.getBoolean("range_result_key")) {
                applyChanges = true
                cancel()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Every cancel path (button, child result, back, outside touch) posts the flag under
        // REQUEST_KEY before the dialog is torn down.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to applyChanges))
        super.onCancel(dialog)
    }

    private fun onOptionSelected(filter: Filter) {
        findNavController().navigateSafe(
            when (filter.type) {
                FilterType.Range -> {
                    // An empty or single-price range, e.g. min 50 and max 50, returns from the
                    // whole method, so tapping it opens nothing.
                    if (filter.range.minPrice >= filter.range.maxPrice) return
                    FilterDialogFragmentDirections.actionFilterDialogToFacetPriceFragment(
                        filter.name,
                        filter.range
                    )
                }

                FilterType.Term -> FilterDialogFragmentDirections.actionFilterDialogToFilterValueFragment(
                    filter.name,
                    filter.items.toTypedArray()
                )

                // Selected ranges open the same value list as term filters, not the price screen.
                FilterType.SelectedRange -> FilterDialogFragmentDirections.actionFilterDialogToFilterValueFragment(
                    filter.name,
                    filter.items.toTypedArray()
                )
            }
        )
    }
}
