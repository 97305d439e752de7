/*
 * Inflates the color-variants layout into this LinearLayout and binds a list of variants to it.
 * bindData takes the first variant with isSelected set and writes a title that pairs the colour
 * label with that variant's name in the bold font. It then sets up the embedded
 * ColorVariantListView with the click callback and two background styles, and submits the whole
 * list.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import kotlinx.android.synthetic.main.view_color_variants.view.*

class ColorVariantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val colorVariantsView = layoutInflater.inflate(R.layout.view_color_variants, this)

    fun bindData(
        callback: (item: ColorVariant) -> Unit,
        variantList: List<ColorVariant>
    ) {
        // If no variant is selected, nothing is bound, so the title and list keep their old
        // content. build runs again on every call and replaces the stored callback.
        variantList.find { it.isSelected }?.let { selected ->

            val selectedVariantSpan = SpanWord(
                selected.variantName,
                font = R.font.primary_bold
            )
            colorVariantsView.selectedVariantTitle.text = Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.colour),
                selectedVariantSpan
            )
            colorVariantListView.build(
                callback,
                selectedVariant = { view ->
                   view.setBackgroundResource(R.drawable.circle_outline)
                },
                normalVariant = { view ->
                  view.setBackgroundResource(R.drawable.background_dot)
                }
            )
            colorVariantListView.submitList(variantList)
        }
    }
}
