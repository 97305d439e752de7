/*
 * Holds typed references to the my-account screen's views, each looked up by id once at
 * construction, and accepts the AccountViewModel as its only variable. Each lookup is assigned to
 * a non-null property, so an id missing from the layout throws a NullPointerException while the
 * binding is built.
 */
package com.ralvilix.digital.mns.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvilix.core.presentation.account.components.StaticLinksView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.HomeFooterView
import com.ralvilix.mns.component.home.LoyaltyCompleteRegistrationBarCodeView
import com.ralvilix.mns.component.home.LoyaltyRedeemInStoreView
import com.ralvilix.mns.component.home.LoyaltyRegistrationView

/** Binding of layout fragment_my_account; its one variable (BR id 2) is the AccountViewModel. */
class FragmentMyAccountBinding(root: View) : HandWrittenBinding(root) {
    val ivSignOut: ImageView = root.findViewById(R.id.ivSignOut)
    val staticLinksView: StaticLinksView = root.findViewById(R.id.staticLinksView)
    val tvProfileName: TextView = root.findViewById(R.id.tvProfileName)
    val loyaltyRegister: LoyaltyRegistrationView = root.findViewById(R.id.loyaltyRegister)
    val loyaltyCompleteRegisterBarcode: LoyaltyCompleteRegistrationBarCodeView = root.findViewById(R.id.loyaltyCompleteRegisterBarcode)
    val loyaltyRedeemView: LoyaltyRedeemInStoreView = root.findViewById(R.id.loyaltyRedeemView)
    val mHomeFooterView: HomeFooterView = root.findViewById(R.id.mHomeFooterView)
    var viewModel: AccountViewModel? = null

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other variable id is refused by returning false. Id 2 with a value that is not an
        // AccountViewModel throws ClassCastException at the cast.
        if (variableId != 2) return false
        viewModel = value as AccountViewModel?
        return true
    }
}
