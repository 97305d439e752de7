/*
 * Shows a link from the navigation arguments in an embedded WebView, with JavaScript and DOM
 * storage turned on, under an app bar that has a back button. A relative link is turned into an
 * absolute one before it is loaded. A progress layout is visible from the start of the load until
 * the page first becomes visible. The shared configuration supplies a CSS string, which a custom
 * WebViewClient injects into each page as that page becomes visible. When loading finishes, the
 * app bar title changes from the static link's title to the page's own title.
 */
package com.ralvilix.mns.fragment.common

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Hosts
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BrowserFragment : FragmentWithAppBar(R.layout.fragment_browser) {

    private val configViewModel: ConfigViewModel by sharedViewModel()

    private val args: BrowserFragmentArgs by navArgs()

    /**
     * CSS rule text injected into every committed page; subscribeData keeps it current, and it is
     * read when each page becomes visible, not when the load starts.
     */
    private var webElementsToHide: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(args.staticLink.title)
        requireView().findViewById<WebView>(R.id.webView).apply {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        // The observer only overwrites the field, so a page that commits before any configuration
        // arrives gets whatever the field holds at that moment.
        subscribeData()
        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Log.d("BrowserFragment", "onPageStarted: $url")
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The page's own title replaces the static link title; a null view or a null
                    // title gives an empty title.
                    val pageTitle = view?.title ?: ""
                    setAppBarTitle(pageTitle)
                }

                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    Log.d("BrowserFragment", "doUpdateVisitedHistory: $url")
                }

                // Logs the WebView's current URL rather than the requested one, then returns the
                // base class's decision, so the WebView carries out the navigation itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    Log.d("BrowserFragment", "shouldOverrideUrlLoading: ${view?.url ?: ""}")
                    return super.shouldOverrideUrlLoading(view, request)
                }

                // Runs for each navigation once the new page's content is about to be drawn, so
                // the progress layout is hidden and the style sheet is added on every page, not
                // only the first.
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    val progressLayout = requireView().findViewById<View?>(R.id.progressLayout)
                    progressLayout?.gone()
                    Log.d("BrowserFragment", "onPageCommitVisible: $url")
                    // Injects a style sheet that hides the configured page elements
                    val js = "var css = '$webElementsToHide', " +
                            "head = document.head || document.getElementsByTagName('head')[0]," +
                            "style = document.createElement('style');" +
                            "style.type = 'text/css';" +
                            "if (style.styleSheet){" +
                            "style.styleSheet.cssText = css;" +
                            "} else {" +
                            "style.appendChild(document.createTextNode(css));" +
                            "}" +
                            "head.appendChild(style);"
                    // A javascript: URL runs the script in the current document; the function
                    // wrapper keeps its variables out of the page's global scope.
                    view?.loadUrl("javascript:(function() { $js})()")

                }
            }
        }
        // Relative links are resolved against the web host
        val mPath = args.staticLink.link.let {
            // Any link starting with http, which covers https too, is used as it is; for example
            // "/help" becomes the web host followed by "/help" and is then passed through
            // Hosts.url.
            if (!it.startsWith("http")) {
                Hosts.url("https://app.storefront.example" + args.staticLink.link)
            } else {
                it
            }
        }
        requireView().findViewById<WebView>(R.id.webView).loadUrl(mPath)
        // Shown right after the load begins and hidden again in onPageCommitVisible.
        val progressLayout = requireView().findViewById<View?>(R.id.progressLayout)
        progressLayout?.show()
    }

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) { configuration ->
            webElementsToHide = configuration.webElementsToHide
        }
    }
}
