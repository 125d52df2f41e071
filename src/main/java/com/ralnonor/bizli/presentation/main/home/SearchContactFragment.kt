/*
 * Lets the user find contacts and vendors by phone number. With READ_CONTACTS granted it filters
 * device contacts; without it, it goes through the stored reject count. onCreateView checks for
 * each view and fills _binding. onViewCreated wires clicks, text changes, back presses and four
 * HomeViewModel observers, each routed to a numbered SearchContactCallback action. It also feeds
 * chat-side lookups from ConversationViewModel into numberLookupLiveData. The companion builds the
 * permission dialog that the reject-count path shows.
 */
package com.ralnonor.bizli.presentation.main.home

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import com.ralnonor.bizli.R
import app.ui.home.SearchContactCallback
import app.auth.reset.ClickHandler
import callback.HomeResultCallback
import callback.TextWatcherAdapter
import databinding.ContactBinding
import di.StoreProvider
import app.registration.ClickDispatcher
import app.ui.home.readRejectCount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.chat.callbacks.ObserverFunctionAdapter
import permission.PermissionCallback
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel
import app.main.jobs.ConversationViewModel

class SearchContactFragment : Fragment() {
    val viewModel: HomeViewModel by activityViewModels()
    /**
     * Registered during construction, as the Activity Result API requires before the fragment is
     * created; the grant or denial goes to HomeResultCallback action 15.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            HomeResultCallback(this, 15)
        )
    private var _binding: ContactBinding? = null
    // Read by the helpers between onCreateView and onDestroyView.
    val binding: ContactBinding get() = _binding!!
    var destination: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // destination stays null when no arguments were passed; otherwise getInt gives 0 if
            // the "destination" key is absent.
            destination = it.getInt("destination")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view =
            inflater.inflate(R.layout.fragment_search_contact, container, false)
        // Dropped lookups like this one only check that the view exists; ContactBinding does not
        // hold it.
        ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout)
            ?: throw missingView(view, R.id.appBarLayout)
        val button = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
            ?: throw missingView(view, R.id.btnBack)
        val content = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content)
            ?: throw missingView(view, R.id.content)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.contentProgressBar)
            ?: throw missingView(view, R.id.contentProgressBar)
        val recyclerViewContacts =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewContacts)
                ?: throw missingView(view, R.id.recyclerViewContacts)
        val progressBar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.progressBar)
            ?: throw missingView(view, R.id.progressBar)
        ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            ?: throw missingView(view, R.id.progress)
        val categoryEmpty = ViewBindings.findChildViewById<TextView>(view, R.id.category_empty)
            ?: throw missingView(view, R.id.category_empty)
        val cancelButton = ViewBindings.findChildViewById<TextView>(view, R.id.cancelButton)
            ?: throw missingView(view, R.id.cancelButton)
        val addContactButton = ViewBindings.findChildViewById<TextView>(view, R.id.addContactButton)
            ?: throw missingView(view, R.id.addContactButton)
        ViewBindings.findChildViewById<SearchBar>(view, R.id.searchBar)
            ?: throw missingView(view, R.id.searchBar)
        val recyclerViewContacts2 =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewContacts2)
                ?: throw missingView(view, R.id.recyclerViewContacts2)
        val searchView = ViewBindings.findChildViewById<SearchView>(view, R.id.searchView)
            ?: throw missingView(view, R.id.searchView)
        ViewBindings.findChildViewById<TextView>(view, R.id.textToInvite)
            ?: throw missingView(view, R.id.textToInvite)

        // The root must be a CoordinatorLayout; ContactBinding does not hold the root, so it is
        // returned directly.
        val root = view as CoordinatorLayout
        _binding = ContactBinding(
            button,
            content,
            recyclerViewContacts,
            progressBar,
            categoryEmpty,
            cancelButton,
            addContactButton,
            recyclerViewContacts2,
            searchView
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws a NullPointerException through the !! in its getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The permission is checked for each new view, so a grant made meanwhile is picked up when
        // the view is recreated.
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val homeViewModel = viewModel
            val context = requireContext()
            // viewModelScope runs on the main dispatcher by default and lasts as long as the
            // activity-scoped view model, not this view.
            homeViewModel.viewModelScope.launch {
                homeViewModel.contactFilter(context)
            }
        } else {
            val preferenceStore = StoreProvider.get()
            // The reject count is read on Dispatchers.IO; readRejectCount is handed this fragment,
            // which the dialog it can lead to is built on.
            MainScope().launch(Dispatchers.IO) {
                preferenceStore.readRejectCount(this@SearchContactFragment)
            }
        }
        val it = binding
        setClickListenerWithTouch(
            it.btnBack,
            SearchContactCallback(this, 5)
        )
        // A tap on the search bar opens the search view: the number field, the find button, results.
        it.searchView.setupWithSearchBar(view.findViewById(R.id.searchBar))
        // Looks up the number typed in the search view (ClickDispatcher kind 2).
        it.content.setOnClickListener(ClickDispatcher(2, this, it))
        // Each text change in the search view goes to TextWatcherAdapter kind 1 with this
        // fragment.
        it.searchView.editText
            .addTextChangedListener(TextWatcherAdapter(this, 1))
        // Registered with viewLifecycleOwner, so the callback is removed with the view; inside the
        // lambda, this is the OnBackPressedCallback, passed to a ClickHandler of kind 14 that
        // holds the binding and fragment.
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.let { dispatcher ->
                dispatcher.addCallback(
                    viewLifecycleOwner,
                    onBackPressed = { ClickHandler(14, it, this@SearchContactFragment)(this) }
                )
            }
        }
        // Each LiveData feeds one SearchContactCallback action: number lookups to 1, the vendor
        // list to 2, contacts to 3 and registered vendors to 4.
        viewModel.numberLookupLiveData.observe(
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

        viewModel.contactListLiveData.observe(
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

        // A tapped contact row is looked up through the chat view model (ContactSendListener): its
        // contact and result take the typed lookup's way to kind 1.
        val conversationViewModel = activityViewModels<ConversationViewModel>().value
        // The ConversationViewModel comes from the activity. Its result is cleared before
        // observing because LiveData replays its current value to a new observer; without this, a
        // result left from an earlier visit would be handled again at once.
        conversationViewModel.authResultLiveData.value = null
        conversationViewModel.authResultLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Vendor info is set before the lookup result, so the kind 1 observer triggered by
                // the next line can already read it.
                viewModel.vendorInfoLiveData.value = conversationViewModel.floatingMenuState.value
                viewModel.numberLookupLiveData.value = result
            }
        }
    }

    companion object {
        // Shows the non-cancelable contacts permission dialog on a transparent window.
        @JvmStatic
        fun showPermissionDialog(fragment: SearchContactFragment, callback: PermissionCallback) {
            // No parent is passed because the dialog supplies the container; the XML root's layout
            // params are therefore not applied.
            val view = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.dialog_permission, null, false)
            // Only checks that the view exists; nothing below uses it.
            ViewBindings.findChildViewById<ImageView>(view, R.id.lottieView)
                ?: throw missingView(view, R.id.lottieView)
            val btnAllow = ViewBindings.findChildViewById<TextView>(view, R.id.btnAllow)
                ?: throw missingView(view, R.id.btnAllow)
            val btnDeny = ViewBindings.findChildViewById<TextView>(view, R.id.btnDeny)
                ?: throw missingView(view, R.id.btnDeny)
            val btnOpenSettings = ViewBindings.findChildViewById<TextView>(view, R.id.btnOpenSettings)
                ?: throw missingView(view, R.id.btnOpenSettings)
            // The dialog layout's root must be a LinearLayout, or this cast throws
            // ClassCastException.
            val layout = view as LinearLayout
            // Not cancelable, so back presses and outside taps leave the dialog open.
            val dialog: Dialog = AlertDialog.Builder(fragment.requireContext()).setView(layout)
                .setCancelable(false).create()
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Allow hands its ClickHandler the dialog and callback; deny hands its ClickHandler
            // the dialog and this fragment; open-settings goes to SearchContactCallback action 0.
            setClickListenerWithTouch(btnAllow, ClickHandler(12, dialog, callback))
            setClickListenerWithTouch(btnDeny, ClickHandler(13, dialog, fragment))
            setClickListenerWithTouch(btnOpenSettings, SearchContactCallback(fragment, 0))
            // show can throw, for example WindowManager.BadTokenException once the activity window
            // is gone; the error is printed and no dialog appears.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The same dialog under the name the reject-count coroutines call it by.
        @JvmStatic
        fun showResultDialog(fragment: SearchContactFragment, callback: PermissionCallback) =
            showPermissionDialog(fragment, callback)

        // Exception raised when a required view is missing from the inflated layout.
        private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
