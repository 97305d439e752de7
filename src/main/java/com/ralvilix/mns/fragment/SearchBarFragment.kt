/*
 * Base class for screens with a search bar. Typed text, a scanned barcode or recognised speech
 * becomes a product list search, logged with its search type. onViewCreated wires the bar: the
 * keyboard search action searches at once, typing three or more characters shows suggestions after
 * a 300 ms pause, and the barcode and microphone buttons go through FragmentPermissionUtil first.
 * Results come back through this fragment's overrides, which hand permission results to
 * FragmentPermissionUtil and request code 9001 to FragmentBarcodeReaderUtil. Subclasses also get
 * helpers for opening categories and product pages, switching MainFragment tabs and changing the
 * basket.
 */
package com.ralvilix.mns.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.core.utils.view.SpeechDetector
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.utilities.openCategory
import com.ralvilix.mns.utilities.openPDP
import com.ralvilix.mns.utilities.openPLP
import com.ralvilix.mns.utilities.resetPassword
import com.ralvilix.mns.utilities.showSuggestions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TAG = "SearchBarFragment"

abstract class SearchBarFragment(contentLayoutId: Int) : FragmentWithAppBar(contentLayoutId), SpeechDetector.Result {
    /**
     * Scoped to this fragment, so the search type set here is read back when each search is
     * logged.
     */
    private val searchViewModel by viewModel<SearchViewModel>()

    /**
     * Shared view models, so every screen using this base sees the same basket and wishlist.
     */
    val basketViewModel by sharedViewModel<BasketViewModel>()
    val wishlistViewModel by sharedViewModel<WishlistViewModel>()

    /**
     * Lazy, so the detector is first built when audio permission is granted, with this fragment
     * and its context as parameters.
     */
    private val speechDetector by inject<SpeechDetector> { parametersOf(this, requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        val searchBar = searchBarView.searchBar
        val queryEt = searchBar.findViewById<TextInputEditText>(R.id.searchText)

        queryEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is consumed; text that trims to empty, such as "
                // ", is consumed without searching.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    v.text.toString().trim().let { text ->
                        if (!text.isBlank()) {
                            DeviceUtils(searchBarView.context).hideKeyboard()
                            // The type is set before performSearch because performSearch logs the
                            // current type.
                            searchViewModel.setSearchType(SearchViewModel.SEARCH_TYPE.TEXT)
                            performSearch(text)
                        }
                    }
                    true
                } else
                    false
            }
        })

        searchBarView.searchBar.findViewById<TextInputEditText>(R.id.searchText).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let { editable ->
                    val queryText = editable.toString()
                    // Shorter text starts no lookup; "sh" does nothing, while "shi" schedules one.
                    if (s.length >= 3) {
                        // Debounce: restart the delayed suggestion lookup on every change
                        searchBarView.queryTextChangedJob?.cancel()
                        // The job runs in the view tree owner's lifecycleScope and ends with that
                        // lifecycle; if no owner is found the job is null and no suggestions
                        // appear.
                        searchBarView.queryTextChangedJob = searchBarView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            // Each change cancels the previous job, so only text left unchanged
                            // for 300 ms reaches showSuggestions.
                            delay(300)
                            showSuggestions(queryText)
                        }
                    }
                }
            }
        })
        searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openBarcodeScanner()
            }
        })
        searchBar.findViewById<ImageButton>(R.id.bVoiceSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openSpeechToText()
            }
        })
    }

    /**
     * The nav icon puts focus in the search field instead of navigating.
     */
    override fun onNavClicked() {
        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBarView.requestEditFocus()
    }

    /**
     * Opens the suggestions destination on the current nested child's NavController when there is
     * one, else on this fragment's; then it sets the type to TEXT, fetches suggestions and logs
     * the partial query as a search term.
     */
    private fun showSuggestions(query: String) {
        getCurrentNestedChild()?.findNavController()?.run {
            showSuggestions()
        } ?: findNavController().run {
            showSuggestions()
        }
        searchViewModel.setSearchType(SearchViewModel.SEARCH_TYPE.TEXT)
        searchViewModel.getSuggestions(query)
        appAnalyticsLogger.logSearchTerm(query , searchViewModel.getSearchType().value)
    }

    /**
     * Every search path ends here; the logged type is whatever was set just before: TEXT, BARCODE
     * or AUDIO.
     */
    private fun performSearch(query: String) {
        openPLP(null, searchTerm = query)
        appAnalyticsLogger.logSearchTerm(query , searchViewModel.getSearchType().value)
    }

    /**
     * Unlike openPLP and openPDP, category navigation prefers the current nested child's
     * NavController.
     */
    fun openCategory(title: String?, categoryId: String? = null, brandId: String? = null, searchTerm: String? = null, categoryImage: String? = null, subCategories: Array<Category>) {
        val navController = getCurrentNestedChild()?.findNavController() ?: findNavController()
        navController.openCategory(title, categoryId, brandId, searchTerm, categoryImage, subCategories)
    }

    fun openPLP(title: String?, categoryId: String? = null, brandId: String? = null, searchTerm: String? = null, categoryImage: String? = null, subCategories: Array<Category>? = null) {
        findNavController().openPLP(title, categoryId, brandId, searchTerm, categoryImage, subCategories)
    }

    fun openPDP(product: Product) {
        findNavController().openPDP(product)
    }

    /**
     * Both buttons pass the same callback; onPermissionGranted picks the action from the
     * permission string it receives.
     */
    private fun openBarcodeScanner() {
        FragmentPermissionUtil.checkPermissions(this, android.Manifest.permission.CAMERA, this::onPermissionGranted)
    }

    private fun openSpeechToText() {
        FragmentPermissionUtil.checkPermissions(this, android.Manifest.permission.RECORD_AUDIO, this::onPermissionGranted)
    }

    /**
     * Called either at once or later from onRequestPermissionsResult. Audio starts the detector
     * and shows the listening overlay; camera opens the reader without loyalty extras, and its
     * result arrives in onActivityResult.
     */
    private fun onPermissionGranted(permission: String) {
        when (permission) {
            android.Manifest.permission.RECORD_AUDIO -> {
                speechDetector.start()
                showVoiceDetection()
            }
            android.Manifest.permission.CAMERA -> FragmentBarcodeReaderUtil.readBarcode(this@SearchBarFragment, false, null)
            else -> Logger.d("onPermissionGranted: $permission not handled")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // FragmentPermissionUtil returns false for request codes it does not own; only those reach
        // the default handling.
        if (!FragmentPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9001 must match the code readBarcode uses; other codes go to super and give null, so no
        // search runs.
        val result: String? = when (requestCode) {
            9001 -> FragmentBarcodeReaderUtil.onBarcodeActivityResult(resultCode, data, activity as AppCompatActivity)
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
                null
            }
        }

        // A null result, from an error or another request code, ends here; on a barcode error the
        // reader util has already shown a Snackbar.
        result?.let {
            searchViewModel.setSearchType(SearchViewModel.SEARCH_TYPE.BARCODE)
            performSearch(it)
        }
    }

    /**
     * Blocks touches on the whole window until hideVoiceDetection clears the flag on success or
     * failure.
     */
    private fun showVoiceDetection() {
        requireActivity().apply {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        val voiceSearchView = requireView().findViewById<View>(R.id.voiceSearch)
        voiceSearchView.visibility = View.VISIBLE

        // Fades the microphone icon from 0 to 1 over 1000 ms, then back, repeating with no end.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1000
        animation.startOffset = 20
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE

        voiceSearchView.findViewById<AppCompatImageView>(R.id.loadingMicrophone).startAnimation(animation)
    }

    /**
     * The search starts before the overlay is hidden and touches are unblocked.
     */
    override fun onSuccess(detectedText: String) {
        searchViewModel.setSearchType(SearchViewModel.SEARCH_TYPE.AUDIO)
        performSearch(detectedText)
        hideVoiceDetection()
    }

    /**
     * Uses null-safe access, so it does not throw when called without an activity or view.
     */
    private fun hideVoiceDetection() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        view?.findViewById<View?>(R.id.voiceSearch)?.visibility = View.GONE
    }

    /**
     * A failure only unblocks the window and shows the error text, and the text only when the view
     * still exists.
     */
    override fun onFailure(error: String) {
        hideVoiceDetection()
        view?.let { Snackbar.make(it, error, Snackbar.LENGTH_SHORT).show() }
    }

    fun clearQuery() {
        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBarView?.clear()
    }

    fun updateToBag(product: Product, selectedQuantity: Int) {
        basketViewModel.updateItemQuantity(product, selectedQuantity)
    }

    fun removeFromBag(product: Product) {
        basketViewModel.removeFromBasket(product)
    }

    /**
     * Acts only when the parent's parent is MainFragment; otherwise the call does nothing.
     */
    fun openHome() {
        (parentFragment?.parentFragment as? MainFragment)?.navigateTo(R.id.nav_home)
    }

    fun openShop() {
        (parentFragment?.parentFragment as? MainFragment)?.navigateTo(R.id.nav_shop)
    }

    /**
     * A non-null order goes to the home tab and null goes to the bag tab; `is Order` here is only
     * a null check.
     */
    fun onActivityResult(order: Order?) {
        (parentFragment?.parentFragment as? MainFragment)?.navigateTo(
            if (order is Order) R.id.nav_home else R.id.nav_bag
        )
    }

    fun openResetPassword(token: String) {
        findNavController().resetPassword(token)
    }
}
