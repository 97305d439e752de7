package com.ralvilix.mns.utilities

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reports the text once it has stopped changing for [debouncePeriod] ms; each change restarts the
 * wait, and nothing is reported after [lifecycle] ends.
 */
class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val debouncePeriod: Long = 500,
    private val onDebouncingQueryTextChange: (String?) -> Unit,
) : TextWatcher {
    private val scope = lifecycle.coroutineScope
    private var job: Job? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        job?.cancel()
        job = scope.launch {
            delay(debouncePeriod)
            onDebouncingQueryTextChange(s?.toString())
        }
    }
}
