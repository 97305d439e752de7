/*
 * A base bottom sheet dialog fragment that shows an image title and a close button above a content
 * layout supplied by each subclass. onCreate applies the sheet style, onCreateDialog makes the
 * sheet open fully expanded, and onCreateView builds the frame, inflates the subclass layout into
 * contentView and calls initView before attaching it. Subclasses provide the title drawable and
 * the DialogProperties values, which are read while the view is being built. The progress helpers
 * look views up through requireView(), so they work only once onCreateView has returned.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class CustomDialogWithImageTitleFragment : BottomSheetDialogFragment(),
    DialogProperties {

    /**
     * Resolved lazily through Koin on first access, with this fragment passed as the injection
     * parameter.
     */
    protected val eventLogger: AppAnalyticsLogger by inject { parametersOf(this) }

    @get:DrawableRes
    abstract val title: Int
    /**
     * Assigned in onCreateView just before initView runs, so subclasses can use it there; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog with that theme.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet view exists only once the dialog is shown, so expansion happens in the
        // show listener; the !! fails if the dialog has no design_bottom_sheet view.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialog.findViewById<View>(
                R.id.design_bottom_sheet
            )
            val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val containerView = inflater.inflate(
            R.layout.bottom_sheet_with_image_title_custom,
            container, false
        )

        (containerView.findViewById(R.id.title) as ImageView).setImageResource(title)
        (containerView.findViewById(R.id.cancel_action) as ImageButton).setImageResource(
            drawableResource
        )
        (containerView.findViewById(R.id.cancel_action) as ImageButton).setOnClickListener {
            cancel()
        }

        contentView = LayoutInflater.from(requireContext())
            .inflate(layoutResId, container, false)

        if (isExpanded) {
            // Takes the full display height from system metrics, so a 2400 px tall screen gives
            // content at least 2400 px tall.
            contentView.minimumHeight = this.height
        }

        // The view is not yet attached and onCreateView has not returned, so requireView() and the
        // progress helpers cannot be used inside initView.
        initView()
        containerView.findViewById<FrameLayout>(R.id.contentLayout).addView(contentView)

        return containerView
    }

    abstract fun initView()

    private val height: Int
        get() {
            val metrics = Resources.getSystem().displayMetrics
            return metrics.heightPixels
        }

    protected fun showProgress() {
        requireView().findViewById<View>(R.id.progressLayoutBottomSheet).visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        // INVISIBLE hides the progress layout but keeps its space in the layout.
        requireView().findViewById<View>(R.id.progressLayoutBottomSheet).visibility = View.INVISIBLE
    }

    protected fun cancel() {
        // Does nothing when the fragment has no dialog.
        dialog?.cancel()
    }
}
