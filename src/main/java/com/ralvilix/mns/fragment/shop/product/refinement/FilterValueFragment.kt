package com.ralvilix.mns.fragment.shop.product.refinement

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The values of one term facet (the filter-value destination of the filter dialog): each tap toggles
 * the value in RefinementsViewModel; Apply asks the filter dialog to search again.
 */
class FilterValueFragment : CustomDialogFragment(), ItemClickListener<Filter.Item> {
    private val refinementsViewModel: RefinementsViewModel by lazy {
        (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel()
    }
    private val title: String by lazy { requireArguments().getString("title").orEmpty() }
    private val filterItems by lazy {
        requireArguments().getParcelableArray("filterItems").orEmpty().map { it as Filter.Item }
    }

    override val isExpanded = true
    override val drawableResource = R.drawable.ic_back
    override val layoutResId = R.layout.dialog_plp_filter_values
    override fun getTitle() = title

    override fun initView() {
        contentView.findViewById<RecyclerView>(R.id.rvFilterValues).adapter = CheckableFilterAdapter(this, filterItems)
        contentView.findViewById<MaterialButton>(R.id.btnApplyFilter).setOnClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
            cancel()
        }
    }

    override fun onItemSelected(item: Filter.Item) = refinementsViewModel.updateSelectedFilter(item, title)

    companion object {
        const val REQUEST_KEY = "checkable_filter_request"
        const val RESULT_KEY = "shouldApply"
    }
}
