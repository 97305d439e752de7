// Stand-in for the Google Maps SDK (play-services-maps): the members the store locator calls.
// It draws no map: GoogleMap records the markers added and the camera moves so that a run can print them.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate internal constructor(val target: LatLng)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng)
}

class UiSettings {
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
}

class GoogleMap internal constructor() {
    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    val uiSettings = UiSettings()
    /** What a run can print: every marker added and every camera target, in order. */
    val markers = mutableListOf<Marker>()
    val cameraMoves = mutableListOf<LatLng>()
    var minZoomPreference = 2f
        private set
    private var idleListener: OnCameraIdleListener? = null

    fun setMinZoomPreference(zoom: Float) {
        minZoomPreference = zoom
    }

    fun resetMinMaxZoomPreference() {
        minZoomPreference = 2f
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    /** The camera arrives at once, and comes to rest. */
    fun animateCamera(update: CameraUpdate) {
        cameraMoves += update.target
        Log.i("GoogleMap", "camera -> ${update.target}")
        idleListener?.onCameraIdle()
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options).also {
        markers += it
        Log.i("GoogleMap", "marker at ${options.position}")
    }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val map = GoogleMap()

    /** Like the SDK, the map is handed over later, on the main thread. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}
}
