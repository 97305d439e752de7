/*
 * Shows a product grid for a brand, category or search term, with an optional row of subcategories
 * and buttons for sort and filter. onViewCreated first seeds RefinementsViewModel with the
 * navigation arguments. initViews then builds the list and category row and starts the first
 * search, and subscribeData reacts to each search result. Every search reads its parameters and
 * sort order from RefinementsViewModel, adds the cached store id, and streams the results into
 * ProductListView along with the current query text. The sort and filter dialogs report back
 * through fragment results, and the customProgress flag decides whether the activity's progress
 * indicator is used.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.components.CategoryView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.navigateSafe
import com.google.android.material.button.MaterialButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProductListingFragment : ProductActionFragment(R.layout.fragment_product_listing) {

    /**
     * Scoped to this fragment through Koin and created lazily on first use, which happens in
     * onViewCreated.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy {
        getViewModel()
    }

    internal val productsViewModel: ProductsViewModel by lazy {
        getViewModel()
    }

    /**
     * Shared rather than fragment-scoped, so the category analytics go through the same instance
     * other screens use.
     */
    private val categoryViewModel: CategoryViewModel by lazy {
        getSharedViewModel()
    }

    private val dataCaching by lazy { getKoin().get<DataCaching>() }
    private val args: ProductListingFragmentArgs by navArgs()
    /**
     * Text handed to ProductListView with every result list; it comes from the title, the search
     * term or the chosen subcategory name.
     */
    private var query: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because initViews calls searchProducts, which reads the
        // search params built from these defaults.
        refinementsViewModel.updateDefaultArguments(args.brandId, args.searchTerm, args.categoryId)
        initViews()
        subscribeData()
    }
    /**
     * True while a search started here is waiting for its first result, so the list's own loading
     * state is shown instead of the activity's; subscribeData sets it false once a result arrives.
     */
    private var customProgress = true

    override val willHandleProgress = true

    override fun showProgress() {
        if (!customProgress) {
            (requireActivity() as RootActivity).showProgress()
        }
    }

    override fun hideProgress() {
        if (!customProgress) {
            (requireActivity() as RootActivity).hideProgress()
        }
        // The list's loading state is stopped whatever the flag is; the nullable lookup tolerates
        // the view being absent.
        requireView().findViewById<ProductListView?>(R.id.productListView)?.stopLoading()
    }

    /**
     * Passed to ProductListView as its block and collected within the view lifecycle.
     * distinctUntilChanged logs a product only when it differs from the previous emission, so
     * emissions A, A, B log A then B. A product with no parent categories is logged under "NA".
     */
    private fun handleVisibleItem(productListView: ProductListView) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            productListView.visibleProductItem?.debounce(0L)?.distinctUntilChanged()?.collect { product ->
                if (product != null) {
                    productsViewModel.logProductListing(listOf(product), product.parentCategories.firstOrNull() ?: "NA")
                    Logger.d("viewed position RECEIVED= for product ID  : ${product.productId}")
                }
            }
        }
    }

    private fun initViews() {
        searchBarFragment.enableBackButton(true)
        // With a title, the title is both the heading and the query; otherwise the heading is
        // hidden.
        if (args.title != null) {
            requireView().findViewById<TextView>(R.id.tvCategoryName).text = args.title
            query = args.title!!
        } else {
            requireView().findViewById<TextView>(R.id.tvCategoryName).gone()
            // Without a title the no-match view names the searched term.
            query = args.searchTerm.orEmpty()
        }
        if (args.categoryImage != null) {
            requireView().findViewById<ImageView>(R.id.ivCategoryImage).loadAsBitmap(args.categoryImage!!)
        } else requireView().findViewById<ImageView>(R.id.ivCategoryImage).gone()
        // Builds the subcategory row before the list so that the first subcategory is already
        // marked selected.
        initCategory()

        // Registers this fragment as the action and bag listener; this must happen before
        // searchProducts, which drives the same view.
        requireView().findViewById<ProductListView>(R.id.productListView).build(
            actionListener = this,
            bagListener = this,
            callback = ::onProductSelected,
            block = ::handleVisibleItem,
        )


        searchProducts()

        requireView().findViewById<MaterialButton>(R.id.btnFilter).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                findNavController().navigateSafe(ProductListingFragmentDirections.actionProductListingFragmentToFilterDialog())
            }
        })
        requireView().findViewById<MaterialButton>(R.id.btnSort).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // The sort dialog opens only when RefinementsViewModel holds sort options, which
                // updateRefinements fills from search results.
                if (refinementsViewModel.getSortList().isNotEmpty()) {
                    findNavController().navigate(ProductListingFragmentDirections.actionProductListingFragmentToSortDialogFragment())
                }

            }
        })

        setFragmentResultListener("sort_request") { requestKey, bundle ->
            if (requestKey == "sort_request") {
                val result = bundle.getBoolean("applyChanges")
                // A new search runs only when the dialog applied changes, and the sort is logged
                // after that search has started.
                if (result) {
                    searchProducts()
                    productsViewModel.logSortProduct(refinementsViewModel.getSelectedSort())
                }
            }
        }
        setFragmentResultListener("filter_request") { requestKey, bundle ->
            if (requestKey == "filter_request") {
                // A positive filter result searches again and logs the filter params; otherwise
                // the checkable filter selections are reset without a new search.
                if (bundle.getBoolean("filter_result")) searchProducts(true)
                else refinementsViewModel.resetCheckableFilters()
            }
        }
    }

    /**
     * Holds the same Category objects as args.subCategories, so toggling isSelected here also
     * changes those objects; it is resubmitted to the CategoryView after each change.
     */
    private val mutableCategories = mutableListOf<Category>()

    private fun initCategory() {
        // Without subcategories the row is never built, and the category stays as given by the
        // arguments.
        if (args.subCategories == null) return

        mutableCategories.apply {
            clear()
            addAll(args.subCategories!!)
            // Clears every selection so that the first entry is the only one selected; get(0)
            // needs at least one subcategory and throws IndexOutOfBoundsException on an empty
            // list.
            forEach { if (it.isSelected) it.isSelected = false }
            get(0).isSelected = true
        }
        // A one-row horizontal grid; the selected item gets dark grey text and a visible
        // indicator, and the others get light grey text with the indicator hidden.
        requireView().findViewById<CategoryView>(R.id.subCategoryView).build(
            categoryOnClick = ::onCategorySelected,
            listItem = R.layout.list_item_category_name,
            onLoadBranchLayoutFactory = {
                this.layoutManager = GridLayoutManager(this.context, 1, RecyclerView.HORIZONTAL, false)
                this.setHasFixedSize(false)
                this.submitList(mutableCategories)
            },
            onCategorySelected = { view ->
                view.findViewById<TextView>(R.id.tvCategoryName).setTextColor(
                    ContextCompat.getColor(view.findViewById<TextView>(R.id.tvCategoryName).context, R.color.dark_grey)
                )
                view.findViewById<ImageView>(R.id.ivCategoryIndicator).show()
            },
            onCategoryDeselected = { view ->
                view.findViewById<TextView>(R.id.tvCategoryName).setTextColor(
                    ContextCompat.getColor(view.findViewById<TextView>(R.id.tvCategoryName).context, R.color.light_grey)
                )
                view.findViewById<ImageView>(R.id.ivCategoryIndicator).gone()
            })
    }

    /**
     * Switching subcategory drops the current sort and filters, moves the selection flag, and
     * searches again under the new category name. Tapping the second of three gives flags false,
     * true, false.
     */
    private fun onCategorySelected(category: Category) {
        refinementsViewModel.clearSelectedSortAndFilter()
        categoryViewModel.logMenuItemAnalytics(category)
        mutableCategories.forEach {
            if (it.isSelected) it.isSelected = false
            if (it.categoryId == category.categoryId) it.isSelected = true
        }
        refinementsViewModel.updateCategory(category.categoryId)
        query = category.categoryName
        searchProducts()
        (requireView().findViewById<CategoryView>(R.id.subCategoryView)).submitList(mutableCategories)
    }

    private fun subscribeData() {
        productsViewModel.searchResult.observe(viewLifecycleOwner, Observer {
            // The count uses a plural resource, so 1 and 5 available products pick different
            // wordings.
            requireView().findViewById<TextView>(R.id.tvProductCount).text = String.format(resources.getQuantityString(R.plurals.bag_items, it.availableProductsCount, it.availableProductsCount))
            refinementsViewModel.updateRefinements(it)
            // Shows the chosen sort's name, falling back to the generic sort label when none is
            // chosen.
            requireView().findViewById<MaterialButton>(R.id.btnSort).text = refinementsViewModel.getSortName() ?: resources.getText(R.string.sort)
            customProgress = false
        })
    }

    /**
     * The list's loading state starts before the request, and customProgress keeps the activity
     * indicator off until the result arrives. collectLatest abandons delivery of an older emission
     * when a newer one arrives.
     */
    private fun searchProducts(isFromFilter : Boolean = false) {
        val productListView = requireView().findViewById<ProductListView>(R.id.productListView)
        productListView.startLoading()
        // The store id is read once, before the coroutine starts, and is written onto the params
        // object inside apply.
        val storeId = dataCaching.storeId
        customProgress = true
        viewLifecycleOwner.lifecycleScope.launch {
            productsViewModel.getProducts(refinementsViewModel.getSearchParams().apply {
                this.storeId = storeId
                // Logging inside apply records the params with the store id already set.
                if (isFromFilter) productsViewModel.logProductFilter(this)
            }, refinementsViewModel.getSortOrder()).collectLatest { data ->
                requireView().findViewById<ProductListView>(R.id.productListView).submitList(data, query)
            }
        }
    }

    /**
     * Hands the tapped product to searchBarFragment.openPDP.
     */
    private fun onProductSelected(product: Product) {
        searchBarFragment.openPDP(product)
    }

    /**
     * Forwards the updated order so that ProductListView can show it against the listed products.
     */
    override fun onOrderUpdated(order: Order) {
        requireView().findViewById<ProductListView>(R.id.productListView).submitOrder(order)
    }
}
