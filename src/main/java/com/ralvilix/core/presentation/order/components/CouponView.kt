/*
 * Renders an expandable coupon panel where the user submits a code or removes the applied one. The
 * host reacts through Callback and reports the outcome back through setCoupon. Only setCoupon
 * records the current code, so the remove button does nothing until a non-empty list has been set.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.error

import kotlinx.android.synthetic.main.layout_coupon_view.view.*

class CouponView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var currentCouponCode: String? = null
    private var isCouponApplied: Boolean = false

    init {
        View.inflate(context, R.layout.layout_coupon_view, this)
        tvPromoHeader.setOnClickListener {
            // Selected is computed before the toggle, so it becomes true exactly when the panel is
            // about to expand.
            tvPromoHeader.isSelected = expandableLayout.state == ExpansionLayoutState.COLLAPSED
            expandableLayout.toggle()
        }
    }

    fun enableCouponCallback(callback: Callback) {
        submitDiscountCode.setOnClickListener {
            val couponCode = discountCodeInput.text.toString()
            // Only emptiness is checked, so a single space still counts as a code.
            if (couponCode.isNotEmpty()) callback.apply(couponCode)
        }
        tvCouponRemoveBtn.setOnClickListener {
            currentCouponCode?.let(callback::remove)
        }
    }

    // Only the first applied coupon is used: with two applied coupons, just coupon[0] is displayed
    // and removable. The error is cleared first and set last, so an error passed in survives the
    // state update.
    fun setCoupon(coupon: List<AppliedCoupon>, couponCode: Coupon? = null) {
        discountCodeInput.error(discountCodeLayout, null)
        isCouponApplied = coupon.isNotEmpty()

        if (isCouponApplied) {
            currentCouponCode = coupon[0].couponCode
            expandableLayout.expand()
            tvCouponRemoveBtn.show()
            tvCouponRemoveBtn.text =
                resources.getString(R.string.coupon_code_applied)
                    .format(coupon[0].couponCode)
            discountCodeLayout.gone()
        } else if (!isCouponApplied) {
            tvCouponRemoveBtn.gone()
            currentCouponCode = null
            tvCouponRemoveBtn.text = ""
            discountCodeLayout.show()
        }

        couponCode?.let {
            discountCodeInput.error(discountCodeLayout, it.message
                ?: resources.getString(R.string.coupon_code_invalid).format(it.code))
        }
    }

    interface Callback {
        fun apply(couponCode: String)
        fun remove(couponCode: String)
    }
}
