/*
 * Shows the root category list in the shop tab and sends a tapped category either to a subcategory
 * screen or to the product list. On view creation it sets up the enclosing ShopFragment's
 * navigation button, builds the list with onCategorySelected as its click handler, and feeds the
 * list from the shared CategoryViewModel's categories. The ShopFragment is found by walking up the
 * parent fragments, so it can only be resolved once this fragment is attached.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.ShopFragment
import kotlinx.android.synthetic.main.fragment_category.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CategoryFragment : BaseFragment(R.layout.fragment_category) {
    /**
     * Koin's sharedViewModel takes the instance from the hosting activity, so the same category
     * data is seen by other fragments of that activity.
     */
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    // This fragment lives in the shop's tabs, inside a NavHostFragment hosted by the ShopFragment
    private val shopFragment by lazy {
        // The first ancestor of type ShopFragment wins; if none exists, first throws
        // NoSuchElementException, so this must only be read while attached inside the shop.
        generateSequence(parentFragment) { it.parentFragment }.first { it is ShopFragment } as ShopFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopFragment.enableBackButton(true, R.drawable.ic_search_24)
        shopFragment.onNavigationClick(true)
        initCategoryView()
    }

    private fun initCategoryView() {
        categoryView.build(::onCategorySelected) {
            layoutManager = LinearLayoutManager(context)
        }
        lifecycleScope.launch {
            // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and
            // each new view gets a fresh one; every emission replaces the whole list.
            categoryViewModel.categories.observe(viewLifecycleOwner, Observer(categoryView::submitList))
        }
    }

    private fun onCategorySelected(rootCategory: Category) {
        categoryViewModel.logCategoryForAnalytics(rootCategory)
        // Only a null subCategories opens the product list; an empty, non-null list still opens
        // the category screen with an empty array.
        rootCategory.subCategories?.toTypedArray()?.let {
            shopFragment.openCategory(
                title = rootCategory.categoryName,
                categoryId = rootCategory.categoryId,
                categoryImage = rootCategory.categoryImageUrl,
                subCategories = it
            )
        } ?: shopFragment.openPLP(
            title = rootCategory.categoryName,
            categoryId = rootCategory.categoryId,
            categoryImage = rootCategory.categoryImageUrl,
            subCategories = null
        )
    }

}
