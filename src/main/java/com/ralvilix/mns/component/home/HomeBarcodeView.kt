/*
 * Renders a home-screen slot with sign-in and register buttons, plus a guest section whose
 * visibility is set separately. bindData wires both buttons to the caller's asset callback. Each
 * button passes a synthetic Asset, whose redirect page selects sign-in or sign-up, together with
 * the slot's type. bindUserView can be called on its own at any time to show or hide the guest
 * layout.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.StateFlow

class HomeBarcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), SlotView {

    /**
     * Always null, so this slot never reports a visible asset.
     */
    override val visibleItem: StateFlow<Asset?>? = null
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this view as root attaches the layout's children to this LinearLayout and
     * returns the root, so the later findViewById lookups search those children.
     */
    private val mHomeBarcodeView = layoutInflater.inflate(R.layout.view_home_barcode, this)


    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
        // The Asset built here carries only the redirect target; every other field is an empty
        // string, false or zero.
        mHomeBarcodeView.findViewById<MaterialButton>(R.id.bSignIn).setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink("", "", RedirectPage.SIGN_IN, "", mapOf()),
                    "",
                    "",
                    false,
                    0
                ), slot.slotType
            )
        }

        mHomeBarcodeView.findViewById<MaterialButton>(R.id.bRegister).setOnClickListener {
            assetCallback.invoke(
                Asset(
                    "",
                    RedirectLink("", "", RedirectPage.SIGN_UP, "", mapOf()),
                    "",
                    "",
                    false,
                    0
                ), slot.slotType
            )
        }
    }

    fun bindUserView(isGuest: Boolean) {
        val llGuest = mHomeBarcodeView.findViewById<LinearLayout>(R.id.llGuest)
        if (isGuest)
            llGuest.show()
        else
            llGuest.gone()
    }
}
