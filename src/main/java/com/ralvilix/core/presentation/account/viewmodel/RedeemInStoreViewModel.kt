/*
 * Turns a string into a barcode bitmap and publishes it. setBarcode launches a coroutine in
 * viewModelScope, and generateBarCodeFromText encodes the value with ZXing and paints it pixel by
 * pixel. The result is kept in barcode and also posted once as an Event on redeem. If the format
 * is rejected, nothing is stored or posted.
 */
package com.ralvilix.core.presentation.account.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.digital.core.util.event.Event
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import kotlinx.coroutines.launch

class RedeemInStoreViewModel : BaseViewModel() {
    private val _redeem = MutableLiveData<Event<Bitmap>>()
    val redeem: LiveData<Event<Bitmap>> = _redeem

    /**
     * Set only after a successful encode, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var barcode: Bitmap

    fun setBarcode(value: String?, format: BarcodeFormat) {

        viewModelScope.launch {
            generateBarCodeFromText(value, format)?.also {
                barcode = it
                // postValue hands the value to the main thread, so rapid repeated calls may
                // deliver only the latest bitmap.
                _redeem.postValue(Event(it))
            }
        }
    }

    private suspend fun generateBarCodeFromText(value: String?, format: BarcodeFormat): Bitmap? {

        // Renders the encoded matrix into a 600x600 black and white bitmap
        try {
            val result = MultiFormatWriter().encode(value, format, 600, 600, null)
            val w = result.width
            val h = result.height
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                // Pixels are stored row by row, so with w = 600, pixel (5, 2) lands at index 1205.
                val offset = y * w
                for (x in 0 until w) {
                    pixels[offset + x] = if ((result.get(x, y))) Color.BLACK else Color.WHITE
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            bmp.setPixels(pixels, 0, w, 0, 0, w, h)
            return bmp
        } catch (e: IllegalArgumentException) {
            // Unsupported format
            return null
        }

    }

}
