package com.ralnonor.bizli.presentation.main.home.mapview

import showroom.technician.adapter.MarkerListAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.model.ShowRoomLocationData
import app.state.CallPermissionCallback
import app.state.ResultCallback
import app.state.RouteRenderer
import app.state.StateViewModel
import app.state.ViewActionLambda
import app.state.loadMapData
import app.state.repeatOnResumedCollectListState
import app.state.repeatOnResumedCollectResults
import app.state.updateMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.FragmentMapBinding
import kotlinx.coroutines.launch
import showroom.technician.TechnicianViewModel
import app.media.setClickListenerWithTouch

class MapFragment : Fragment(), OnMapReadyCallback {

    var routeRenderer: RouteRenderer? = null
    var binding: FragmentMapBinding? = null

    lateinit var googleMap: GoogleMap
    /** The number to dial once CALL_PHONE is granted. */
    var searchText: String? = null
    /**
     * Default coordinates, used only when the fragment has no arguments.
     */
    var latitude = 23.7840375
    var longitude = 90.4232634

    val mapViewModel: StateViewModel by viewModels { BizliCableApplication.application.viewModelFactory }
    /** The nearby showrooms of the last answer; a marker tap finds its showroom here. */
    var markers: List<ShowRoomLocationData?>? = null

    val searchViewModel: TechnicianViewModel by viewModels { BizliCableApplication.application.viewModelFactory }
    val adapter by lazy {
        MarkerListAdapter(ViewActionLambda(this, 2))
    }

    /**
     * Result launchers must be registered before the fragment is started, which is why this is
     * done at construction.
     */
    val permissionLauncher = registerForActivityResult(
        RequestPermission(),
        CallPermissionCallback(this) { searchText }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = FragmentMapBinding.inflate(inflater, container, false)
        binding = layout
        return layout.root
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
            it.backButton.setClickListenerWithTouch(ViewActionLambda(this, 0))
        }
        binding?.let {
            it.closeButton.setClickListenerWithTouch(ViewActionLambda(this, 1))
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
            .strokeColor(-16711936)
            .fillColor(-16711936)
            .strokeWidth(1.0f)
        // The same options are added twice; updateMap starts one pulse on each, 700 ms apart.
        val firstCircle = googleMap.addCircle(circleOptions)
        val secondCircle = googleMap.addCircle(circleOptions)
        scope.launch { updateMap(this, firstCircle, circleOptions, secondCircle) }
        googleMap.setOnMarkerClickListener(ResultCallback(this))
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
