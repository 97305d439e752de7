/*
 * Shows a non-expanded dialog with a close icon that lists the strings from its navigation
 * arguments and sends the tapped position back as a fragment result. The model's requestParam
 * picks the keys: the area-search pair when it equals AREA_SEARCH_REQUEST_KEY, and the generic
 * list pair otherwise. A caller must therefore listen under the key that matches the model it
 * passed. The dialog dismisses itself after every selection.
 */
package com.ralvilix.mns.fragment.common

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.SimpleListView
import com.ralvilix.digital.mns.R

class ListDialog : CustomDialogFragment() {
    private val args by navArgs<ListDialogArgs>()

    override val isExpanded: Boolean = false

    override val drawableResource: Int = R.drawable.ic_close

    override val layoutResId: Int = R.layout.dialog_list

    /**
     * This getter reads from the arguments on each access instead of copying the title once.
     */
    override val title: String get() = args.listDialogModel.title

    override fun initView() {
        // Registers onItemSelected as the click callback, which receives the tapped index into the
        // submitted list.
        contentView.findViewById<SimpleListView>(R.id.simpleListView).build(::onItemSelected)
        contentView.findViewById<SimpleListView>(R.id.simpleListView)
            .submitList(args.listDialogModel.list)
    }

    private fun onItemSelected(position: Int) {
        // For example, a model built with the default requestParam falls to the else branch and
        // posts "list-request" with "list-result" set to the position, such as 2.
        when (args.listDialogModel.requestParam) {
            AREA_SEARCH_REQUEST_KEY -> {
                setFragmentResult(
                    AREA_SEARCH_REQUEST_KEY, bundleOf(
                        AREA_SEARCH_RESULT_KEY to position
                    )
                )
            }

            else -> {
                setFragmentResult(
                    REQUEST_KEY, bundleOf(
                        RESULT_KEY to position
                    )
                )
            }
        }

        // The result is posted before the dialog closes.
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "list-request"
        const val RESULT_KEY = "list-result"
        const val AREA_SEARCH_REQUEST_KEY = "area-search-list-request"
        const val AREA_SEARCH_RESULT_KEY = "area-search-list-result"
    }
}
