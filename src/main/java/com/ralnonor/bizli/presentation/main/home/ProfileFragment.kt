/*
 * Runs the profile screen on view models shared with the host activity. onCreateView looks up each
 * required view by id, fails fast if one is absent, and packs the views into binding.
 * onViewCreated starts the profile load, attaches touch-click handlers and observes the user and
 * showroom search results. Taps and results go to numbered ProfileFragmentLambda and
 * ProfileActions objects, which receive this fragment, and for ProfileActions its binding as well.
 * updateSelectedProfile needs items and selectedId set beforehand, and binding exists only after
 * onCreateView, so it must not run before then.
 */
package com.ralnonor.bizli.presentation.main.home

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnonor.bizli.R
import app.ui.home.ProfileActions
import app.ui.home.ProfileFragmentLambda
import app.registration.ShowroomPickAdapter
import callback.HomeResultCallback
import databinding.ProfileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ShowRoomsModel
import app.chat.callbacks.ObserverFunctionAdapter
import app.showrooms.home.ShowroomSearchViewModel
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel

class ProfileFragment : Fragment() {
    val viewModel: HomeViewModel by activityViewModels()
    val sharedViewModel: ShowroomSearchViewModel by activityViewModels()
    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires; picker results go to
     * HomeResultCallback action 14.
     */
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            HomeResultCallback(this, 14)
        )
    /**
     * The picker request is limited to images, so videos are not offered.
     */
    val pickerOptions =
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileBinding
    /**
     * The showroom code is kept as text, and updateSelectedProfile needs it to parse as an Int.
     */
    var selectedId: String? = null
    /**
     * Both the list and its entries may be null; the lookups in updateSelectedProfile allow for
     * null entries.
     */
    var items: List<ShowRoomsModel.ShowRoomsData?>? = null
    var selectedItem: ShowRoomsModel.ShowRoomsData? = null
    var showroomDialog: BottomSheetDialog? = null
    var birthDateMillis: Long? = null

    /**
     * Built on first access and then reused for as long as the fragment lives.
     */
    val adapter: ShowroomPickAdapter by lazy {
        // A picked showroom goes to ProfileFragmentLambda action 2, which fills the showroom field.
        ShowroomPickAdapter(ProfileFragmentLambda(this, 2))
    }

    // Marks the first item whose code matches selectedId and shows it in the showroom field.
    fun updateSelectedProfile() {
        // Without a selected code there is nothing to mark, so the field and the list stay
        // unchanged.
        val id = selectedId ?: return
        // Compares text: with selectedId "12", an item whose code is 12 matches because
        // code.toString() is "12"; selectedItem stays null when no code matches.
        selectedItem = items?.firstOrNull { it?.code.toString() == id }

        // id.toInt() throws NumberFormatException when selectedId is not a whole number, so only
        // numeric codes may be stored; the matched item gets isSelected so the adapter can draw it
        // marked.
        items?.firstOrNull { it != null && it.code == id.toInt() }?.isSelected = true
        // selectedItem may be null here, so the showroom name argument can be null when no code
        // matched.
        val text = requireContext().getString(
            R.string.showRoomSelectedText,
            selectedItem?.showroomName,
            id
        )
        // The formatted showroom text is written into edtMobileNumber.
        binding.edtMobileNumber.setText(text)
        // Submitted after isSelected changes, so the adapter gets the list with the marked item.
        adapter.submitList(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // Each lookup throws through missingView rather than building a half-filled binding, so a
        // layout lacking any of these ids fails at inflation.
        val editUserName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.editUserName)
            ?: throw missingView(view, R.id.editUserName)
        val btnBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
            ?: throw missingView(view, R.id.btnBack)
        val imagePanel = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.logoOverlay)
            ?: throw missingView(view, R.id.logoOverlay)
        val camera_image = ViewBindings.findChildViewById<TextView>(view, R.id.camera_image)
            ?: throw missingView(view, R.id.camera_image)
        val txtUserName = ViewBindings.findChildViewById<TextView>(view, R.id.txtUserName)
            ?: throw missingView(view, R.id.txtUserName)
        val edtMobileNumber =
            ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edtMobileNumber)
                ?: throw missingView(view, R.id.edtMobileNumber)
        val edtWhatsAppNumber =
            ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edtWhatsAppNumber)
                ?: throw missingView(view, R.id.edtWhatsAppNumber)
        val edtEmail = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edtEmail)
            ?: throw missingView(view, R.id.edtEmail)
        // Lookups whose result is dropped, like this one, only check that the view exists; the
        // binding does not hold it.
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.imageLoader)
            ?: throw missingView(view, R.id.imageLoader)
        val userImage = ViewBindings.findChildViewById<ImageView>(view, R.id.userImage)
            ?: throw missingView(view, R.id.userImage)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.locationPanel)
            ?: throw missingView(view, R.id.locationPanel)
        val progressBar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.progressBar)
            ?: throw missingView(view, R.id.progressBar)
        ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            ?: throw missingView(view, R.id.progress)
        val addressInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.addressInput)
            ?: throw missingView(view, R.id.addressInput)
        val deliveryLocationInput =
            ViewBindings.findChildViewById<TextInputEditText>(view, R.id.deliveryLocationInput)
                ?: throw missingView(view, R.id.deliveryLocationInput)
        val deliveryLocation =
            ViewBindings.findChildViewById<TextInputEditText>(view, R.id.deliveryLocation)
                ?: throw missingView(view, R.id.deliveryLocation)
        val edtLandmark = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edtLandmark)
            ?: throw missingView(view, R.id.edtLandmark)
        val userImageOverlay = ViewBindings.findChildViewById<ImageView>(view, R.id.userImageOverlay)
            ?: throw missingView(view, R.id.userImageOverlay)
        val edtShopName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.edtShopName)
            ?: throw missingView(view, R.id.edtShopName)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.locationLayout)
            ?: throw missingView(view, R.id.locationLayout)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.whatsAppNumberLayout)
            ?: throw missingView(view, R.id.whatsAppNumberLayout)
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        val root = view as FrameLayout
        // Arguments are positional and must follow ProfileBinding's constructor order.
        binding = ProfileBinding(
            root,
            editUserName,
            btnBack,
            imagePanel,
            camera_image,
            txtUserName,
            edtMobileNumber,
            edtWhatsAppNumber,
            edtEmail,
            userImage,
            progressBar,
            addressInput,
            deliveryLocationInput,
            deliveryLocation,
            edtLandmark,
            userImageOverlay,
            edtShopName
        )
        return root
    }

    // Exception raised when a required view is missing from the inflated layout.
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val homeViewModel = viewModel
        // Runs on Dispatchers.IO in the activity-scoped view model's scope, so the load keeps
        // going if this view is destroyed first.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            homeViewModel.loadProfile()
        }

        val it = binding
        setClickListenerWithTouch(
            it.editUserName, ProfileFragmentLambda(
                this, 5
            )
        )
        setClickListenerWithTouch(
            it.logoOverlay, ProfileActions(
                this, it, 2
            )
        )
        setClickListenerWithTouch(
            it.cameraImage, ProfileActions(
                this, it, 3
            )
        )
        // The binding comes first here, so this call uses a different ProfileActions constructor
        // from the other ProfileActions calls.
        setClickListenerWithTouch(
            it.btnBack, ProfileActions(
                it, this, 4
            )
        )
        setClickListenerWithTouch(
            it.edtEmail, ProfileActions(
                this, it, 5
            )
        )
        setClickListenerWithTouch(
            it.edtMobileNumber, ProfileFragmentLambda(
                this, 1
            )
        )
        // Tied to viewLifecycleOwner, so each observer is removed when the view is destroyed and
        // added again for each new view.
        sharedViewModel.results.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
                3, ProfileFragmentLambda(
                    this, 0
                )
            )
        )

        viewModel.userLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(
            3, ProfileFragmentLambda(
                this, 4
            )
        ))


    }
}
