/*
 * Shows a searchable list of showrooms and, on request, the user's location. Typed text goes into
 * a StateFlow that showroomsFlowCollector collects, and the view model's results go to
 * ShowroomsFragmentCallback kind 0. The location permission result goes to
 * PermissionResultCallback kind 0. startLocationUpdates checks GPS and registers locationCallback,
 * which stores fixes through defaultLatitude and defaultLongitude. fusedLocationClient is only set
 * in onViewCreated, so startLocationUpdates must not run before that.
 */
package com.ralnonor.bizli.presentation.main.home.showrooms

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.ui.home.HomeBaseFragment
import adapter.ShowroomAdapter
import app.model.ShowRoomsData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.ralnonor.bizli.R
import contracts.PermissionContract
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AnimatedDialog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import layouts.ShowroomsFragmentBinding
import app.showrooms.home.LocationUpdateCallback
import app.showrooms.home.PermissionResultCallback
import app.showrooms.home.ShowroomSearchViewModel
import app.showrooms.home.ShowroomsFragmentCallback
import app.showrooms.home.showroomsFlowCollector
import app.media.setClickListenerWithTouch

@AndroidEntryPoint
class ShowroomsFragment : HomeBaseFragment(2) {

    var navController: NavController? = null
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var binding: ShowroomsFragmentBinding
    val viewModel: ShowroomSearchViewModel by viewModels()
    var showrooms: List<ShowRoomsData>? = null
    private var searchQuery: String? = null
    /** The number to dial once CALL_PHONE is granted. */
    var phoneNumber: String? = null

    // A row opens that showroom's technicians (kind 4); its call button dials the manager (kind 5).
    val adapterLazy = lazy {
        ShowroomAdapter(ShowroomsFragmentCallback(this, 4), ShowroomsFragmentCallback(this, 5))
    }
    val adapter by adapterLazy

    val updateIntervalMs: Long = 500L
    /**
     * These fixed starting coordinates stay in use until a fix replaces them through
     * defaultLatitude and defaultLongitude.
     */
    private var latitude: Double = 23.7840375
    private var longitude: Double = 90.4232634
    /** The last fix, as the location callback names it. */
    var defaultLatitude by this::latitude
    /**
     * Property delegation to this::longitude, so reads and writes go straight to the private field
     * and this property stores nothing of its own.
     */
    var defaultLongitude by this::longitude

    val locationPermissions = arrayOf(
        ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
    )
    /**
     * These launchers are field initializers, so they register at construction, since the Activity
     * Result API rejects registration once the fragment is started.
     */
    val locationPermissionLauncher = registerForActivityResult(
        PermissionContract(3),
        PermissionResultCallback(this, 0)
    )
    /**
     * One instance lasts for the fragment's life, so removeLocationUpdates in onDestroyView
     * removes the same callback that requestLocationUpdates registered.
     */
    private val locationCallback = LocationUpdateCallback(this@ShowroomsFragment)
    /** Asks for CALL_PHONE; the result dials phoneNumber. */
    val callPermissionLauncher = registerForActivityResult(
        PermissionContract(4),
        PermissionResultCallback(this, 1)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ShowroomsFragmentBinding.inflate(inflater, container, false)
        navController = findNavController()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set here rather than at construction because it needs the activity; startLocationUpdates
        // and onDestroyView both depend on it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Locate me: asks for the location permissions, then for a location fix.
        binding.menuButton.setClickListenerWithTouch {
            onMenuButtonClickListener()
        }
        binding.backButton.setClickListenerWithTouch(ShowroomsFragmentCallback(this, 1))
        // A StateFlow emits its initial value at once, so the search runs with an empty query
        // (the whole list) once the debounce passes.
        val searchQueryFlow = MutableStateFlow("")
        // StateFlow skips a value equal to its current one, so an edit that leaves the text
        // unchanged does not restart the search.
        binding.searchEditBox.doAfterTextChanged { searchQueryFlow.value = it.toString() }
        // The collector is cancelled with the view, and each new view builds a fresh flow.
        viewLifecycleOwner.lifecycleScope.launch {
            showroomsFlowCollector(searchQueryFlow)
        }
        binding.searchImage.setClickListenerWithTouch {
            binding.searchEditBox.text.toString().let {
                // The keyboard is hidden only when the text changed since the last tap: tapping
                // twice with "abc" hides it once. The search itself comes from the flow, not from
                // this tap.
                if (searchQuery != it) {
                    searchQuery = it
                    val inputMethodManager = requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(binding.searchEditBox.windowToken, 0)
                }
            }
        }

        binding.showroomList.adapter = adapter
        // Observing with viewLifecycleOwner drops the observer when the view goes, so a recreated
        // view does not add a second one.
        viewModel.results.observe(viewLifecycleOwner, ShowroomsFragmentCallback(this, 0)::invoke)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops listening when no fix arrived before the view went away.
        if (::fusedLocationClient.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun onMenuButtonClickListener() = ShowroomsFragmentCallback(this, 2).invoke(binding.menuButton)

    fun startLocationUpdates() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE)
                as LocationManager?
        if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Asks for updates every 6000 ms at high accuracy and waits for an accurate first fix;
            // updates arrive on the calling thread's looper.
            val locationRequest = LocationRequest
                .Builder(6000L)
                .setWaitForAccurateLocation(true)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .build()
            fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.myLooper()
            )
        } else {
            // Opens the system location settings. It is the dialog's secondary action, while the
            // primary cancel action has an empty body.
            val callback = {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            AnimatedDialog(requireContext())
                .apply {
                    variant = 0
                    setCancelable(true)
                    title = getString(R.string.title_location_off)
                    message = getString(R.string.message_location_off)
                    setSecondaryAction(getString(R.string.location_settings)) {
                        callback()
                    }
                    setPrimaryAction(getString(R.string.cancel)) { }
                }
                .show()
        }
    }

}
