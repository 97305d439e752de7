/*
 * Binds one Asset into a recycled list row: the title and subtitle text views are filled and shown
 * when the value is present, or hidden when it is null, and the image is loaded from the asset's
 * URL. A null title or subtitle calls gone() on that view, while an empty string still takes the
 * show() branch and sets empty text.
 */
package com.ralvilix.core.presentation.home.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.google.android.material.textview.MaterialTextView

class AssetViewHolder internal constructor(assetView: View) :
    RecyclerView.ViewHolder(assetView) {
    private val tvTitle: MaterialTextView? = assetView.findViewById(R.id.tvTitle)
    private val tvDescription: TextView? = assetView.findViewById(R.id.tvDescription)
    private val image = assetView.findViewById<ImageView>(com.ralvilix.digital.mns.R.id.ivImage)

    fun bind(asset: Asset) {
        asset.title?.also { title ->
            tvTitle?.show()
            tvTitle?.text = title
        } ?: run {
            tvTitle?.gone()
        }
        asset.subtitle?.also { subtitle ->
            tvDescription?.show()
            tvDescription?.text = subtitle
        } ?: run {
            tvDescription?.gone()
        }
        if (!asset.imageUrl.isNullOrEmpty()) {
            // isNullOrEmpty has already ruled out null and empty here, so the loader always gets a
            // non-empty URL.
            image.loadAsBitmap(asset.imageUrl.safeGet())
        } else {
            // Glide's clear cancels any pending request and drops the bitmap, so a reused holder
            // never keeps the previous asset's image.
            Glide.with(image).clear(image)
        }
    }


}
