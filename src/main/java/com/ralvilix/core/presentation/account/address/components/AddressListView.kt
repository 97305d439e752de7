/*
 * A RecyclerView that sets itself up as a vertical list, backed by an AddressListAdapter obtained
 * from Koin with this view as the adapter's click listener. Each address the adapter reports is
 * forwarded to the callback given to build.
 */
package com.ralvilix.core.presentation.account.address.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class AddressListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Address> {

    /**
     * The injection is lazy, so the first access, in init, creates the adapter while the view is
     * still being constructed.
     */
    private val addressListAdapter: AddressListAdapter by inject { parametersOf(this) }
    /**
     * build must be called before any row is tapped; otherwise onItemSelected throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressCallback: (Address) -> Unit

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        adapter = addressListAdapter
    }

    fun build(callback: (Address) -> Unit) {
        addressCallback = callback
    }

    /**
     * ListAdapter diffs the new list against the current one before updating the rows.
     */
    fun submitList(list: List<Address>) = addressListAdapter.submitList(list)

    override fun onItemSelected(item: Address) = addressCallback(item)
}
