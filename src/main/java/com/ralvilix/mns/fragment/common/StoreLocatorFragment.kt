/*
 * Shows a map above a bottom sheet that holds a city list and a store list, both fed by a
 * StoresViewModel shared through Koin. onViewCreated starts the MapView and requests the map
 * asynchronously, then sets up the toolbar, list callbacks and LiveData observers, and asks the
 * view model for stores. Tapping a store collapses the sheet and animates the camera to it with a
 * numbered marker, but only once onMapReady has stored the GoogleMap. Each fragment lifecycle
 * callback is forwarded to the MapView, whose state travels in a nested bundle that onCreate reads
 * and onSaveInstanceState writes.
 */
package com.ralvilix.mns.fragment.common

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.core.presentation.store.components.CityListView
import com.ralvilix.core.presentation.store.components.StoreListView
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.ui.IconGenerator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val TAG = "StoreLocatorFragment"

/**
 * Subclasses may pass another layout, but it must contain every view id looked up below, since
 * each lookup goes through requireView().
 */
open class StoreLocatorFragment(@LayoutRes layoutId: Int = R.layout.fragment_store_locator): BaseFragment(layoutId), OnMapReadyCallback {

    /**
     * Assigned in initViews, which runs during onViewCreated.
     */
    private lateinit var behaviour: BottomSheetBehavior<LinearLayout>
    /**
     * Assigned only in onMapReady, which arrives asynchronously, so the methods that use it check
     * isInitialized first or run from onMapReady.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * Stays null on first creation; onCreate fills it before onViewCreated hands it to the
     * MapView.
     */
    private var mapViewBundle: Bundle? = null
    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity see the same store and city lists.
     */
    protected val storesViewModel: StoresViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The MapView needs its own onCreate before getMapAsync; the map later arrives in
        // onMapReady on this fragment.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(mapViewBundle)
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)

        super.onViewCreated(view, savedInstanceState)

        // Runs before subscribeData, so the list views have their click callbacks before any list
        // is submitted.
        initViews()
        subscribeData()
    }

    private fun initViews() {

        behaviour = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetLayout))


        initStoreMapView()


        (activity as BaseActivity?)?.apply {
            setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbarCommon))
            this.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
            }
        }
        setAppBarTitle(resources.getString(R.string.store_locator))
        enableBackButton(true)
        fetchStores()
    }

    /** The store an order was collected from, when the locator is opened to show it. */
    private val orderStore get() = arguments?.getSerializable(ARG_STORE) as Store?

    /**
     * Open so subclasses can load a different store set. An order's store is shown alone.
     */
    open fun fetchStores() {
        orderStore?.let { storesViewModel.setOrderStore(it) } ?: storesViewModel.getAllStores()
    }

    private fun initStoreMapView() {
        // Store clicks are routed through onStoreClicked, which sends them on by click type.
        requireView().findViewById<StoreListView>(R.id.storeListView).build(::onStoreClicked)
        requireView().findViewById<CityListView>(R.id.cityListView).build(::onCitySelected, 0, true, null)
    }

    private fun subscribeData() {
        storesViewModel.stores.observe(
            viewLifecycleOwner,
            EventObserver { stores -> requireView().findViewById<StoreListView>(R.id.storeListView).submitList(stores) })

        storesViewModel.selectableCities.observe(
            viewLifecycleOwner,
            EventObserver { cities -> requireView().findViewById<CityListView>(R.id.cityListView).submitList(cities) })
    }




    /**
     * Filters the last store list by city name rather than object identity; with stores in two
     * cities, choosing one leaves only the stores whose address.area.city.name matches. If stores
     * has no value yet, nothing is submitted.
     */
    private fun onCitySelected(city: City) {
        Log.d(TAG, "onCitySelected: ")
        storesViewModel.updateSelectableCity(city)
        // peekContent reads the event's stores without going through the observer.
        storesViewModel.stores.value?.peekContent()?.let { oldList ->
            requireView().findViewById<StoreListView>(R.id.storeListView).submitList(oldList.filter {
                (it.address.area.city.name == city.name)
            })
        }
    }

    /**
     * Hook for subclasses; by default a selected store is treated like a plain tap.
     */
    open fun onStoreSelected(store: Store) {
        onStoreTapped(store)
    }

    private fun onStoreTapped(store: Store) {
        if (::googleMap.isInitialized) {
            // Raises the minimum zoom so the camera shows the store closely; moveMapTo's
            // camera-idle listener later clears this limit.
            googleMap.setMinZoomPreference(12f)
            behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            moveMapTo(store)
        }
    }

    private fun onStoreClicked(store: Store) {
        // Click types other than Selected and None are ignored.
        when (store.clickType) {
            StoreClickType.Selected -> {
                onStoreSelected(store)
            }
            StoreClickType.None -> {
                onStoreTapped(store)
            }
            else -> {
            }
        }
    }

    /**
     * Each call adds another marker; earlier markers stay on the map.
     */
    private fun moveMapTo(store: Store) {
        if (::googleMap.isInitialized) {
            val latLng = LatLng(store.latitude, store.longitude)
            addStoreMarker(store)
            // Fires once the animation settles and removes the zoom limits set in onStoreTapped or
            // onMapReady, so the user can zoom freely again.
            googleMap.setOnCameraIdleListener {
                googleMap.resetMinMaxZoomPreference()
            }
            // newLatLng changes only the camera target, not the zoom.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }

    private fun addStoreMarker(store: Store){
        val latLng = LatLng(store.latitude, store.longitude)
        // Builds the marker bitmap: the pin drawable as background, cluster_view as content and
        // the store's position text drawn on it.
        val icg = IconGenerator(requireContext())

        icg.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_location_pin
            )
        )
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is given only for layout parameters; false keeps the view out of the
        // hierarchy.
        val v: View = inflater.inflate(R.layout.cluster_view, requireView().findViewById<CoordinatorLayout>(R.id.parent), false)

        icg.setContentView(v)

        val bm = icg.makeIcon(store.position)

        val options = MarkerOptions().apply {
            position(latLng)
            icon(BitmapDescriptorFactory.fromBitmap(bm))
            // The generator's anchor places the icon so its anchor point sits on the store's
            // coordinate.
            anchor(icg.anchorU, icg.anchorV)
        }

        googleMap.addMarker(options)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reuses or creates the nested bundle; because it is added to outState before the MapView
        // writes into it, those writes still end up in outState.
        var mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle)
        }
        // view may already be null here, so a missing view skips the map state.
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(mapViewBundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            mapViewBundle = it.getBundle(MAP_VIEW_BUNDLE_KEY)
        }
    }

    override fun onMapReady(gmap: GoogleMap) {

        googleMap = gmap

        googleMap.uiSettings.isScrollGesturesEnabled = true

        googleMap.uiSettings.isZoomGesturesEnabled = true

        // Starting minimum zoom; moveMapTo or moveMapToLocation clears it once the camera is idle.
        googleMap.setMinZoomPreference(8f)

        // Initial camera position before any store is chosen; an order's store gets its marker
        orderStore?.let {
            // Labels the single order-store marker "1" by setting position on the store object
            // from the arguments.
            it.position = "1"
            moveMapTo(it)
        } ?: moveMapToLocation(LatLng(24.661671, 55.079996))
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mapView).onStop()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroyView() {
        // Called before super so the view still exists when the MapView is destroyed.
        requireView().findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Uses safe calls because low-memory callbacks can arrive while there is no view.
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }


    /**
     * Same camera movement as moveMapTo but with no marker.
     */
    private fun moveMapToLocation(latLng: LatLng) {
        googleMap.setOnCameraIdleListener {
            googleMap.resetMinMaxZoomPreference()
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }


    private fun setAppBarTitle(title: String) {
        activity?.let {
            // Sets the custom title view, since initViews turns off the action bar's own title.
            requireView().findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }
    private fun enableBackButton(isEnabled: Boolean, @DrawableRes alternativeResId: Int = R.drawable.ic_back) {
        activity?.let {
            (it as BaseActivity).apply {
                // Casts the host activity to BaseActivity; alternativeResId defaults to the back
                // arrow drawable.
                supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), alternativeResId))
                supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
            }
        }
    }

    companion object {
        /**
         * Key of the nested bundle that holds the MapView's saved state inside the fragment's
         * state.
         */
        private const val MAP_VIEW_BUNDLE_KEY = "MAP_VIEW_BUNDLE_KEY"
        /** The navigation argument that carries an order's store. */
        const val ARG_STORE = "store"
    }
}
