/*
 * Wraps Glide loads of a URL into an ImageView. Each helper skips error and placeholder drawables
 * that are null and uses a one-second crossfade. They differ only in decode type, scaling
 * transform or a result listener.
 */
package com.ralvilix.core.utils.view

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.loadAsIs(
    url: String,
    @DrawableRes errorDrawable: Int? = null,
    @DrawableRes placeHolder: Int? = null
) {
    // No transform is added, so the ImageView's own scaleType decides how the image fits.
    Glide
        .with(context)
        .load(url)
        .apply { errorDrawable?.let { error(it) } }
        .apply { placeHolder?.let { placeholder(it) } }
        .transition(DrawableTransitionOptions().crossFade(1000))
        .into(this)
}

fun ImageView.loadAsDrawable(
    url: String,
    @DrawableRes errorDrawable: Int? = null,
    @DrawableRes placeHolder: Int? = null
) {
    Glide
        .with(context)
        .load(url)
        .apply { errorDrawable?.let { error(it) } }
        .apply { placeHolder?.let { placeholder(it) } }
        .transition(DrawableTransitionOptions().crossFade(1000))
        .centerCrop()
        .into(this)
}

fun ImageView.loadAsBitmap(
    url: String,
    @DrawableRes errorDrawable: Int? = null,
    @DrawableRes placeHolder: Int? = null
) {
    // asBitmap decodes to a still Bitmap, so an animated image shows only its first frame, and the
    // transition must be BitmapTransitionOptions to match.
    Glide
        .with(context)
        .asBitmap()
        .load(url)
        .apply { errorDrawable?.let { error(it) } }
        .apply { placeHolder?.let { placeholder(it) } }
        .transition(BitmapTransitionOptions().crossFade(1000))
        .centerCrop()
        .into(this)
}

fun ImageView.loadAsBitmapCenterInside(
    url: String,
    @DrawableRes errorDrawable: Int? = null,
    @DrawableRes placeHolder: Int? = null
) {
    // Same as loadAsBitmap, but the image is scaled down to fit inside the view instead of being
    // cropped.
    Glide
        .with(context)
        .asBitmap()
        .load(url)
        .apply { errorDrawable?.let { error(it) } }
        .apply { placeHolder?.let { placeholder(it) } }
        .transition(BitmapTransitionOptions().crossFade(1000))
        .centerInside()
        .into(this)
}
fun ImageView.loadPlaceHolder(
    @DrawableRes placeHolder: Int
) {
    // Loads a local drawable resource with no crossfade and no transform.
    Glide
        .with(context)
        .load(placeHolder)
        .into(this)
}

fun ImageView.loadWithCallback(url: String, error: (Exception?) -> Unit, success: (Drawable?) -> Unit) {
    Glide
        .with(context)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean): Boolean {
                error.invoke(e)
                // Returning false lets Glide carry on with its normal failure handling on the view
                // after the callback runs.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean): Boolean {

                success.invoke(resource)
                // Returning false lets Glide still set the loaded drawable into the view with the
                // crossfade, so success only observes the result.
                return false
            }
        })
        .fitCenter()
        .transition(DrawableTransitionOptions().crossFade(1000))
        .into(this)

}
