package com.ralvilix.mns.fragment.common

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R
import com.orhanobut.logger.Logger

/**
 * Asks the user to confirm. The answer is reported under REQUEST_KEY: true when the action is
 * taken, false when the dialog is closed.
 */
class ConfirmationDialog : CustomDialogFragment() {

    private val args: ConfirmationDialogArgs by navArgs()

    override val drawableResource = R.drawable.ic_close
    override val isExpanded = false
    override val layoutResId = R.layout.dialog_confirmation

    /**
     * Falls back to the "are you sure" string when the error has no title.
     */
    override val title: String get() = args.error.title ?: resources.getString(R.string.are_you_sure)

    override fun initView() {
        disableCancel = args.disableCancel.safeGet()
        // The title is left null because it is already shown as the dialog title.
        contentView.findViewById<ErrorView>(R.id.errorView)
            .bindData(
                Error(
                    title = null,
                    subTitle = args.error.subTitle,
                    drawableResId = args.error.drawableResId,
                    actionTitle = args.error.actionTitle
                )
            )
        contentView.findViewById<ErrorView>(R.id.errorView).bindData {
            Logger.d("ConfirmationDialog bindData")

            findNavController().navigateUp()

            // Fragment results are held until the listener is at least started, so setting the
            // result after navigateUp still reaches the caller.
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(RESULT_KEY to true)
            )
        }
    }

    /**
     * Back, an outside touch and the close button all end here; the navigator pops the dialog as it
     * goes, so only the answer is posted.
     */
    override fun onCancel(dialog: DialogInterface) {
        Logger.d("ConfirmationDialogonCancel")
        super.onCancel(dialog)
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
    }

    override fun onCloseDialog() {
        Logger.d("ConfirmationDialog onCloseDialog")

        findNavController().navigateUp()

        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to false)
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logger.d("ConfirmationDialog onDismiss")
        super.onDismiss(dialog)
    }

    /**
     * An answer no listener took (an error's Dismiss, which nobody asks about) goes with the dialog;
     * kept, it would reach the next question's listener the moment that is registered.
     */
    override fun onDestroy() {
        parentFragmentManager.clearFragmentResult(REQUEST_KEY)
        super.onDestroy()
    }

    /**
     * Callers listen on REQUEST_KEY and read RESULT_KEY as a Boolean.
     */
    companion object {
        const val REQUEST_KEY = "confirmation-request"
        const val RESULT_KEY = "confirmation-result"
    }

}
