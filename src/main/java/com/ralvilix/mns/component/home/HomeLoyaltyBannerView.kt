/*
 * Builds a home-screen loyalty banner whose layout is chosen once, at construction, from slotType:
 * the registration banner, the complete-registration banner, or nothing for any other slot type.
 * The constructor inflates the chosen layout into this LinearLayout and keeps it in
 * mLoyaltyBannerView. bindData then wires button clicks to the supplied asset callback, and
 * bindLoyaltyData fills in the cashback amount and the user's first name. Both binders read
 * mLoyaltyBannerView, so they only work after construction with one of the two loyalty slot types.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.flow.StateFlow

/**
 * slotType is read only once in init, so changing it later does not re-inflate the layout, though
 * it still changes which branch bindLoyaltyData takes.
 */
class HomeLoyaltyBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    var slotType: SlotType = SlotType.STATIC_LOYALTY_REGISTER
) : LinearLayout(context, attrs, defStyle), SlotView {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Only the two loyalty branches of init set this, so reading it after construction with any
     * other slot type throws UninitializedPropertyAccessException.
     */
    private lateinit var mLoyaltyBannerView: View

    /**
     * Declared with a bare null, so its type is inferred as Nothing? and it can never hold an
     * asset.
     */
    override val visibleAssetItem = null

    override val visibleItem: StateFlow<Asset?>?
        get() = visibleAssetItem // there is no item list to be visible in home banner

    init {
        when (slotType) {
            SlotType.STATIC_LOYALTY_REGISTER -> {
                mLoyaltyBannerView =
                    layoutInflater.inflate(R.layout.banner_hk_loyalty_registration, this)
                // The denied text starts hidden, yet bindData still gives it a click listener,
                // which can only fire if something else makes it visible.
                val tvRegisterError = mLoyaltyBannerView.rootView
                    .findViewById<TextView>(R.id.tvRegisterDenied)
                tvRegisterError.visibility = View.GONE

            }

            SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                mLoyaltyBannerView =
                    layoutInflater.inflate(R.layout.banner_hk_loyalty_complete_registration, this)
                val tvRegisterError = mLoyaltyBannerView.rootView
                    .findViewById<TextView>(R.id.tvCompleteRegisterDenied)
                tvRegisterError.visibility = View.GONE
                val width = width.toFloat()
                // The gradient runs from the top-left corner to (width, text size) with the three
                // golden colours spaced evenly, because the positions argument is null, and CLAMP
                // repeats the end colours beyond that span.
                val textShader: Shader = LinearGradient(
                    0f, 0f, width, findViewById<TextView>(R.id.tvCashback).textSize,
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.golden1),
                        ContextCompat.getColor(context, R.color.golden2),
                        ContextCompat.getColor(context, R.color.golden3)
                    ),
                    null, Shader.TileMode.CLAMP
                )
                findViewById<TextView>(R.id.tvCashback).paint.shader = textShader // set the paint shader of text view
            }

            else -> {}
        }
    }

    /**
     * Listeners are chosen by slot.slotType, not by this view's slotType, so the two must match;
     * otherwise the lookup finds no such view in the inflated layout and the listener call fails.
     */
    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
        when (slot.slotType) {
            SlotType.STATIC_LOYALTY_REGISTER -> {
                val btnRegister = mLoyaltyBannerView.rootView
                    .findViewById<MaterialButton>(R.id.btnRegister)
                btnRegister.setOnClickListener {
                    // Each click sends a placeholder Asset whose strings and params map are empty,
                    // so only the RedirectPage tells the callback which action was taken, and
                    // slot.slotType is passed along with it.
                    assetCallback(
                        Asset(
                            "",
                            RedirectLink("", "", RedirectPage.LOYALTY_REGISTER, "", mapOf()),
                            "",
                            ""
                        ),
                        slot.slotType
                    )
                }

                val btnRegisterDenied = mLoyaltyBannerView.rootView
                    .findViewById<TextView>(R.id.tvRegisterDenied)
                btnRegisterDenied.setOnClickListener {
                    assetCallback(
                        Asset(
                            "",
                            RedirectLink("", "", RedirectPage.LOYALTY_REGISTER_DENIED, "", mapOf()),
                            "",
                            ""
                        ),
                        slot.slotType
                    )
                }
            }

            SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                val btnRegisterComplete = mLoyaltyBannerView.rootView
                    .findViewById<MaterialButton>(R.id.btnCompleteRegistration)
                btnRegisterComplete.setOnClickListener {
                    assetCallback(
                        Asset(
                            "",
                            RedirectLink("", "", RedirectPage.LOYALTY_COMPLETE_REGISTRATION, "", mapOf()),
                            "",
                            ""
                        ),
                        slot.slotType
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Only the complete-registration banner uses this data, and config is not read. A null
     * loyalty, or any other slotType, leaves the views untouched.
     */
    fun bindLoyaltyData(loyalty: Loyalty?, profile: Profile?, config: Configuration?) {
        if (loyalty != null) {
            when (slotType) {
                SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> {
                    // Points are shown as a currency amount: the Formatter gets them as a Double
                    // with the loyalty currency string, and its result fills the cashback format
                    // string.
                    val cashBack = loyalty.points
                    val cashBackText =
                        Formatter(context).getTotalPriceForCashBack(
                            cashBack.toDouble(),
                            R.string.loyalty_currency,
                            false,
                            true
                        )
                    mLoyaltyBannerView.rootView.findViewById<TextView>(R.id.tvCashback).text =
                        String.format(context.resources.getString(R.string.cashback), cashBackText)

                    // Without a profile, the user label keeps whatever text the layout gave it.
                    if (profile != null)
                        mLoyaltyBannerView.rootView.findViewById<TextView>(R.id.tvUserLabel).text =
                            String.format(
                                context.resources.getString(R.string.register_completer_title),
                                profile.contactDetails.firstName
                            )
                }

                else -> {}
            }
        }
    }
}
