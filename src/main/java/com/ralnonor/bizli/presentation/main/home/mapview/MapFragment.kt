package com.ralnonor.bizli.presentation.main.home.mapview

import adapters.MarkerListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.ralnonor.bizli.R
import databinding.CnStatusBinding
import fragment.FragmentViewModelHelper
import app.ui.home.HomeBaseFragment
import location.MapController
import maps.MapButtonClickListener
import maps.MapResultCallback
import maps.MapViewState
import route.RouteRenderer
import showroom.technician.TechnicianViewModel
import app.media.setClickListenerWithTouch
import util.PickImageContract
import view.ViewFinder

class MapFragment : HomeBaseFragment(1), OnMapReadyCallback {

    var routeRenderer: RouteRenderer? = null
    var binding: CnStatusBinding? = null

    var placesClient: PlacesClient? = null
    var locationProvider: MapController? = null
    var searchText: String? = null
    /**
     * Default coordinates, used only when the fragment has no arguments.
     */
    var latitude = 23.7840375
    var longitude = 90.4232634

    // Both view models are resolved through a lazily created store owner
    val mapViewModel: Lazy<MapViewState> =
        lazy(LazyThreadSafetyMode.NONE) { this@MapFragment }.let { owner ->
            FragmentViewModelHelper.createViewModelLazy(
                this,
                MapViewState::class,
                { owner.value.viewModelStore },
                { owner.value.defaultViewModelCreationExtras },
                { owner.value.defaultViewModelProviderFactory }
            )
        }
    var markers = mutableListOf<Any>()

    val searchViewModel: Lazy<TechnicianViewModel> =
        lazy(LazyThreadSafetyMode.NONE) { this@MapFragment }.let { owner ->
            FragmentViewModelHelper.createViewModelLazy(
                this,
                TechnicianViewModel::class,
                { owner.value.viewModelStore },
                { owner.value.defaultViewModelCreationExtras },
                { owner.value.defaultViewModelProviderFactory }
            )
        }
    private val adapter by lazy {
        MarkerListAdapter { }
    }

    /**
     * Result launchers must be registered before the fragment is started, which is why this is
     * done at construction.
     */
    val permissionLauncher = registerForActivityResult(
        PickImageContract(4),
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
        binding = CnStatusBinding(layout, back, more, map, recyclerView)
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // The route job is cancelled only when the fragment itself is destroyed, not when its view
        // is. This is a no-op if there is no renderer or no job.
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
        binding?.let { (it.mapView as MapView).onCreate(savedInstanceState) }
        binding?.let { (it.mapView as MapView).getMapAsync(this) }
        Places.initialize(
            requireContext(),
            "YOUR_PLACES_API_KEY"
        ) // Replace with your API key

        // createClient requires Places.initialize to have run first.
        placesClient = Places.createClient(requireContext())
        binding?.let { (it.recyclerView as RecyclerView).adapter = adapter }
        binding?.let {
            (it.backButton as ImageButton).setClickListenerWithTouch(MapButtonClickListener(this, 0))
        }
        binding?.let {
            (it.closeButton as ImageButton).setClickListenerWithTouch(MapButtonClickListener(this, 1))
        }
    }
}
