/*
 * Compound LinearLayout that inflates view_info, or the layout named by the layoutID attribute,
 * into itself. It fills a title, a subtitle, a leading icon and up to three end icons from an
 * Info. Attributes from XML become an Info that init binds at once; code can bind again later
 * through bindData. A resource id of -1 means no icon and hides the matching ImageView. Icon
 * lookups use ?., so a custom layout may leave icon views out, but the title and subtitle views
 * are used without that guard.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class InfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with a non-null root attaches the layout and returns the root, so this refers to the
     * InfoView itself.
     */
    private val infoView: View
    /**
     * Does nothing until iconClickCallBack is called; tapping a shown end icon before then is
     * ignored.
     */
    private var iconClickCallback: (Int) -> Unit = {}

    init {
        var layoutId = R.layout.view_info
        var data: Info? = null
        // Views created in code have no attrs, so data stays null and nothing is bound until
        // bindData is called.
        attrs?.let {
            val typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView)
            val title = typeArray.getString(R.styleable.InfoView_title)
            val subtitle = typeArray.getString(R.styleable.InfoView_subtitle)
            // -1 is the "absent" marker that bindData compares against for each icon.
            val icon = typeArray.getResourceId(R.styleable.InfoView_iconId, -1)
            val endIcon1 = typeArray.getResourceId(R.styleable.InfoView_iconEndId1, -1)
            val endIcon2 = typeArray.getResourceId(R.styleable.InfoView_iconEndId2, -1)
            val endIcon3 = typeArray.getResourceId(R.styleable.InfoView_iconEndId3, -1)
            layoutId = typeArray.getResourceId(R.styleable.InfoView_layoutID, R.layout.view_info)
            // Every value is read before recycle, because the TypedArray must not be used
            // afterwards.
            typeArray.recycle()
            data = Info(icon, title, subtitle, endIconId1 = endIcon1, endIconId2 = endIcon2, endIconId3 = endIcon3)
        }
        infoView = layoutInflater.inflate(layoutId, this)
        data?.let { bindData(it) }
    }

    fun bindData(info: Info) {
        // A null title hides the title view; a non-null one is set and shown by setTitle.
        info.title?.let {
            setTitle(it)
        } ?: infoView.findViewById<TextView>(R.id.title).gone()

        // Sets the text without touching visibility. A subtitleBuilder, applied next, overwrites
        // this text when both are present.
        info.subtitle?.let {
            infoView.findViewById<TextView>(R.id.subtitle).text = it
        }

        info.subtitleBuilder?.let {
            setSubtitle(it)
        }

        // For example, drawableResId -1 hides the icon, while a real drawable id sets the image
        // and makes the view visible.
        if (info.drawableResId == -1)
            infoView.findViewById<ImageView>(R.id.icon)?.gone()
        else {
            infoView.findViewById<ImageView>(R.id.icon)?.setImageDrawable(ContextCompat.getDrawable(context, info.drawableResId))
            infoView.findViewById<ImageView>(R.id.icon)?.show()
        }
        // Placed at the start side of the subtitle text.
        info.subtitleIconId?.let {
            setSubtitleDrawable(it)
        }

        // The end icons all follow the same pattern. A hidden icon keeps any click listener set by
        // an earlier bind.
        if (info.endIconId1 == -1)
            infoView.findViewById<ImageView>(R.id.endIcon1)?.gone()
        else {
            infoView.findViewById<ImageView>(R.id.endIcon1)?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId1))
            infoView.findViewById<ImageView>(R.id.endIcon1)?.run {
                show()
                setOnClickListener {
                    // Inside run, this is the ImageView, so the callback receives the view id,
                    // such as R.id.endIcon1, not the drawable id. The field is read at tap time.
                    iconClickCallback(this.id)
                }
            }
        }

        if (info.endIconId2 == -1)
            infoView.findViewById<ImageView>(R.id.endIcon2)?.gone()
        else {
            infoView.findViewById<ImageView>(R.id.endIcon2)?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId2))
            infoView.findViewById<ImageView>(R.id.endIcon2)?.run {
                show()
                setOnClickListener {
                    iconClickCallback(this.id)
                }
            }
        }

        if (info.endIconId3 == -1)
            infoView.findViewById<ImageView>(R.id.endIcon3)?.gone()
        else {
            infoView.findViewById<ImageView>(R.id.endIcon3)?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId3))
            infoView.findViewById<ImageView>(R.id.endIcon3)?.run {
                show()
                setOnClickListener {
                    iconClickCallback(this.id)
                }
            }
        }
    }

    /**
     * Binds first, then runs block with this InfoView as receiver so it can adjust the bound
     * views, then makes a tap anywhere on the view call callback.
     */
    fun bindData(info: Info, callback: () -> Unit, block: (InfoView.() -> Unit)? = null) {
        bindData(info)
        block?.let {
            this.it()
        }
        // Replaces any click listener set earlier on the whole view.
        this.setOnClickListener { callback() }
    }

    fun iconClickCallBack(iconClickCallback: (Int) -> Unit) {
        this.iconClickCallback = iconClickCallback
    }

    /**
     * Also makes the title visible, undoing the gone() that bindData applies for a null title.
     */
    fun setTitle(text: String) {
        infoView.findViewById<TextView>(R.id.title).text = text
        infoView.findViewById<TextView>(R.id.title).show()
    }

    /**
     * Unlike the String overload, this does not change visibility, so a title hidden earlier stays
     * hidden.
     */
    fun setTitle(spannableStringBuilder: SpannableStringBuilder) {
        // LinkMovementMethod makes ClickableSpans in the text respond to taps.
        infoView.findViewById<TextView>(R.id.title).movementMethod = LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.title).text = spannableStringBuilder
    }

    fun setSubtitle(spannableStringBuilder: SpannableStringBuilder) {
        infoView.findViewById<TextView>(R.id.subtitle).movementMethod = LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.subtitle).text = spannableStringBuilder
        infoView.findViewById<TextView>(R.id.subtitle).show()
    }

    fun setSubtitleDrawable(drawableResId: Int) {
        // Sets only the start drawable; the top, end and bottom drawables are cleared to null.
        infoView.findViewById<TextView>(R.id.subtitle).setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableResId), null, null, null)
    }
}
