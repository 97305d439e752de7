/*
 * Base bottom-sheet dialog fragment that wraps a subclass's content layout in a shared shell with
 * a title, close button and progress overlay. Setup runs in four steps: onCreate applies the sheet
 * style, onCreateDialog handles expansion and the back key, onCreateView inflates the shell and
 * adds the subclass layout, and onViewCreated calls initView and sets the close button's
 * visibility. The close button and the back key both close the dialog through cancel, which runs
 * onCloseDialog before cancelling.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BottomSheetCustomBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class CustomDialogFragment : BottomSheetDialogFragment(), DialogProperties,
    StatePresentationHandler {

    /**
     * Injected lazily, with this fragment passed as the injection parameter.
     */
    protected val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }


    /**
     * Assigned in onCreateView, so initView, showProgress and hideProgress must not run before it.
     */
    lateinit var viewDataBinding: BottomSheetCustomBinding
    protected lateinit var contentView: View
    override val willHandleError = false
    override val willHandleProgress = false

    abstract val title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialog)

    }

    /**
     * Read when the dialog shows, on each back press and in onViewCreated. The show listener only
     * ever disables dragging and cancelling and never turns them back on.
     */
    override var disableCancel = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // On show, finds the sheet container by its material id and forces it fully expanded. The
        // !! throws if that view is absent.
        dialog.setOnShowListener { it ->
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            if (disableCancel) {
                behavior.isDraggable = false
                d.setCancelable(false)
            }
        }

        // A back press is consumed on release even when cancelling is disabled, so the dialog's
        // own back handling never sees it.
        dialog.setOnKeyListener { _, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (!this.disableCancel) {
                    // This path calls onCloseDialog before cancelling, like the close button.
                    cancel()
                }
                true
            } else false
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewDataBinding = DataBindingUtil.inflate(
            inflater, R.layout.bottom_sheet_custom, container, false
        )

        viewDataBinding.title.text = title
        viewDataBinding.cancelAction.setImageResource(drawableResource)
        viewDataBinding.cancelAction.setOnClickListener {
            cancel()
        }
        val contentLayoutId: Int = layoutResId

        // The container is passed only for layout params. The view is not attached here and is
        // added to contentLayout below.
        contentView = LayoutInflater.from(context).inflate(contentLayoutId, container, false)
        // When isExpanded is set, the content is at least as tall as the physical display, for
        // example 2400 px on a 2400 px tall screen.
        if (isExpanded) contentView.minimumHeight = getHeight()

        viewDataBinding.contentLayout.addView(contentView)

        return viewDataBinding.root
    }

    private fun getHeight(): Int {
        // Uses system resources, so this is the whole display height and not the fragment's window
        // size.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        if (disableCancel) {
            viewDataBinding.cancelAction.visibility = View.GONE
        } else {
            viewDataBinding.cancelAction.visibility = View.VISIBLE
        }
        viewDataBinding.executePendingBindings()


    }

    abstract fun initView()

    protected fun showProgress() {
        viewDataBinding.progressLayoutBottomSheet.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        viewDataBinding.progressLayoutBottomSheet.visibility = View.INVISIBLE
    }

    protected fun cancel() {
        Logger.d("result listner cancel() in CustomDialog")
        onCloseDialog()
        // Null-safe, because the dialog may not exist. onCloseDialog has already run either way.
        dialog?.cancel()
    }

    /**
     * Subclasses can return null to skip the screen event in onResume.
     */
    open fun getNameForAnalytics(): String? {
        return this::class.java.simpleName
    }

    override fun onResume() {
        super.onResume()

        // Show name of dialogs in analytics
        if (activity != null) {
            val nameForAnalytics = getNameForAnalytics()
            if (nameForAnalytics != null) {
                appAnalyticsLogger.logScreenEvent(nameForAnalytics, nameForAnalytics)
            }
        }
    }

    /**
     * Called when dialog is cancelled; see [cancel].
     */
    open fun onCloseDialog() {}

}
