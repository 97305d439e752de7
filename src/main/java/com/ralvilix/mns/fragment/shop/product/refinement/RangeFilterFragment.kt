package com.ralvilix.mns.fragment.shop.product.refinement

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.dialog_facet_price.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Dialog for choosing a price range. Picks go straight to the shared view model, and closing it
 * posts whether Apply was tapped.
 */
class RangeFilterFragment : CustomDialogFragment() {

    override val drawableResource = R.drawable.ic_back

    override val isExpanded = true

    override fun initView() {
        // A step size of 0 lets the slider move continuously instead of snapping to steps.
        contentView.priceRange.stepSize = RANGE_SLIDER_DEFAULT_MIN
        updateRange(args.range, refinementsViewModel.getSelectedRange(title))

        contentView.priceRange.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) {
                refinementsViewModel.updateRange(slider.values, title)
                updateTextValues(slider.values)
            }
        }
    }

    private fun updateTextValues(values: MutableList<Float>) {
        contentView.inputStart.setText(Formatter(requireContext()).getPrice(values.minOrNull()?.toDouble() ?: 0.0))
        contentView.inputEnd.setText(Formatter(requireContext()).getPrice(values.maxOrNull()?.toDouble() ?: 0.0))
        contentView.btnApplyRange.isEnabled = true
    }

    private fun updateRange(range: Range, selectedRange: List<Float>?) {
        // Rounding max before comparing means a span under half a unit counts as empty. For
        // example, min 10.0 and max 10.4 give 10 <= 10.
        if (range.maxPrice.roundToInt() <= range.minPrice) {
            // No usable price span: show a disabled placeholder slider with zero prices
            contentView.priceRange.setValues(RANGE_SLIDER_DEFAULT_MIN, RANGE_SLIDER_DEFAULT_MAX)
            contentView.priceRange.isEnabled = false
            contentView.btnApplyRange.isEnabled = false
            contentView.inputStart.setText(Formatter(requireContext()).getPrice(RANGE_SLIDER_DEFAULT_MIN.toDouble()))
            contentView.inputEnd.setText(Formatter(requireContext()).getPrice(RANGE_SLIDER_DEFAULT_MIN.toDouble()))
        } else {
            // Set the bounds before setValues, because the slider rejects values outside
            // valueFrom..valueTo.
            contentView.priceRange.valueFrom = range.minPrice.toFloat()
            contentView.priceRange.valueTo = range.maxPrice.toFloat()

            // Clamp the stored selection into the current bounds. For example, a selection of
            // 5..500 with bounds 20..300 becomes 20..300.
            val minValue = max(range.minPriceSelected, range.minPrice).toFloat()
            val maxValue = min(range.maxPriceSelected, range.maxPrice).toFloat()

            contentView.priceRange.setValues(minValue, maxValue)
            contentView.inputStart.setText(Formatter(requireContext()).getPrice(minValue.toDouble()))
            contentView.inputEnd.setText(Formatter(requireContext()).getPrice(maxValue.toDouble()))
            // Apply is only wired when there is a real span. In the placeholder case the button
            // stays disabled.
            contentView.btnApplyRange.setOnClickListener {
                // Set the flag before cancel() so onCancel reports a confirmed result.
                isConfirmAction = true
                cancel()
            }
        }
    }
    override fun getTitle(): String =
        args.title

    override val layoutResId = R.layout.dialog_facet_price
    /**
     * Stays false on back or outside-tap dismissal, so only Apply yields true.
     */
    private var isConfirmAction = false

    companion object {
        const val REQUEST_KEY = "range_request_key"
        const val RESULT_KEY = "range_result_key"
        const val RANGE_SLIDER_DEFAULT_MIN = 0f
        const val RANGE_SLIDER_DEFAULT_MAX = 1f
    }

    /**
     * Uses the same view model as the ProductListingFragment that is the primary navigation
     * fragment. The cast fails if another fragment is primary.
     */
    private val refinementsViewModel: RefinementsViewModel by lazy { (parentFragmentManager.primaryNavigationFragment as ProductListingFragment).getViewModel() }
    private val args: RangeFilterFragmentArgs by navArgs()

    /**
     * Every close path passes through here, so the result is always posted.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to isConfirmAction)
        )
        super.onCancel(dialog)
    }
}
