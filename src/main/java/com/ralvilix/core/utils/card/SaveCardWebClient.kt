package com.ralvilix.core.utils.card

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/** Watches the card gateway page that saves a card and reports its outcome page. */
class SaveCardWebClient(private val callback: (status: STATUS) -> Unit) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        when {
            url?.contains("process-payment-success") == true -> callback(STATUS.SUCCESS)
            url?.contains("process-payment-failed") == true -> callback(STATUS.FAIL)
        }
    }

    enum class STATUS { SUCCESS, FAIL }
}
