/*
 * A dialog where the user picks a city, searches that city's restricted areas, selects one and
 * submits an email to be notified about delivery there. Loading is a chain: subscribeData asks the
 * view model for cities, the cities observer selects the first one, onCitySelected requests that
 * city's areas, and the areas observer stores them for filterAreas. A city picked from the list
 * dialog comes back through a fragment result and re-enters the same chain at onCitySelected.
 * Submitting needs a selected area and a valid email; it shows a snackbar, logs an event, and then
 * posts REQUEST_KEY with RESULT_KEY true before dismissing.
 */
package com.ralvilix.mns.fragment.common

import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.store.components.AreaListView
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.FirebaseUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.DebouncingQueryTextListener
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NonDeliverableAreasDialog() : CustomDialogFragment() {

    /**
     * Resolved lazily on first access, which is inside initView, so the view model is not
     * requested before the view exists.
     */
    private val cityAreaViewModel: StoresViewModel by lazy {
        getViewModel()
    }

    private val environment by inject<Environment>()

    /**
     * Stays null until a row is tapped in the area list; a null value makes submit show an error
     * on the area search field instead of subscribing.
     */
    private var selectedArea: Area? = null
    /**
     * The three lists below are set only by the view model observers; filterAreas checks areaList
     * with isInitialized because a query can be typed before any areas arrive.
     */
    private lateinit var cityList: List<City>
    private lateinit var cityStringList: List<String>
    private lateinit var areaList: List<Area>

    override val isExpanded = true

    override val title = ""

    override val layoutResId = R.layout.dialog_area_nondeliverable
    override val drawableResource = R.drawable.ic_close

    override fun initView() {
        contentView.findViewById<AreaListView>(R.id.areaListView).build(this::onItemSelected) {
            setHasFixedSize(false)
        }

        contentView.findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener {
            findNavController().openListDialog(
                ListDialogModel(
                    getString(R.string.select_city),
                    cityStringList,
                    "area-search-list-request"
                )
            )
        }

        // The result index is a position in cityStringList, which is mapped from cityList in the
        // same order, so it indexes cityList directly.
        setFragmentResultListener("area-search-list-request") { _, bundle ->
            val i = bundle.getInt("area-search-list-result")
            val city = cityList[i]
            onCitySelected(city)
        }

        contentView.findViewById<TextInputEditText>(R.id.tieAreaSearch).apply {
            addTextChangedListener(DebouncingQueryTextListener(
                viewLifecycleOwner.lifecycle
            ) { value ->
                when {
                    // Queries of one or two characters match no branch and leave the list as it
                    // is; for example "ab" changes nothing, while "abc" filters and clearing the
                    // field empties the list.
                    value == null -> Unit
                    value.isEmpty() -> filterAreas(null)
                    value.length >= 3 -> filterAreas(value)
                }
            })
        }

        contentView.findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            validateDetailsForSubscription()
        }

        subscribeData()
    }

    private fun subscribeData() {
        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver {
            cityList = it
            cityStringList = it.map { city -> city.name.toString() }
            contentView.findViewById<TextInputEditText>(R.id.tieCity).isEnabled = true
            // The first city is preselected, when there is one.
            it.firstOrNull()?.let(::onCitySelected)
        })

        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            areaList = it
            // Passing null submits an empty list, so a newly loaded city clears the previous
            // results and rows appear only after a search of three or more characters.
            filterAreas(null)
        })

        // Starts the load chain; areas are requested only after cities arrive and one is selected.
        cityAreaViewModel.getAllCities(getString(R.string.country), environment.flavorName)
    }

    private fun onCitySelected(city: City) {
        contentView.findViewById<TextInputEditText>(R.id.tieCity).apply {
            setText(city.name)
        }
        cityAreaViewModel.getAreas(city.code)
    }

    private fun filterAreas(query: String?) {
        // Only restricted areas whose name matches the query are listed
        contentView.findViewById<AreaListView>(R.id.areaListView).submitList(
            query?.takeIf { ::areaList.isInitialized }?.let {
                areaList.filter { area ->
                    area.name?.contains(it, ignoreCase = true) ?: false && area.isRestricted
                }
            } ?: emptyList(),
            true
        )
    }

    private fun onItemSelected(area: Area?) {
        selectedArea = area
        area?.name?.let {
            contentView.findViewById<TextInputEditText>(R.id.tieAreaSearch).setText(it)
        }
    }

    private fun validateDetailsForSubscription() {
        selectedArea?.let { area ->
            val areaName = area.name ?: area.code
            val email =
                contentView.findViewById<TextInputEditText>(R.id.tieEmail).getValidInput(
                    contentView.findViewById(
                        R.id.tilEmail
                    )
                ) ?: return

            DeviceUtils(requireContext()).hideKeyboard()

            val message = String.format(
                getString(R.string.area_update_subscription),
                email
            )

            FirebaseUtils(requireContext()).logCustomEvent("Notify Delivery", areaName, email)

            dialog?.window?.decorView?.let {
                Snackbar.make(
                    it,
                    message,
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            // The 2000 ms delay lets the snackbar appear before the result is posted and the
            // dialog dismissed; it ends with the view if the dialog was closed meanwhile.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(2000)
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
                dismiss()
            }

        } ?: run {
            contentView.findViewById<TextInputEditText>(R.id.tieAreaSearch).error(
                contentView.findViewById(R.id.tilAreaSearch),
                "Select your area"
            )
        }
    }

    override fun onCloseDialog() {
        // Removes the listener registered in initView under the same key.
        clearFragmentResultListener("area-search-list-request")
    }

    companion object {
        const val REQUEST_KEY = "non-area-request"
        const val RESULT_KEY = "non-area-result"
    }
}
