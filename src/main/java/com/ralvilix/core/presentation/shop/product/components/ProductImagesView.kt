/*
 * Rebuilds a row of equally wide image views from URLs, each one described by the skuId.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvilix.core.utils.view.loadAsBitmap

/** The product's images in a row; skuId names the variant they belong to. */
class ProductImagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    fun bindData(images: List<String>, skuId: String) {
        // Clears earlier images so that a rebind replaces them rather than appending.
        removeAllViews()
        // Width 0 with weight 1 splits the row evenly, so three images get a third each.
        images.forEach { url ->
            addView(ImageView(context).apply { contentDescription = skuId; loadAsBitmap(url) }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
