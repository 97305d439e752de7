/*
 * Encodes a string into a barcode image with ZXing and turns it into an Android Bitmap, built once
 * when the object is constructed. Reassigning value or format afterwards does not redraw bitmap.
 */
package com.ralvilix.core.utils.barcode

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

class Barcode @Throws(WriterException::class) constructor(var value: String, var format: BarcodeFormat) {
    var bitmap = generateBarCodeFromText(value,format)


    private fun generateBarCodeFromText(barCode: String, barcodeFormat: BarcodeFormat): Bitmap? {
        return try {
            val width = 600
            val height = 600
            val bitMatrix: BitMatrix = MultiFormatWriter().encode(
                barCode, barcodeFormat,width, height, null)
            // 600x600 is only the requested size, so the pixel loop uses the matrix's own width
            // and height. Pixels are stored row by row: in a 600-wide matrix, cell (5, 2) lands at
            // index 2*600+5 = 1205.
            val matrixWidth: Int = bitMatrix.getWidth()
            val matrixHeight: Int = bitMatrix.getHeight()
            val pixels: IntArray = IntArray(matrixWidth * matrixHeight)
            for(y in 0 until matrixHeight){
                val offset:Int = y * matrixWidth
                for(x in 0 until matrixWidth) {
                    pixels[offset + x] = if(bitMatrix.get(x,y))Color.BLACK else Color.WHITE
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels,0, matrixWidth,0,0, matrixWidth, matrixHeight)
            return bitmap
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException, such as content the chosen format rejects, becomes a
            // null bitmap. WriterException escapes the constructor, as its @Throws declares.
            null
        }
    }
}
