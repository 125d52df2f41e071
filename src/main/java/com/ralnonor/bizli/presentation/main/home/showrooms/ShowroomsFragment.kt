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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.ui.home.HomeBaseFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.ralnonor.bizli.R
import contracts.PickImageContract
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AnimatedDialog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import layouts.ProgramBinding
import app.showrooms.home.LocationUpdateCallback
import app.showrooms.home.PermissionResultCallback
import app.showrooms.home.ShowroomSearchViewModel
import showroomlist.ShowroomItemAdapter
import app.media.setClickListenerWithTouch
import watchers.RegistrationTextWatcher

@AndroidEntryPoint
class ShowroomsFragment : HomeBaseFragment(2) {

    private var navController: NavController? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var binding: ProgramBinding
    private val viewModel: ShowroomSearchViewModel by viewModels()
    private var showrooms: List<*>? = null
    private var searchQuery: String? = null

    private val adapter by lazy {
        ShowroomItemAdapter { code ->
            Bundle().apply {
                // ShowRoomWiseTechnicianFragment reads this value back with getInt("code"), so the
                // key must match there.
                putInt("code", code)
                navController?.navigate(R.id.showroomWiseTechnicianFragment, this)
            }
        }
    }

    private val updateIntervalMs: Long = 500L
    private var latitude: Double = 23.7840375
    private var longitude: Double = 90.4232634

    private val locationPermissions = arrayOf(
        ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
    )
    private val locationPermissionLauncher = registerForActivityResult(
        PickImageContract(3),
        PermissionResultCallback(this, 0)
    )
    private val locationCallback = LocationUpdateCallback(this@ShowroomsFragment)
    private val settingsLauncher = registerForActivityResult(
        PickImageContract(4),
        PermissionResultCallback(this, 1)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ProgramBinding.inflate(inflater, container, false)
        // The adapter's click lambda uses this controller, so it stays null until the view is
        // created.
        navController = findNavController()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        binding.menuButton.setClickListenerWithTouch {
            onMenuButtonClickListener()
        }
        // A StateFlow emits its initial value at once, so getEmployees runs with an empty query as
        // soon as the view starts.
        val searchQueryFlow = MutableStateFlow("")
        binding.searchEditBox.addTextChangedListener(RegistrationTextWatcher(searchQueryFlow, 2))
        lifecycleScope.launch {
            // collectLatest cancels the handling of a query once newer text arrives, so slower
            // work for old text is dropped.
            searchQueryFlow.collectLatest { query ->
                viewModel.getEmployees(query)
            }
        }
        binding.searchImage.setClickListenerWithTouch {
            binding.searchEditBox.text.toString().let {
                // The keyboard is hidden only when the text differs from the last search, so
                // tapping again with the same text leaves it open.
                if (searchQuery != it) {
                    searchQuery = it
                    val inputMethodManager = requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(binding.searchEditBox.windowToken, 0)
                }
            }
        }

        viewModel.employeesLiveAction.observe(viewLifecycleOwner) { state ->
            if (showrooms == state.employees) return@observe
            showrooms = state.employees
            // distinctBy keeps the first item for each code, so showrooms with repeated codes
            // appear once.
            adapter.submitList(state.employees.distinctBy { it.code })
        }

        binding.showroomList.adapter = adapter
    }

    private fun startLocationUpdates() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE)
                as LocationManager?
        if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The builder argument is the interval in ms (6000 = 6 s). setWaitForAccurateLocation
            // holds back the first update until an accurate fix is available.
            val locationRequest = LocationRequest
                .Builder(6000L)
                .setWaitForAccurateLocation(true)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .build()
            // Location callbacks run on the looper of the thread that calls this method.
            fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.myLooper()
            )
        } else {
            // The settings screen opens only from the positive button. The negative button has an
            // empty action.
            val callback = {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            AnimatedDialog(requireContext())
                .apply {
                    animationType = 0
                    isCancelable = true
                    title = getString(R.string.title_location_off)
                    message = getString(R.string.message_location_off)
                    setPositiveButton(getString(R.string.location_settings)) {
                        callback()
                    }
                    setNegativeButton(getString(R.string.cancel)) { }
                }
                .show()
        }
    }

}
