/*
 * Shows a dialog with two action buttons whose texts come from the TwoButtonModel navigation
 * argument, and reports the user's choice through the fragment result API under REQUEST_KEY. Each
 * button first navigates up to close the dialog, then posts FIRST_BUTTON or SECOND_BUTTON under
 * RESULT_KEY. Cancelling posts false under the same key instead.
 */
package com.ralvilix.mns.fragment.common

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.CustomTwoActionsView
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.R

class CustomDialogTwoButtons : CustomDialogFragment() {

    private val args: CustomDialogTwoButtonsArgs by navArgs()

    override val title: String
        get() = args.twoButtonModel.title ?: resources.getString(R.string.are_you_sure)
    override val isExpanded: Boolean = false
    override var disableCancel: Boolean = true
    override val drawableResource: Int = R.drawable.ic_close
    override val layoutResId: Int
        get() = R.layout.dialog_two_buttons

    override fun initView() {
        // The model's title is replaced with null here, so it reaches the screen only through the
        // title property above.
        contentView.findViewById<CustomTwoActionsView>(R.id.customTwoActionsView)
            .bindData(
                TwoButtonModel(
                    title = null,
                    subTitle = args.twoButtonModel.subTitle,
                    actionTitleOne = args.twoButtonModel.actionTitleOne,
                    actionTitleTwo = args.twoButtonModel.actionTitleTwo
                )
            )

        // This second bindData call takes the two button handlers; each one closes the dialog with
        // navigateUp before posting its result string.
        contentView.findViewById<CustomTwoActionsView>(R.id.customTwoActionsView)
            .bindData({
                findNavController().navigateUp()
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to FIRST_BUTTON))
            }, {
                findNavController().navigateUp()
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to SECOND_BUTTON))
            })
    }


    /**
     * Cancel posts false, a Boolean, under the same key the buttons use for Strings, so listeners
     * must handle both types.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
    }

    companion object {
        /**
         * Callers listen for results under this key and read RESULT_KEY from the bundle they
         * receive.
         */
        const val REQUEST_KEY = "two-button-request"
        const val RESULT_KEY = "two-button-result"
        const val FIRST_BUTTON = "first_button"
        const val SECOND_BUTTON = "second_button"
    }
}
