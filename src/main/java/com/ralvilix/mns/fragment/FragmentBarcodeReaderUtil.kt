/*
 * Launches the barcode reader activity from a fragment and turns its activity result back into a
 * barcode string or an on-screen error. readBarcode starts the reader with request code 9001. The
 * fragment's onActivityResult must route that code to onBarcodeActivityResult, which returns the
 * captured text, or shows a Snackbar and returns null.
 */
package com.ralvilix.mns.fragment

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvilix.digital.core.BarcodeReaderActivity
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.snackbar.Snackbar

object FragmentBarcodeReaderUtil {

    fun readBarcode(fragment: Fragment, isFromLoyaltyFragment: Boolean, redeemedAmount: String?) {
        val intent = Intent(fragment.requireContext(), BarcodeReaderActivity::class.java)
        intent.putExtra("AutoFocus", true)
        intent.putExtra("UseFlash", false)
        // The loyalty extras are added only when the flag is true; otherwise the reader gets just
        // the focus and flash settings and redeemedAmount is ignored.
        if (isFromLoyaltyFragment){
            intent.putExtra("SourceFragment", isFromLoyaltyFragment)
            intent.putExtra("RedeemedAmount", redeemedAmount)
        }
        // request code for the barcode capture result
        fragment.startActivityForResult(intent, 9001)
    }

    fun onBarcodeActivityResult(resultCode: Int, data: Intent?, activity: AppCompatActivity): String? {
        var errorText: String? = null
        when (resultCode) {
            // A success code with no data intent still counts as a failure and falls through to
            // the Snackbar with a fixed message.
            CommonStatusCodes.SUCCESS -> if (data != null) {
                return data.getStringExtra("barcode")
            } else {
                errorText = "No barcode captured"
            }
            // Every non-success code gets the same message, filled with the text getErrorCode
            // gives for that code.
            CommonStatusCodes.ERROR -> errorText = String.format(
                "Barcode error: %s",
                BarcodeReaderUtils().getErrorCode(resultCode)
            )
            else -> errorText = String.format(
                "Barcode error: %s",
                BarcodeReaderUtils().getErrorCode(resultCode)
            )
        }
        // Reached only on failure; the Snackbar attaches to the activity's content view, and the
        // null return tells the caller there is nothing to search for.
        Snackbar.make(
            activity.window.decorView.findViewById(android.R.id.content),
            errorText,
            Snackbar.LENGTH_LONG
        ).show()
        return null
    }
}
