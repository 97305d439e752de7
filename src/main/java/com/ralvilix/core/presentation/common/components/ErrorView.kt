/*
 * A compound LinearLayout that shows an error state made of an icon, title, scrollable subtitle
 * and one action button, filled from an Error model. XML attributes are read into a model and
 * bound during construction, bindData(error) rebinds it later, and bindData(callback) sets the
 * button's click handler on its own. A drawable id of -1 means no icon.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.content.res.TypedArray
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class ErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with this as root returns this view, so the lookups below search the inflated
     * children.
     */
    private val errorView: View

    init {
        // A replacement layout must provide title, subtitle, icon and bAction, since each is used
        // without a null check.
        @LayoutRes var layoutRes: Int = R.layout.view_error
        var errorModel: Error? = null

        if (attrs != null) {
            val styledAttributes: TypedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.ErrorView)

            val message: String? =
                styledAttributes.getString(R.styleable.ErrorView_android_text)
            val subMessage: String? =
                styledAttributes.getString(R.styleable.ErrorView_android_label)
            val action: String? =
                styledAttributes.getString(R.styleable.ErrorView_errorActionTitle)
            val errorDrawableId =
                styledAttributes.getResourceId(R.styleable.ErrorView_errorDrawableId, -1)
            layoutRes =
                styledAttributes.getResourceId(R.styleable.ErrorView_layoutRes, R.layout.view_error)
            // Every value is read before recycling, because a recycled TypedArray must not be
            // read.
            styledAttributes.recycle()

            errorModel = Error(
                message,
                drawableResId = errorDrawableId,
                actionTitle = action,
                subTitle = subMessage
            )
        }

        // Inflate the XML layout
        errorView = layoutInflater.inflate(layoutRes, this)

        // Lets the subtitle scroll when its text is taller than the view.
        errorView.findViewById<TextView>(R.id.subtitle).movementMethod =
            ScrollingMovementMethod()
        errorModel?.let { bindData(it) }
    }


    /**
     * Null title or action and a -1 drawable hide their views with gone, while a null subtitle
     * leaves the earlier text in place. For example, an Error with title "Offline", drawable -1
     * and action "Retry" shows the title, hides the icon and shows bAction as "Retry".
     */
    fun bindData(error: Error) {
        val title = error.title
        if (title != null) {
            errorView.findViewById<TextView>(R.id.title).text = title
            errorView.findViewById<TextView>(R.id.title).show()
        } else {
            errorView.findViewById<TextView>(R.id.title).gone()
        }

        val drawableResId = error.drawableResId
        if (drawableResId != -1) {
            errorView.findViewById<ImageView>(R.id.icon).apply {
                // The drawable is loaded through this view's context, so theme attributes in it
                // resolve against this view's theme.
                setImageDrawable(ContextCompat.getDrawable(this@ErrorView.context, drawableResId))
                show()
            }
        } else {
            errorView.findViewById<ImageView>(R.id.icon).gone()
        }

        val action = error.actionTitle
        if (action != null) {
            errorView.findViewById<Button>(R.id.bAction).text = action
            errorView.findViewById<Button>(R.id.bAction).show()
        } else {
            errorView.findViewById<Button>(R.id.bAction).gone()
        }

        val description = error.subTitle
        if (description != null) {
            errorView.findViewById<TextView>(R.id.subtitle).text = description
        }
    }

    /**
     * Replaces any earlier listener on bAction; if bAction is hidden, the callback cannot be
     * triggered.
     */
    fun bindData(callback: () -> Unit) {
        errorView.findViewById<Button>(R.id.bAction).setOnClickListener {
            callback.invoke()
        }
    }
}
