package com.ralnonor.bizli.presentation.main.home.mapview

import showroom.technician.adapter.ShowroomTechnicianAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.model.ShowRoomLocationData
import app.state.MarkerClickListener
import app.state.ViewActionLambda
import app.state.loadMapData
import app.state.repeatOnResumedCollectListState
import app.state.repeatOnResumedCollectResults
import app.state.updateMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ralnonor.bizli.R
import viewmodelhelpers.FragmentViewModelHelper
import app.ui.home.HomeBaseFragment
import kotlinx.coroutines.launch
import maps.MapButtonClickListener
import maps.MapResultCallback
import maps.MapViewModel
import route.PulsingCircle
import showroom.technician.TechnicianViewModel
import app.media.setClickListenerWithTouch
import contracts.PermissionContract
import viewutil.ViewFinder

class MapFragment : HomeBaseFragment(1), OnMapReadyCallback {

    var routeRenderer: PulsingCircle? = null
    var binding: MapScreenBinding? = null

    lateinit var googleMap: GoogleMap
    /** The number to dial once CALL_PHONE is granted. */
    var phoneNumber: String? = null
    /**
     * Default coordinates, used only when the fragment has no arguments.
     */
    var latitude = 23.7840375
    var longitude = 90.4232634
    /** The latest pulse renderer, as updateMap names it. */
    var mapJobs by this::routeRenderer

    // Both view models are resolved through a lazily created store owner
    val mapViewModelLazy: Lazy<MapViewModel> =
        lazy(LazyThreadSafetyMode.NONE) { this@MapFragment }.let { owner ->
            FragmentViewModelHelper.createViewModelLazy(
                this,
                MapViewModel::class,
                { owner.value.viewModelStore },
                { owner.value.defaultViewModelCreationExtras },
                { owner.value.defaultViewModelProviderFactory }
            )
        }
    val mapViewModel get() = mapViewModelLazy.value
    /** The nearby showrooms of the last answer; a marker tap finds its showroom here. */
    var markers: List<ShowRoomLocationData?>? = null

    val searchViewModelLazy: Lazy<TechnicianViewModel> =
        lazy(LazyThreadSafetyMode.NONE) { this@MapFragment }.let { owner ->
            FragmentViewModelHelper.createViewModelLazy(
                this,
                TechnicianViewModel::class,
                { owner.value.viewModelStore },
                { owner.value.defaultViewModelCreationExtras },
                { owner.value.defaultViewModelProviderFactory }
            )
        }
    val searchViewModel get() = searchViewModelLazy.value
    val adapter by lazy {
        ShowroomTechnicianAdapter(ViewActionLambda(this, 2))
    }

    /**
     * Result launchers must be registered before the fragment is started, which is why this is
     * done at construction.
     */
    val permissionLauncher = registerForActivityResult(
        PermissionContract(4),
        MapResultCallback(this)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.fragment_map, null, false)

        // Finds a required child view or fails with the name of the missing id
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val back = requireChild<ImageButton>(R.id.back_button)
        val more = requireChild<ImageButton>(R.id.more_button)
        val map = requireChild<MapView>(R.id.map_view)
        val recyclerView = requireChild<RecyclerView>(R.id.recycler_view)
        // The layout root must be a ConstraintLayout, or a ClassCastException is thrown.
        val layout = root as ConstraintLayout
        binding = MapScreenBinding(layout, back, more, map, recyclerView)
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pulses run in the view's scope and stop with the view; this also cancels the last
        // renderer's job. This is a no-op if there is no renderer or no job.
        routeRenderer?.job?.cancel(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getDouble returns 0.0 for a missing key, so arguments without these entries give a
            // position of 0, 0.
            latitude = it.getDouble("latitude")
            longitude = it.getDouble("longitude")
        }
        // The MapView needs onCreate with the saved state before getMapAsync is called.
        binding?.let { it.mapView.onCreate(savedInstanceState) }
        binding?.let { it.mapView.getMapAsync(this) }
        binding?.let { it.recyclerView.adapter = adapter }
        binding?.let {
            it.backButton.setClickListenerWithTouch(MapButtonClickListener(this, 0))
        }
        binding?.let {
            it.closeButton.setClickListenerWithTouch(MapButtonClickListener(this, 1))
        }
    }

    /**
     * The map is ready: the nearby showrooms are fetched and collected (a marker each), the
     * camera centres on the user at zoom 10 with a "You are here" marker and two pulsing circles,
     * and a marker tap lists that showroom's technicians under the map.
     */
    override fun onMapReady(map: GoogleMap) {
        // Stored before any coroutine launches, since they and the code below read googleMap.
        googleMap = map
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { loadMapData() }
        scope.launch { repeatOnResumedCollectResults() }
        scope.launch { repeatOnResumedCollectListState() }
        val latLng = LatLng(latitude, longitude)
        // The icon is scaled to 80 by 80 pixels without filtering.
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_current_location), 80, 80, false)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f))
        googleMap.addMarker(
            MarkerOptions().position(latLng).title("You are here").icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
        val circleOptions = CircleOptions()
            .zIndex(0.0f)
            .visible(true)
            .clickable(false)
            .center(latLng)
            .radius(10.0)
            .strokeColor(Color.GREEN)
            .fillColor(Color.GREEN)
            .strokeWidth(1.0f)
        // The same options are added twice; updateMap starts one pulse on each, 700 ms apart.
        val firstCircle = googleMap.addCircle(circleOptions)
        val secondCircle = googleMap.addCircle(circleOptions)
        scope.launch { updateMap(this, firstCircle, circleOptions, secondCircle) }
        googleMap.setOnMarkerClickListener(MarkerClickListener(this))
    }

    // The MapView forwards the fragment's lifecycle, or the map neither renders nor updates.
    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        binding?.mapView?.onDestroy()
        binding = null
        super.onDestroyView()
    }
}
