/*
 * Wraps a ProductListAdapter in a single row that holds a nested RecyclerView laid out as a
 * two-column grid, so the whole product list sits as one item in an outer list. The grid layout
 * manager is attached once when the row is created, and binding only points the nested list at the
 * shared adapter.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R

class GridConcatAdapter (
    private val productListAdapter: ProductListAdapter
) : RecyclerView.Adapter<GridConcatAdapter.ConcatViewHolder>() {

    class ConcatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(adapter: ProductListAdapter) {
            itemView.findViewById<RecyclerView>(R.id.rvProductList).adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_product_list, parent, false)
         view.findViewById<RecyclerView>(R.id.rvProductList).layoutManager =
                GridLayoutManager(
                    parent.context,
                    2
                )

        return ConcatViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) {
        holder.bind(productListAdapter)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, however many products exist, because the product count
        // lives in the nested adapter.
        return 1
    }
}
