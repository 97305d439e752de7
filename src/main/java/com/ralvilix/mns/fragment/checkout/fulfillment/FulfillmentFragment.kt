/*
 * Hosts the shipping-method step of checkout as two tabs, home delivery and collection in store,
 * built from the navigation arguments. When a store arrives in the arguments, the collection tab
 * is opened first. A PRODUCT_VALIDATION_FAILED error gets a product-removal warning dialog.
 * Confirming that dialog sets a flag on CheckoutFragment and navigates back. Other errors go to
 * the base class.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.checkout.CheckoutFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_fulfillment.view.*

class FulfillmentFragment : FragmentWithAppBar(R.layout.fragment_fulfillment) {

    private val args: FulfillmentFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.co_shipping_method))
        // Order matters: index 0 is home delivery and index 1 is collection, which the
        // selectTab(1) call below relies on.
        val tabTitles = listOf(
            TabFragment(getString(R.string.hd_title), HomeDeliveryFragment(args.address)),
            TabFragment(getString(R.string.cnc_title), CollectionStoreFragment(args.store))
        )
        requireView().tabbedFragmentView.build(this, tabTitles, true)
        if (args.store != null) requireView().tabbedFragmentView.selectTab(1)
    }

    override fun showError(error: UiError?) {
        // Exact string match on the error code; a null error also falls through to
        // super.showError.
        if (error?.errorCode == "PRODUCT_VALIDATION_FAILED") {
            Logger.d("Checkout PaymentMethod fullfilment  PRODUCT_VALIDATION_FAILED")
            findNavController().openConfirmationDialog(
                Error(
                    "",
                    subTitle = resources.getString(R.string.offline_product_removal_warning_1),
                    actionTitle = resources.getString(R.string.ok)
                ),
                true
            )
            // Registered after the dialog is opened; when a result arrives under the
            // confirmation-request key, it marks an offline product as found and pops back.
            setFragmentResultListener("confirmation-request") { _, _ ->
                CheckoutFragment.isOfflineProductFound = true
                activity?.onBackPressed()
            }
        }else{
            super.showError(error)
        }

    }

    private fun openBasket(){
        val parent = parentFragment?.parentFragment
        if (parent is MainFragment){
            parent.navigateTo(R.id.nav_bag)
        }
    }

    override val willHandleError: Boolean
        get() = true
}
