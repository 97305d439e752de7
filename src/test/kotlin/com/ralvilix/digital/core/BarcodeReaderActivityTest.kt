/*
 * Drives BarcodeReaderActivity through Robolectric's shadow camera. `frame` builds preview frames
 * as NV21 byte arrays, and the preview callback is handed them one at a time. The test then checks
 * whether the activity finishes and what result it sets. A second test fires the surface-created
 * callbacks and then pauses and resumes the activity. The camera, read by reflection from the
 * activity's `camera` field, must then be previewing on that same holder.
 */
package com.ralvilix.digital.core

import android.hardware.Camera
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BarcodeReaderActivityTest {

    /** An NV21 frame of the preview size: the barcode drawn in the luminance plane, grey chroma. */
    private fun frame(camera: Camera, code: String?): ByteArray {
        // The buffer is sized from whatever preview size the camera reports, so the frame always
        // matches what the callback expects.
        val size = camera.parameters.previewSize
        // An NV21 frame is width*height luminance bytes followed by half as many interleaved
        // chroma bytes. For a 640x480 preview that is 307200 + 153600 = 460800 bytes. Luminance -1
        // (0xFF) is white, and chroma -128 (0x80) is neutral grey.
        val data = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        if (code != null) {
            // The EAN-13 bars are encoded across the full width and half the height of the frame.
            val bits = MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height / 2)
            // Shifting each row down by height/4 centres the half-height code vertically, so at
            // 480 rows it spans rows 120 to 359. Each set bit becomes a black luminance byte.
            for (y in 0 until bits.height) for (x in 0 until bits.width) if (bits[x, y]) data[(y + size.height / 4) * size.width + x] = 0
        }
        return data
    }

    @Test
    fun aFrameHoldingABarcodeReturnsItsCode() {
        val activity = Robolectric.buildActivity(BarcodeReaderActivity::class.java).setup().get()
        val camera: Camera = ReflectionHelpers.getField(activity, "camera")
        // A blank white frame comes first, so the test also checks that a frame with no code
        // leaves the activity open.
        shadowOf(camera).invokePreviewCallback(frame(camera, null))
        assertFalse(activity.isFinishing)
        shadowOf(camera).invokePreviewCallback(frame(camera, "5901234123457"))
        assertTrue(activity.isFinishing)
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(activity).resultCode)
        assertEquals("5901234123457", shadowOf(activity).resultIntent.getStringExtra("barcode"))
    }

    /** Back from a pause (a dialog over it, a call) the surface is still there: the reopened camera previews on it, so frames come again. */
    @Test
    fun theCameraReopenedOnResumePreviewsOnTheSurface() {
        val controller = Robolectric.buildActivity(BarcodeReaderActivity::class.java).setup()
        val surface = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SurfaceView
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        controller.pause().resume()
        val camera: Camera = ReflectionHelpers.getField(controller.get(), "camera")
        assertTrue(shadowOf(camera).isPreviewing)
        assertSame(surface.holder, shadowOf(camera).previewDisplay)
    }
}
