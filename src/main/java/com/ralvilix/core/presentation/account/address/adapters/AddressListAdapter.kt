/*
 * Shows addresses as rows. Each bind fills in the name, the two-line address and the phone, and
 * shows either the default badge or the Make default button. Three click targets each stamp a
 * clickType on the Address before passing it to the listener, so the listener reads clickType to
 * know what was asked. Rows are matched by id.
 */
package com.ralvilix.core.presentation.account.address.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/** Address rows: a tap selects, Edit edits, Make default is offered on the rows that are not the default. */
class AddressListAdapter(private val itemClickListener: ItemClickListener<Address>) :
    ListAdapter<Address, RecyclerView.ViewHolder>(AddressDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_address, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val address = getItem(position)
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvAddressName).text = address.contactName
            findViewById<TextView>(R.id.tvAddress).text = address.twoLiner
            findViewById<TextView>(R.id.tvAddressPhone).text = address.contactNumber
            // Exactly one of the default badge and the Make default button is visible: the badge
            // on the default address, the button on every other row.
            findViewById<View>(R.id.tvDefaultAddress).visibility = if (address.isDefault) View.VISIBLE else View.GONE
            findViewById<View>(R.id.btnMakeDefault).visibility = if (address.isDefault) View.GONE else View.VISIBLE
            // The row itself reports Select. The two buttons have their own listeners, so a tap on
            // either reports its own type instead.
            setOnClickListener { click(address, AddressClickType.Select) }
            findViewById<View>(R.id.btnEditAddress).setOnClickListener { click(address, AddressClickType.Edit) }
            findViewById<View>(R.id.btnMakeDefault).setOnClickListener { click(address, AddressClickType.MakeDefault) }
        }
    }

    /**
     * Mutates the Address held in the list itself, so the last clickType stays on that instance
     * until the next tap.
     */
    private fun click(address: Address, type: AddressClickType) {
        address.clickType = type
        itemClickListener.onItemSelected(address)
    }
}

class AddressDiffCallback : DiffUtil.ItemCallback<Address>() {
    override fun areItemsTheSame(oldItem: Address, newItem: Address) = oldItem.id == newItem.id
    /**
     * Compares isDefault as well as equals, so a row is redrawn when only its default flag
     * changes, even where equals does not cover that flag.
     */
    override fun areContentsTheSame(oldItem: Address, newItem: Address) = oldItem == newItem && oldItem.isDefault == newItem.isDefault
}
