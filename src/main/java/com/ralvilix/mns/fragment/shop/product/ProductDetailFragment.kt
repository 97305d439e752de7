/*
 * Shows the detail screen for one product. It starts with the product passed in the navigation
 * arguments, draws the header and logs a product view. It then replaces that product with the one
 * loaded by id from ProductsViewModel. Each load and each basket change rebinds the header and
 * rebuilds the detail sections from the product and the shared configuration. Any energy section
 * goes to its own horizontal list, and the remaining sections go to the details list.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.core.presentation.shop.product.details.components.SectionView
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.DetailsListView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductDetailFragment :
    ProductActionFragment(R.layout.fragment_product_detail),
    ItemClickListener<Product>, ProductHeaderView.Action {
    private val productsViewModel: ProductsViewModel by viewModel()
    /**
     * The configuration comes from the activity-scoped model, so it is shared with other screens.
     * The products model belongs to this fragment only.
     */
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val args: ProductDetailFragmentArgs by navArgs()
    /**
     * This is set in onViewCreated before any reader runs. Each details emission replaces it, and
     * basket updates change its quantitySelected.
     */
    lateinit var currentProduct: Product
    /**
     * This holds the quantity of this product currently in the bag, taken from the latest basket
     * order.
     */
    private var selectedQuantity = 1

    override fun onItemSelected(item: Product) { }

    override fun onShareItemSelected(product: Product, shareMethod: String) {
        productsViewModel.logShareProduct(shareMethod, product)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before subscribeData and the header binding, because both read
        // currentProduct.
        currentProduct = args.product
        searchBarFragment.enableBackButton(true)
        subscribeData()


        // The header is bound to the navigation copy first, so it shows at once. subscribeData
        // rebinds it when the full details arrive.
        view.findViewById<ProductHeaderView>(R.id.productHeaderView).create {
            setupActionListner(this@ProductDetailFragment)
            bindData(currentProduct, isDetailView = true)
        }

        view.findViewById<SectionView>(R.id.energySection).build(R.layout.item_energy_value) {
            layoutManager = GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
            addItemDecoration(MarginItemDecoration(R.dimen.margin_small))
        }
        appAnalyticsLogger.productView(currentProduct)
    }

    private fun subscribeData() {
        // Each emission replaces the product, rebuilds the sections, rebinds the header and
        // observes the basket, so the shown quantity follows the bag.
        productsViewModel.getProductDetails(args.product.productId).observe(viewLifecycleOwner) { product ->
            currentProduct = product
            initProductDetails()
            requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(currentProduct, this, this, this, true)
            searchBarFragment.basketViewModel.basket.observe(viewLifecycleOwner) { onOrderUpdated(it) }
        }
    }

    fun initProductDetails() {
        // Clearing old observers first stops repeated calls, from each product emission and each
        // basket update, from stacking observers on the configuration.
        configViewModel.configuration.removeObservers(viewLifecycleOwner)

        configViewModel.configuration.observe(viewLifecycleOwner) { configuration ->
            val details = currentProduct.productDetails.sections.toMutableList()
            configuration.stringsEn[""]
            // create description details
            if (currentProduct.shortDescription.isNotBlank()) {
                val sub_details = ArrayList<Section>()
                sub_details.add(Section(currentProduct.shortDescription, emptyList()))
                details.add(
                    0, ProductDetail(resources.getString(R.string.description), sub_details)
                )
            }
            // The first title containing "energy", in any case, feeds the energy row, with each
            // title translated through stringsEn if a key exists. For example, [Description,
            // Energy Values, Ingredients] sends Energy Values' sections to the energy row.
            details.find { it.title.contains("energy", true) }?.let { detail ->

                requireView().findViewById<SectionView>(R.id.energySection).submitList(
                    detail.sections.map { Section(configuration.stringsEn[it.title] ?: it.title, it.bulletPoints) }
                )

            }

            // Energy entries are filtered out here, so the example above leaves [Description,
            // Ingredients] in the details list.
            requireView().findViewById<DetailsListView>(R.id.detailListView).submitList(
                ProductDetails(details).sections.filter { !it.title.contains("energy", true)
                }
            )

        }
    }

    override fun onOrderUpdated(order: Order) {
        // The quantity is recomputed from the order, then the header and sections are rebuilt to
        // reflect it.
        selectedQuantity = currentProduct.getQuantityInBag(order)
        currentProduct.quantitySelected = selectedQuantity
        requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(currentProduct, this, this, this, true)
        initProductDetails()
    }

}
