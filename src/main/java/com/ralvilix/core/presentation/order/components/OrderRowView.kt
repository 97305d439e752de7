package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvilix.digital.core.R

/**
 * One label/amount row of an order screen: a header with an optional sub-header on the start side,
 * a value with an optional sub-value on the end side. The row's look comes from [layout] (or the
 * rowLayout attribute); every row layout holds tvHeader, tvSubHeader, tvValue and tvSubValue.
 */
class OrderRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    @LayoutRes layout: Int = R.layout.view_order_row
) : LinearLayout(context, attrs, defStyle) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.OrderRowView)
        View.inflate(context, a.getResourceId(R.styleable.OrderRowView_rowLayout, layout), this)
        bindData(a.getString(R.styleable.OrderRowView_headerText).orEmpty(), a.getString(R.styleable.OrderRowView_subHeaderText))
        a.recycle()
    }

    private fun text(id: Int, value: String?) = findViewById<TextView>(id)?.apply {
        text = value
        visibility = if (value.isNullOrEmpty() && id != R.id.tvHeader && id != R.id.tvValue) View.GONE else View.VISIBLE
    }

    var headerText: String?
        get() = findViewById<TextView>(R.id.tvHeader)?.text?.toString()
        set(v) { text(R.id.tvHeader, v) }
    var subHeaderText: String?
        get() = findViewById<TextView>(R.id.tvSubHeader)?.text?.toString()
        set(v) { text(R.id.tvSubHeader, v) }
    /** Java callers and Kotlin callers both use it: as the property value, or as setValue(String?). */
    var value: String?
        get() = findViewById<TextView>(R.id.tvValue)?.text?.toString()
        @JvmName("updateValue") set(v) { text(R.id.tvValue, v) }
    var subValue: String?
        get() = findViewById<TextView>(R.id.tvSubValue)?.text?.toString()
        set(v) { text(R.id.tvSubValue, v) }

    fun setValue(v: String?) { value = v }

    fun bindData(header: String, subHeader: String?) {
        headerText = header
        subHeaderText = subHeader
    }
}
