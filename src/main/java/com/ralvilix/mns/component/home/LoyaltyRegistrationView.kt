/*
 * Shows a loyalty registration banner with a register button and a denied notice, inflated
 * straight into this LinearLayout. The constructor reads XML attributes to set the button label
 * and whether the denied notice is visible. bindData wires both taps to one callback. Each tap
 * passes an Asset whose RedirectLink carries only a RedirectPage value, so the caller decides
 * where to go. Taps do nothing until bindData has been called.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton

class LoyaltyRegistrationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Because this view is passed as the root, inflate attaches the layout here and returns this
     * view, so later lookups search its children.
     */
    private val mLoyaltyBannerView: View =
        layoutInflater.inflate(R.layout.banner_hk_loyalty_registration, this)

    init {
        // When the view is built in code with no attributes, the button keeps its layout label and
        // the denied text keeps its layout visibility.
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.LoyaltyRegistrationView)
            var isRegisterDenied = false
            var text: String? = ""
            attributes.apply {
                isRegisterDenied = getBoolean(R.styleable.LoyaltyRegistrationView_isRegisterDenied, false)
                text = getString(R.styleable.LoyaltyRegistrationView_btnText)
                // The typed array is recycled once both values are read and is not touched after
                // this.
                recycle()
            }
            // Fall back to the default label when no button text is given
            if (text.safeGet().isEmpty()) {
                text = context.resources.getString(R.string.register)
            }

            mLoyaltyBannerView.findViewById<MaterialButton>(R.id.btnRegister).text = text
            mLoyaltyBannerView.findViewById<TextView>(R.id.tvRegisterDenied).visible(isRegisterDenied)
        }
    }

    fun bindData(assetCallback: (Asset) -> Unit){
        // The register button goes through SingleClick, while the denied text below uses a plain
        // View.OnClickListener.
        mLoyaltyBannerView.rootView.findViewById<MaterialButton>(R.id.btnRegister).setOnClickListener(object : SingleClick(){
            override fun singleClick(v: View) {
                // Every field but the redirect page is an empty string or an empty map.
                assetCallback(Asset("", RedirectLink("", "", RedirectPage.LOYALTY_REGISTER, "", emptyMap()), "", ""))
            }
        })
        mLoyaltyBannerView.rootView.findViewById<TextView>(R.id.tvRegisterDenied).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                assetCallback(Asset("", RedirectLink("", "", RedirectPage.LOYALTY_REGISTER_DENIED, "", emptyMap()), "", ""))
            }
        })
    }

}
