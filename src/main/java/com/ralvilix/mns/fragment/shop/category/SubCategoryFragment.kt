/*
 * Shows a shop sub-category screen: a header built from the navigation arguments, then a list of
 * the sibling sub-categories. Tapping a row logs analytics through the shared CategoryViewModel
 * and asks the enclosing ShopFragment to open a product listing for that category. The screen
 * reaches ShopFragment by walking up through its NavHostFragment, so it only works when hosted
 * inside that hierarchy.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.components.CategoryView
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.ShopFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubCategoryFragment : BaseFragment(R.layout.fragment_subcategory) {

    /**
     * The casts assume the direct parent is a NavHostFragment whose parent is ShopFragment. Any
     * other hosting throws ClassCastException on first access. Being lazy, the lookup runs in
     * onViewCreated, when the fragment is already attached.
     */
    private val shopFragment: ShopFragment by lazy {
        ((parentFragment as NavHostFragment).requireParentFragment() as ShopFragment)
    }

    private val args: SubCategoryFragmentArgs by navArgs()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopFragment.enableBackButton(true)
        initCategoryView()
    }

    private fun initCategoryView() {
        // A null title hides the name view instead of leaving it blank; a null image hides the
        // image view the same way.
        args.title?.let {
            requireView().findViewById<TextView>(R.id.tvCategoryName).text = it
        } ?: requireView().findViewById<TextView>(R.id.tvCategoryName).gone()

        args.categoryImage?.let { imageUrl ->
            requireView().findViewById<ImageView>(R.id.ivCategoryImage).loadAsBitmap(imageUrl)
        } ?: requireView().findViewById<ImageView>(R.id.ivCategoryImage).gone()

        // build sets the row click callback, the row layout and the layout-manager factory before
        // the filtered list is submitted below.
        requireView().findViewById<CategoryView>(R.id.categoryView)
            .build(
                categoryOnClick = { onCategorySelected(it) },
                listItem = R.layout.list_item_sub_categories,
                onLoadBranchLayoutFactory = initSubCategoryLayout()
            )

        // Show every sub category except the one currently opened
        args.subCategories?.let{
            // For example, with sub-categories A, B and C and args.categoryId equal to B, only A
            // and C are shown. A null subCategories array leaves the list unset.
            requireView().findViewById<CategoryView>(R.id.categoryView).submitList(
                it.filter { it.categoryId != args.categoryId }.toList()
            )
        }
    }
    /**
     * Returns a function rather than applying it; CategoryView calls it with itself, which gives
     * the list a vertical LinearLayoutManager.
     */
    private fun initSubCategoryLayout():(CategoryView) -> Unit = {
        it.layoutManager = LinearLayoutManager(it.context)
    }

    /**
     * The header image passed on is this screen's args.categoryImage, not one taken from the
     * tapped category, so the same image carries down each level. Child sub-categories become an
     * array because the arguments hold Array<Category>.
     */
    private fun onCategorySelected(rootCategory: Category) {
        /**Log Analytics - Sub Category Click**/
        categoryViewModel.logSubCategoryAnalytics(rootCategory = rootCategory)

        shopFragment.openPLP(
            title = rootCategory.categoryName,
            categoryId = rootCategory.categoryId,
            categoryImage = args.categoryImage,
            subCategories = rootCategory.subCategories?.toTypedArray()
        )
    }
}
