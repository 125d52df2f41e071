package com.ralnonor.bizli.presentation.main.home

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.ralnonor.bizli.R
import app.ui.home.SearchContactCallback
import app.auth.reset.ClickHandler
import callback.ImageViewResultCallback
import com.ralnonor.bizli.databinding.ContactBinding
import app.store.AppPreferences
import app.registration.ClickDispatcher
import app.auth.viewmodel.DeferredAction
import app.main.jobs.SearchResultsLoader
import app.ui.home.ReadRejectCountCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import app.main.jobs.HomeViewModel

class SearchContactFragment : Fragment() {
    val viewModel: HomeViewModel by activityViewModels()
    /**
     * Registered at construction because permission launchers must exist before the fragment is
     * started.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ImageViewResultCallback(this, 15)
        )
    private var _binding: ContactBinding? = null
    // Read by the helpers between onCreateView and onDestroyView.
    val binding: ContactBinding get() = _binding!!
    var destination: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, so destination is null only when there is no
        // arguments bundle.
        arguments?.let {
            destination = it.getInt("destination")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Contacts are filtered only when READ_CONTACTS is already granted. Otherwise the stored
        // reject count is read instead.
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val homeViewModel = viewModel
            val context = requireContext()
            // No dispatcher is given, so this runs on the view model scope's main dispatcher.
            homeViewModel.viewModelScope.launch {
                homeViewModel.contactFilter(context)
            }
        } else {
            val preferenceStore = AppPreferences.get()
            // A fresh MainScope, not tied to this fragment's lifecycle. The work itself runs on
            // IO.
            MainScope().launch(Dispatchers.IO) {
                ReadRejectCountCoroutine(preferenceStore, this@SearchContactFragment)(this)
            }
        }
        val it = binding
        it.btnBack.setClickListenerWithTouch(SearchContactCallback(this, 5))
        // Looks up the number typed in the search view (ClickDispatcher kind 2).
        it.content.setOnClickListener(ClickDispatcher(2, this, it))
        // Each edit searches the loaded contacts; the matches come back to kind 4 below.
        it.searchView.editText.doAfterTextChanged { text ->
            viewModel.viewModelScope.launch { SearchResultsLoader.search(viewModel, text.toString()) }
        }
        // The back callback is bound to viewLifecycleOwner, so it is removed with the view. While
        // it is active, it is handled before callbacks added earlier.
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.let { dispatcher ->
                dispatcher.addCallback(viewLifecycleOwner) {
                    ClickHandler(14, it, this@SearchContactFragment)(this)
                }
            }
        }
        // Each observer runs only while the view lifecycle is at least STARTED.
        viewModel.clearTriggerLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
                5,
                SearchContactCallback(
                    this,
                    1
                )
            )
        )

        viewModel.vendorListLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
                5,
                SearchContactCallback(
                    this,
                    2
                )
            )
        )

        viewModel.notificationUnreadLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
                5,
                SearchContactCallback(
                    this,
                    3
                )
            )
        )

        viewModel.registeredVendorLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
                5,
                SearchContactCallback(
                    this,
                    4
                )
            )
        )
    }

    companion object {
        // Shows the non-cancelable contacts permission dialog on a transparent window.
        @JvmStatic
        fun showPermissionDialog(fragment: SearchContactFragment, callback: DeferredAction) {
            // Inflated with no parent, so the root's layout params in the XML are not applied.
            val view = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.dialog_permission, null, false)
            // Required only to exist. The animation view is not referenced after this check.
            ViewBindings.findChildViewById<ImageView>(view, R.id.lottieView)
                ?: throw missingView(view, R.id.lottieView)
            val btnAllow = ViewBindings.findChildViewById<TextView>(view, R.id.btnAllow)
                ?: throw missingView(view, R.id.btnAllow)
            val btnDeny = ViewBindings.findChildViewById<TextView>(view, R.id.btnDeny)
                ?: throw missingView(view, R.id.btnDeny)
            val btnOpenSettings = ViewBindings.findChildViewById<TextView>(view, R.id.btnOpenSettings)
                ?: throw missingView(view, R.id.btnOpenSettings)
            val layout = view as LinearLayout
            // setCancelable(false) stops back presses and outside touches from dismissing the
            // dialog.
            val dialog: Dialog = AlertDialog.Builder(fragment.requireContext()).setView(layout)
                .setCancelable(false).create()
            // Color 0 is fully transparent ARGB, so only the layout's own background is visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            btnAllow.setClickListenerWithTouch(ClickHandler(12, dialog, callback))
            btnDeny.setClickListenerWithTouch(ClickHandler(13, dialog, fragment))
            btnOpenSettings.setClickListenerWithTouch(SearchContactCallback(fragment, 0))
            // show() can throw if the window is no longer valid. The error is printed and the
            // dialog is not shown.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Exception raised when a required view is missing from the inflated layout.
        private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
