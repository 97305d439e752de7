/*
 * Builds the NavDirections that the filter dialog hands to the nav controller, each pairing an
 * action id with a Bundle of arguments. The direction classes are private and the outer
 * constructor is private, so callers get instances only through the companion factories. Each read
 * of arguments builds a new Bundle from the stored values. Three of the factories forward to
 * NavPlpChildDirections, which lets this dialog also use the actions declared on the enclosing
 * graph.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.digital.mns.NavPlpChildDirections
import com.ralvilix.digital.mns.R
import java.io.Serializable

class FilterDialogFragmentDirections private constructor() {
    private data class ActionFilterDialogToFilterValueFragment(
        val title: String,
        val filterItems: Array<Filter.Item>
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_filterDialog_to_filterValueFragment

        override val arguments: Bundle
            get() = Bundle().apply{
                putString("title", title)
                // putParcelableArray takes Parcelable elements, so this compiles only while
                // Filter.Item implements Parcelable.
                putParcelableArray("filterItems", filterItems)
            }
    }

    private data class ActionFilterDialogToFacetPriceFragment(
        val title: String,
        val range: Range
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_filterDialog_to_facetPriceFragment

        override val arguments: Bundle
            get() = Bundle().apply{
                putString("title", title)
                // The storage form is chosen at runtime from Range's class, with Parcelable
                // checked first. If Range implements neither interface, the exception is thrown
                // when arguments is read, not when the direction is created.
                if (Parcelable::class.java.isAssignableFrom(Range::class.java)) {
                    putParcelable("range", range as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Range::class.java)) {
                    putSerializable("range", range as Serializable)
                } else {
                    throw UnsupportedOperationException(Range::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }

    companion object {
        /**
         * The arguments are stored as given, and the Bundle keys "title" and "filterItems" must
         * match the names the destination reads.
         */
        fun actionFilterDialogToFilterValueFragment(
            title: String,
            filterItems: Array<Filter.Item>
        ): NavDirections = ActionFilterDialogToFilterValueFragment(title, filterItems)

        fun actionFilterDialogToFacetPriceFragment(title: String, range: Range): NavDirections =
            ActionFilterDialogToFacetPriceFragment(title, range)

        /**
         * This returns the enclosing graph's action unchanged, passing stockCount straight
         * through.
         */
        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
            NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

        fun actionSearchSuggestions(): NavDirections = NavPlpChildDirections.actionSearchSuggestions()

        fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
    }
}
