/*
 * Shows one order's details and lets the user reorder its products through BasketViewModel. The
 * order from the navigation arguments is bound at once. subscribeData then asks OrderViewModel for
 * fresh details and rebinds on each emission, storing the product list, checking stock and setting
 * the app bar title. Reordering all lines through the button, or one line through addToBag, shows
 * a non-cancellable progress dialog, waits two seconds on a CountDownTimer and then opens the
 * reorder detail screen. The companion flag isFullReorder and the fields reorderProgressDialog and
 * reorderTimer carry state between these steps, and onDestroyView cleans up the timer and dialog.
 */
package com.ralvilix.mns.fragment.account.order

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ralvilix.core.data.Hosts
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.ReorderProgressDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.order.components.FulfillmentDetailView
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.components.PaymentDetailView
import com.ralvilix.core.presentation.order.components.ReOrderProductView
import com.ralvilix.core.presentation.order.components.SummaryBreakdownView
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.account.SlotDetailsView
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openStoreLocator
import com.google.android.material.button.MaterialButton

import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderDetailFragment : FragmentWithAppBar(R.layout.fragment_order_detail),
    ProductAddButton.Action {
    companion object {
        /**
         * Because it lives in the companion, every instance shares it. Each reorder path sets it
         * just before starting the timer whose navigation passes it on: true for all lines, false
         * for a single line.
         */
        var isFullReorder: Boolean = false
    }

    private val args: OrderDetailFragmentArgs by navArgs()

    private val orderViewModel: OrderViewModel by viewModel()

    private val configViewModel: ConfigViewModel by sharedViewModel()

    private val productsViewModel: ProductsViewModel by viewModel()

    /**
     * This default is used until the configuration emits. A new ratio only reaches the summary
     * view on the next bindOrderData call, such as the next order emission.
     */
    private var loyaltyBurnRatio: Double = 100.0

    /**
     * Koin builds the adapter lazily, with this fragment passed as its definition parameter.
     */
    private val orderItemAdapter: ReOrderProductsAdapter by inject {
        parametersOf(
            this
        )
    }
    /**
     * showProgressDialog replaces this on each reorder, and either the timer's onFinish or
     * onDestroyView dismisses it.
     */
    lateinit var reorderProgressDialog: ReorderProgressDialog
    /**
     * Only the order observer in subscribeData assigns this. Both reorder-all and the stock check
     * read it, so they rely on a details emission having arrived first.
     */
    lateinit var productListUpdated: List<Product>
    /**
     * Holds the single pending navigation delay, so a newer reorder cancels an older one.
     */
    private var reorderTimer: CountDownTimer? = null

    private val basketViewModel: BasketViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)

        requireView().findViewById<ReOrderProductView>(R.id.orderItemsView)
            .build(orderItemAdapter, { })

        requireView().findViewById<ReOrderProductView>(R.id.orderItemsView).initBaglistner(this)

        // Binds the order passed in the navigation arguments, so the screen has content before the
        // fresh details load.
        bindOrderData(args.order)


        subscribeData()


        requireView().findViewById<MaterialButton>(R.id.btnReorderAllBt)
            .setOnClickListener {
                showProgressDialog(requireContext(), 0)
                // Relies on productListUpdated having been set by the order observer. Each click
                // attaches a new observer to the LiveData returned here.
                basketViewModel.reOrderAllItems(productListUpdated)
                    .observe(viewLifecycleOwner) { products ->
                        isFullReorder = true
                        // Sums the stock-capped quantitySelected over the order lines as loaded from the order
                        // details.
                        var totalQuantitySelectedBefore = 0
                        productListUpdated.forEach { totalQuantitySelectedBefore += minOf(it.quantitySelected, it.stock) }

                        var totalQuantitySelectedAfter = 0
                        products.forEach { totalQuantitySelectedAfter += minOf(it.quantitySelected, it.stock) }
                        // Worked example: lines with quantity 3 and stock 5 plus quantity 4 and
                        // stock 2 give 3 + 2 = 5 before. If the returned products sum to 2 after
                        // the same capping, 3 is shown in the dialog and passed on.
                        val totalToBeAdded =
                            totalQuantitySelectedBefore - totalQuantitySelectedAfter
                        reorderProgressDialog.changeTitleAndIcon(
                            totalToBeAdded
                        )
                        val tempArray = Products()
                        tempArray.addAll(products)
                        // Navigation only happens if the returned list is non-empty; otherwise the
                        // dialog just closes after the delay.
                        delayAndMoveToReviewItems(tempArray, totalToBeAdded)
                    }

            }

    }
    lateinit var updatedOrder: Order
    /**
     * Hides the reorder-all button when every checked product has stock of zero or less. Because
     * all returns true for an empty list, an empty result also hides it.
     */
    private fun checkStockStatus() {
        productsViewModel.checkStockStatus(productListUpdated)
            .observe(viewLifecycleOwner) {
                if (it.all { prd -> prd.stock <= 0 }) {
                    requireView().findViewById<MaterialButton>(R.id.btnReorderAllBt).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<MaterialButton>(R.id.btnReorderAllBt).visibility =
                        View.VISIBLE
                }
            }
    }

    private fun subscribeData() {
        // Builds three spans: the label text, the bold order number, and the invoice label used
        // when an invoice exists.
        val titleTxt = SpanWord(resources.getString(R.string.orderNo), font = R.font.primary)
        val valueTxt = SpanWord(args.order.orderNo, font = R.font.primary_bold)
        val txtLink = SpanWord(resources.getString(R.string.invoice_title), font = R.font.primary)
        orderViewModel.getOrderDetails(
            args.order.orderNo
        )

        // Each emission rebinds the whole screen, replaces the product list and reruns the stock
        // check.
        orderViewModel.order.observe(viewLifecycleOwner) {
            bindOrderData(it)
            updatedOrder = it
            productListUpdated = updatedOrder.productList
            checkStockStatus()

            // With an invoice, the title shows the order number followed by the invoice label,
            // which showInvoice makes clickable. Without one, it shows the order-number label and
            // the number.
            if (!updatedOrder.invoiceUrl.isNullOrEmpty())
                setAppBarTitle(
                    Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.orderNoParam),
                        valueTxt,
                        txtLink
                    )
                )
            else {
                setAppBarTitle(
                    Formatter.buildMultipleSpannedString(
                        requireContext(),
                        resources.getString(R.string.orderNoParam),
                        titleTxt,
                        valueTxt,
                    )
                )
            }
        }

        configViewModel.configuration.observe(viewLifecycleOwner) {
            loyaltyBurnRatio = it.loyaltyBurnRatio
        }
    }

    private fun bindOrderData(order: Order) {
        // The status colour is chosen case-insensitively with Locale.ROOT. So "Completed" and
        // "COMPLETED" both give green, "cancelled" in any case gives red, and any other status
        // gives black.
        requireView().findViewById<TextView>(R.id.orderStatus).setTextColor(
            ContextCompat.getColor(
                requireContext(), when (order.orderStatus.lowercase(Locale.ROOT)) {
                    "completed" -> R.color.green_success
                    "cancelled" -> R.color.red
                    else -> R.color.black
                }
            )
        )
        requireView().findViewById<OrderRowView>(R.id.orderDate)
            .setValue(DateUtils.getDateFormatted(order.orderDate))
        requireView().findViewById<OrderRowView>(R.id.orderTotal)
            .setValue(Formatter(requireContext()).getTotalPrice(order.orderTotal))
        requireView().findViewById<TextView>(R.id.orderStatus)
            .setText(order.orderStatus)
        requireView().findViewById<ReOrderProductView>(R.id.orderItemsView)
            .bindData(order)

        requireView().findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
            .bindData(order, loyaltyBurnRatio, false)

        // The payment and slot views are hidden when the order has no payment type or delivery
        // slot. A rebind with a newer order can therefore also hide a view that was shown before.
        order.selectedPaymentType?.let {
            requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView).bindData(it)
            requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView).show()
        } ?: run {
            requireView().findViewById<PaymentDetailView>(R.id.paymentDetailView).gone()
        }

        order.selectedDeliverySlot?.let {
            requireView().findViewById<SlotDetailsView>(R.id.slotDetailsView).bindData(it)
            requireView().findViewById<SlotDetailsView>(R.id.slotDetailsView).show()
        } ?: run {
            requireView().findViewById<SlotDetailsView>(R.id.slotDetailsView).gone()
        }

        // The fulfillment view gets openStoreInMap as its callback for opening a store in the
        // locator.
        requireView().findViewById<FulfillmentDetailView>(R.id.fulfillmentDetailView).bindData(
            order.selectedFulfillmentType, ::openStoreInMap
        )
        showInvoice(order)
    }

    private fun showInvoice(order: Order) {
        // The click listener is only set for a non-null, non-empty invoice URL. The URL is
        // appended as-is as the viewer's url query value.
        order.invoiceUrl?.let { url ->
            if (url.isNotEmpty()) {
                // The invoice is opened through the embedded Google Drive viewer
                val staticData =
                    StaticLink(
                        resources.getString(R.string.invoice_title).toString(),
                        Hosts.url("https://drive.google.com/viewerng/viewer?embedded=true&url=$url")
                    )
                requireView().findViewById<TextView>(R.id.tbTitle)
                    .setOnClickListener {
                        findNavController().onStaticLinkSelected(staticData)
                    }
            }
        }
    }

    private fun openStoreInMap(store: Store) {
        findNavController().openStoreLocator(store)
    }

    /**
     * For a single-line reorder, the dialog title uses the requested quantity. The product is
     * queued for the reorder detail screen only when the view model result is null. For any
     * non-null result the list stays empty and no navigation happens.
     */
    override fun addToBag(product: Product, quantity: Int) {
        showProgressDialog(requireContext(), 0)
        basketViewModel.reorderLineItem(product, quantity)
            .observe(viewLifecycleOwner) {
                isFullReorder = false
                val tempArray = Products()
                if (it == null) tempArray.add(product)
                reorderProgressDialog.changeTitleAndIcon(quantity)
                delayAndMoveToReviewItems(tempArray, quantity)
            }
    }

    private fun showProgressDialog(context: Context, size: Int) {
        // A fresh dialog is built each time and cannot be dismissed by back or an outside touch.
        // It stays open until the timer or onDestroyView closes it.
        reorderProgressDialog = ReorderProgressDialog(context, Success("", ""))
        reorderProgressDialog.setCancelable(false)
        reorderProgressDialog.setCanceledOnTouchOutside(false)
        reorderProgressDialog.show()
    }

    private fun delayAndMoveToReviewItems(products: Products, quantity: Int) {
        // Cancelling first means two quick reorders lead to one navigation, carrying the later
        // products and quantity.
        reorderTimer?.cancel()
        // onFinish runs after about 2000 ms; the 1000 ms ticks do nothing.
        reorderTimer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                reorderProgressDialog.dismiss()
                if (products.isNotEmpty()) {
                    val direction =
                        OrderDetailFragmentDirections.actionOrderDetailFragmentToReorderDetailFragment(
                            products, isFullReorder, quantity
                        )
                    findNavController().navigate(direction)
                }


            }
        }.start()
    }

    override fun onDestroyView() {
        // Cancelling stops onFinish from navigating after the view is gone. The isInitialized
        // check covers screens where no reorder dialog was ever created.
        reorderTimer?.cancel()
        reorderTimer = null
        if (::reorderProgressDialog.isInitialized) reorderProgressDialog.dismiss()
        super.onDestroyView()
    }

    override fun changeQuantity(product: Product) {

    }

    override fun notifyMe() {

    }


}
