/*
 * Wraps an inflated search-bar layout in a custom LinearLayout and wires its text field and
 * buttons to callbacks supplied in create. Pressing the keyboard search action sends the trimmed
 * query to search. Typing feeds a debounced watcher that calls showSuggestions after a pause. The
 * create method must run before any of these listeners exist.
 */
package com.ralvilix.mns.component.shop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.mns.R
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Holds the pending suggestion coroutine so each new qualifying keystroke can cancel it before
     * scheduling another.
     */
    var queryTextChangedJob: Job? = null

    /**
     * Because this view is passed as the parent, the layout's views are attached here and the
     * returned value is this SearchBarView itself.
     */
    val searchBar = layoutInflater.inflate(R.layout.view_search_bar, this)

    internal fun create(
        search: (query: String) -> Unit,
        showSuggestions: (query: String) -> Unit,
        openBarcodeScanner: () -> Unit,
        openVoice: () -> Unit,
        block: (SearchBarView.() -> Unit)? = null
    ) {

        searchBar.findViewById<TextInputEditText>(R.id.searchText).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = v.text.toString().trim()
                    if (query.isNotBlank()) {
                        DeviceUtils(this@SearchBarView.context).hideKeyboard()
                        search(query)
                    }
                    // A blank query is still consumed, so the editor's default action is
                    // suppressed even though nothing is searched.
                    true
                } else {
                    false
                }
            }
        })

        searchBar.findViewById<TextInputEditText>(R.id.searchText).addTextChangedListener(
            SuggestionTextWatcher(
                this,
                showSuggestions = showSuggestions
            )
        )

        searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch).setOnClickListener {
            openBarcodeScanner()
        }
        searchBar.findViewById<ImageButton>(R.id.bVoiceSearch).setOnClickListener {
            openVoice()
        }

        // Runs last, after all listeners are set, so the caller's block can adjust or replace
        // them.
        block?.invoke(this)
    }

    private inner class SuggestionTextWatcher(
        private val view: SearchBarView,
        private val showSuggestions: (query: String) -> Unit
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

            // Text shorter than three characters starts no job, so "ab" requests nothing while
            // "abc" schedules a lookup.
            s?.toString()?.let { query ->
                if (query.length >= 3) {
                    // Debounce: restart the delay on every change so suggestions load once typing pauses
                    queryTextChangedJob?.cancel()
                    // If no lifecycle owner is found, nothing is launched and the field becomes
                    // null.
                    queryTextChangedJob = view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(300)
                        showSuggestions(query)
                    }
                }
            }
        }
    }

    fun clear() {
        // Clearing fires afterTextChanged with empty text, which is under the three-character
        // threshold, so no suggestion is requested.
        searchBar.findViewById<TextInputEditText>(R.id.searchText).text?.clear()
    }

    fun requestEditFocus() {
        searchBar.findViewById<TextInputEditText>(R.id.searchText).requestFocus()
    }

}
