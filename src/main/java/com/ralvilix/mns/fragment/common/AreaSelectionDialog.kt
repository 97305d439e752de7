/*
 * Lets the user pick a delivery area, optionally after choosing a city, and returns it to the
 * caller as a fragment result under REQUEST_KEY. initView sets up views and listeners, then
 * subscribeData asks the view model for cities. The first city that arrives is selected, which
 * requests its areas. Each area list that arrives is stored and shown unfiltered, and the search
 * field filters it by name.
 */
package com.ralvilix.mns.fragment.common

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.store.components.AreaListView
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.DebouncingQueryTextListener
import com.ralvilix.mns.utilities.openAreaNonDelivery
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AreaSelectionDialog : CustomDialogFragment() {

    companion object {
        /**
         * Callers listen on REQUEST_KEY and read RESULT_KEY, which holds an Area when one is
         * picked or null when the user reports the area is not listed.
         */
        const val REQUEST_KEY = "area-request"
        const val RESULT_KEY = "area-result"
    }

    /**
     * Set only by the areas observer, which is why filterAreas checks isInitialized first.
     */
    private lateinit var areaList: List<Area>
    /**
     * Holds city names in the view model's order, so the index returned by the list dialog points
     * at the same City in cities.
     */
    private lateinit var cityStringList: List<String>

    override val isExpanded = true
    override val drawableResource
        get() = R.drawable.ic_close
    override val layoutResId: Int
        get() = R.layout.dialog_area_selection
    private val cityAreaViewModel by viewModel<StoresViewModel>()
    private val environment by inject<Environment>()
    private val dataCaching by inject<DataCaching>()
    // In the "ae" flavour the dialog cannot be cancelled until a store has been chosen
    override var disableCancel = dataCaching.storeId.isNullOrEmpty() && environment.flavorName == "ae"
    override val title: String
        get() = getString(R.string.select_delivery_area)

    override fun initView() {
        // Per-flavour tweaks: "ae" hides the not-listed button and "sg" hides the city field,
        // while other flavours show both.
        when (environment.flavorName) {
            "ae" -> contentView.findViewById<MaterialButton>(R.id.btnAreaNotListed).visibility = View.GONE
            "sg" -> contentView.findViewById<TextInputLayout>(R.id.tilCity).gone()
        }
        contentView.findViewById<AreaListView>(R.id.areaListView).build(::onItemSelected) {
            setHasFixedSize(false)
        }

        contentView.findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener {
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_city),
                    cityStringList
                )
            )
        }

        // Bundle.getInt returns 0 when the key is absent, which selects the first city. If cities
        // has no value, nothing happens.
        setFragmentResultListener("list-request") { _, bundle ->
            val result = bundle.getInt("list-result")
            cityAreaViewModel.cities.value?.peekContent()?.get(result)?.let { city ->
                onCitySelected(city)
            }
        }
        // The dialog closes only when the non-delivery screen answers true.
        setFragmentResultListener("non-area-request") { _, bundle ->
            if (bundle.getBoolean("non-area-result")) {
                dismiss()
            }
        }
        // Input is debounced. An empty query becomes null so the full list shows again, and null
        // text is ignored.
        contentView.findViewById<TextInputEditText>(R.id.tieAreaSearch).addTextChangedListener(
            DebouncingQueryTextListener(viewLifecycleOwner.lifecycle) { newText ->
                newText?.let {
                    if (it.isNotEmpty()) {
                        filterAreas(it)
                    } else {
                        filterAreas(null)
                    }
                }
            }
        )

        contentView.findViewById<MaterialButton>(R.id.btnAreaNotListed).setOnClickListener {
            // A null result is posted before opening the non-delivery screen, and this dialog
            // stays open until that screen replies.
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to null))
            findNavController().openAreaNonDelivery()
        }
        subscribeData()
    }

    private fun subscribeData() {
        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver {
            // toString on a nullable name turns a missing name into "null" in the list.
            cityStringList = it.map { city -> city.name.toString() }
            contentView.findViewById<TextInputEditText>(R.id.tieCity).apply {
                isEnabled = true
            }

            // Loads the first city's areas straight away, when there is a city.
            it.firstOrNull()?.let(::onCitySelected)
        })
        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            areaList = it
            filterAreas(null)
        })

        // This call runs after both observers are registered, and the cities reply leads into
        // getAreas through onCitySelected.
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), environment.flavorName)
    }

    private fun onCitySelected(city: City) {
        contentView.findViewById<TextInputEditText>(R.id.tieCity)
            .setText(city.name)
        cityAreaViewModel.getAreas(city.code)
    }

    /**
     * Does nothing until an area list has arrived. A null query shows all areas, and any other
     * query shows the matching subset.
     */
    private fun filterAreas(query: String?) {
        if (this::areaList.isInitialized)
            if (query != null)
                contentView.findViewById<AreaListView>(R.id.areaListView).submitList(filterWithQuery(query))
            else
                contentView.findViewById<AreaListView>(R.id.areaListView).submitList(areaList)
    }

    /**
     * Does a case-insensitive substring match and keeps the original order, and areas with a null
     * name never match. For example, the query "mar" keeps "Al Marjan" and drops "Deira".
     */
    private fun filterWithQuery(query: String): MutableList<Area> {
        val filteredList: MutableList<Area> = ArrayList()
        for (item in areaList) {
            if (item.name?.contains(query, ignoreCase = true) == true) {
                filteredList.add(item)
            }
        }
        return filteredList
    }

    private fun onItemSelected(area: Area) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to area))
        dismiss()
    }
}
