/*
 * A compound LinearLayout that inflates a title, scrollable subtitle and two action buttons into
 * itself and fills them from a TwoButtonModel. When created from XML, its attributes are read into
 * a model and bound during construction; code can rebind text later with bindData(model). Click
 * handlers are set separately through bindData(onActionOne, onActionTwo), so text and handlers can
 * be bound in either order.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.content.res.TypedArray
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class CustomTwoActionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with this as root attaches the layout and returns this view, so every lookup
     * searches the inflated children.
     */
    private val customTwoActionsView: View

    init {
        // A custom layout must contain title, subtitle, bActionOne and bActionTwo, because each is
        // looked up and used without a null check.
        @LayoutRes var layoutRes: Int = R.layout.view_dialog_two_buttons
        var twoButtonModel: TwoButtonModel? = null

        // Views created in code have no attributes, so no model is built and the layout keeps its
        // own default text.
        if (attrs != null) {
            val styledAttributes: TypedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.CustomDialogWithTwoButtons)

            val message: String? =
                styledAttributes.getString(R.styleable.CustomDialogWithTwoButtons_android_text)
            val subMessage: String? =
                styledAttributes.getString(R.styleable.CustomDialogWithTwoButtons_android_label)
            val firstAction: String? =
                styledAttributes.getString(R.styleable.CustomDialogWithTwoButtons_actionTitleOne)
            val secondAction: String? =
                styledAttributes.getString(R.styleable.CustomDialogWithTwoButtons_actionTitleTwo)

            layoutRes = styledAttributes.getResourceId(
                R.styleable.CustomDialogWithTwoButtons_twoButtonLayoutRes,
                R.layout.view_dialog_two_buttons
            )
            // Every value is read before recycling, because a recycled TypedArray must not be read
            // again.
            styledAttributes.recycle()

            twoButtonModel = TwoButtonModel(
                message,
                subMessage?.let { SpannableString(it) },
                firstAction,
                secondAction
            )
        }

        // Inflate the XML layout
        customTwoActionsView = layoutInflater.inflate(layoutRes, this)

        // Lets the subtitle scroll when its text is taller than the view.
        customTwoActionsView.findViewById<TextView>(R.id.subtitle).movementMethod =
            ScrollingMovementMethod()
        twoButtonModel?.let { bindData(it) }
    }

    /**
     * Null title or action text hides that view with gone, and non-null text sets and shows it; a
     * null subtitle is neither cleared nor hidden. For example, title "Delete?", action one "Yes"
     * and action two null show the title, show bActionOne as "Yes" and hide bActionTwo.
     */
    fun bindData(twoButtonModel: TwoButtonModel) {
        val title = twoButtonModel.title
        if (title != null) {
            customTwoActionsView.findViewById<TextView>(R.id.title).text = title
            customTwoActionsView.findViewById<TextView>(R.id.title).show()
        } else {
            customTwoActionsView.findViewById<TextView>(R.id.title).gone()
        }

        val firstAction = twoButtonModel.actionTitleOne
        if (firstAction != null) {
            customTwoActionsView.findViewById<Button>(R.id.bActionOne).text = firstAction
            customTwoActionsView.findViewById<Button>(R.id.bActionOne).show()
        } else {
            customTwoActionsView.findViewById<Button>(R.id.bActionOne).gone()
        }

        val secondAction = twoButtonModel.actionTitleTwo
        if (secondAction != null) {
            customTwoActionsView.findViewById<Button>(R.id.bActionTwo).text = secondAction
            customTwoActionsView.findViewById<Button>(R.id.bActionTwo).show()
        } else {
            customTwoActionsView.findViewById<Button>(R.id.bActionTwo).gone()
        }

        val description = twoButtonModel.subTitle
        if (description != null) {
            customTwoActionsView.findViewById<TextView>(R.id.subtitle).text = description
        }
    }

    /**
     * Replaces any listeners set earlier on both buttons; a button hidden by the text binding
     * keeps its listener but cannot be tapped.
     */
    fun bindData(onActionOne: () -> Unit, onActionTwo: () -> Unit) {
        customTwoActionsView.findViewById<Button>(R.id.bActionOne).setOnClickListener {
            onActionOne.invoke()
        }

        customTwoActionsView.findViewById<Button>(R.id.bActionTwo).setOnClickListener {
            onActionTwo.invoke()
        }
    }
}
