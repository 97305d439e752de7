/*
 * Binds the loyalty-transaction row's four text views by id and holds a Transactions item. It
 * extends ViewDataBinding directly, with no-op binding hooks, instead of going through
 * HandWrittenBinding.
 */
package com.ralvilix.digital.mns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.digital.mns.R

/** Binding for list_hk_loyalty_transaction (variable item: Transactions), written as the data-binding compiler would. */
class ListHkLoyaltyTransactionBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    @JvmField val tvTotalBalance: TextView = root.findViewById(R.id.tvTotalBalance)
    @JvmField val tvOrderDateValue: TextView = root.findViewById(R.id.tvOrderDateValue)
    @JvmField val tvCashBackVal: TextView = root.findViewById(R.id.tvCashBackVal)
    @JvmField val storeNAme: TextView = root.findViewById(R.id.storeNAme)
    /**
     * Must be assigned directly, since setVariable refuses every id.
     */
    var item: Transactions? = null

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false

    companion object {
        /**
         * Inflates without attaching and then adds the view itself, so the binding wraps the row
         * view in both cases. With attachToParent true but a null parent, nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.list_hk_loyalty_transaction, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ListHkLoyaltyTransactionBinding(view)
    }
}
