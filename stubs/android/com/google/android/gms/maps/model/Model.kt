// Stand-in for the Google Maps SDK (play-services-maps) model classes the store locator calls.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Unlike the Maps SDK, this keeps latitude unclamped (not limited to ±90) and longitude unwrapped.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}

class Marker internal constructor(val options: MarkerOptions) {
    val position get() = options.position
}
