/*
 * Turns WebView navigation through a card payment page into PayStatus callbacks by looking for
 * marker substrings in each URL. It hides the WebView once a success or failure page becomes
 * visible.
 */
package com.ralvilix.core.utils.card

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show

class PayByCardWebClient(
    private val callback: (status: PayStatus) -> Unit
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("SaveCardWebClient", "onPageStarted: $url")
        // Started goes out on every page start, before any other status, even when the URL is
        // null.
        callback(PayStatus.Started)
        if (
            url?.contains("process-payment-success") == true
        ) {
            callback(PayStatus.Success)
        } else if (url?.contains("process-payment-failed") == true) {
            callback(PayStatus.Failure)
        } else if (url != null) {
            view?.show()
            callback(PayStatus.Secure)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        callback(PayStatus.Finished)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)

        if (
            url?.contains("process-payment-success") == true
        ) {
            view?.gone()
        } else if (url?.contains("process-payment-failed") == true) {
            view?.gone()
        } else if (url != null) {
            view?.show()
            callback(PayStatus.Secure)
        }
    }

    enum class PayStatus { Success, Failure, Secure, Started, Finished }

}
