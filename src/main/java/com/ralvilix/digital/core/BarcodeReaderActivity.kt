/*
 * Opens the camera in onResume and releases it in onPause. The preview starts once both the camera
 * and the SurfaceView's holder exist, whichever arrives second. Each preview frame goes to
 * onPreviewFrame. It either returns and waits for the next frame, or finishes the activity with
 * the decoded text. If the camera cannot be opened, the activity finishes at once with ERROR and
 * no data.
 */
package com.ralvilix.digital.core

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Shows the camera preview and decodes its frames with zxing until one holds a barcode, which it
 * returns as the "barcode" extra with CommonStatusCodes.SUCCESS. Extras: "AutoFocus", "UseFlash".
 */
@Suppress("DEPRECATION")
class BarcodeReaderActivity : AppCompatActivity(), Camera.PreviewCallback, SurfaceHolder.Callback {
    private var camera: Camera? = null
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it to start the
     * preview when the surface already exists.
     */
    private var surfaceHolder: SurfaceHolder? = null
    private val reader = MultiFormatReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SurfaceView(this).apply { holder.addCallback(this@BarcodeReaderActivity) })
    }

    override fun onResume() {
        super.onResume()
        // runCatching turns an exception from Camera.open into null, and so does a device with no
        // back-facing camera.
        camera = runCatching { Camera.open() }.getOrNull()?.apply {
            parameters = parameters.apply {
                // A mode is applied only when its extra asks for it and the camera lists it as
                // supported. Otherwise the default mode is kept.
                if (intent.getBooleanExtra("AutoFocus", false) && Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE in supportedFocusModes.orEmpty()) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
                if (intent.getBooleanExtra("UseFlash", false) && Camera.Parameters.FLASH_MODE_TORCH in supportedFlashModes.orEmpty()) {
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH
                }
            }
            setPreviewCallback(this@BarcodeReaderActivity)
            // If the surface already exists, the preview starts here; otherwise surfaceCreated
            // starts it later.
            surfaceHolder?.let { setPreviewDisplay(it); startPreview() }
        }
        if (camera == null) finishWith(CommonStatusCodes.ERROR, null)
    }

    override fun onPause() {
        // The preview callback is cleared before stopping and releasing, so no frame is delivered
        // for a released camera.
        camera?.run { setPreviewCallback(null); stopPreview(); release() }
        camera = null
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        // Covers the case where the surface appears after onResume has opened the camera.
        camera?.run { setPreviewDisplay(holder); startPreview() }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
    /**
     * Clearing the holder stops a later onResume from using a destroyed surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
    }

    /** A preview frame in NV21: its first width x height bytes are the luminance zxing reads. */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The crop covers the whole frame, and false means the image is not mirrored.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            // No barcode was found in this frame, so it returns and waits for the next one.
            return
        } finally {
            // reset runs on every path, found or not, so each frame starts from a fresh reader
            // state.
            reader.reset()
        }
        finishWith(CommonStatusCodes.SUCCESS, text)
    }

    private fun finishWith(code: Int, barcode: String?) {
        // With a null barcode no Intent is set, so the caller receives null data.
        setResult(code, barcode?.let { Intent().putExtra("barcode", it) })
        finish()
    }
}
