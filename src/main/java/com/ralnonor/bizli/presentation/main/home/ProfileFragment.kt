package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralnonor.bizli.R
import app.ui.home.ProfileActions
import app.ui.home.ProfileFragmentLambda
import app.registration.ItemListAdapter
import callback.ImageViewResultCallback
import com.ralnonor.bizli.databinding.ProfileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ShowRoomsModel
import app.chat.callbacks.ObserverFunctionAdapter
import app.showrooms.home.ShowroomSearchViewModel
import app.media.setClickListenerWithTouch
import app.main.jobs.HomeViewModel

/**
 * Both view models are scoped to the activity, so their state survives this fragment being removed
 * and re-added.
 */
class ProfileFragment : Fragment() {
    val viewModel: HomeViewModel by activityViewModels()
    val sharedViewModel: ShowroomSearchViewModel by activityViewModels()
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * fragment reaches STARTED.
     */
    val contactLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            ImageViewResultCallback(this, 14)
        )
    val pickerOptions =
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    /**
     * Assigned in onCreateView and never cleared, so it is valid from onCreateView onward.
     */
    lateinit var binding: ProfileBinding
    var selectedId: String? = null
    var items: List<ShowRoomsModel.ShowRoomsData?>? = null
    var selectedItem: ShowRoomsModel.ShowRoomsData? = null
    var adapterBinding: BottomSheetDialog? = null
    var selectedIdValue: Long? = null

    /**
     * Lazy, so binding and sharedViewModel are first touched when the adapter is used, not during
     * construction.
     */
    val adapter: ItemListAdapter by lazy {
        // A picked showroom goes to ProfileFragmentLambda action 2, which fills the showroom field.
        ItemListAdapter(ProfileFragmentLambda(this, 2))
    }

    // Marks the first item whose code matches selectedId and shows it in the showroom field.
    fun updateSelectedProfile() {
        // With no selection, nothing is marked and the field text is left as it is.
        val id = selectedId ?: return
        // Matches by string, so a null item or null code compares as "null".
        selectedItem = items?.firstOrNull { it?.code.toString() == id }

        // id.toInt() throws NumberFormatException unless selectedId holds an integer. Only the
        // first match is flagged, and flags already set on other items are not cleared.
        items?.firstOrNull { it != null && it.code == id.toInt() }?.isSelected = true
        // Shows the id itself as the code. The name is null when no item matched.
        val text = requireContext().getString(
            R.string.showRoomSelectedText,
            selectedItem?.showroomName,
            id
        )
        binding.showroomText.setText(text)
        // Resubmits the same list so the flag set above is drawn.
        adapter.submitList(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val homeViewModel = viewModel
        // Runs on IO in the activity-scoped view model's scope, so loading continues after this
        // view is destroyed.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            homeViewModel.loadProfile()
        }

        // binding is already set here because onCreateView runs before onViewCreated.
        val it = binding
        it.backButton.setClickListenerWithTouch(ProfileFragmentLambda(this, 5))
        it.saveButton.setClickListenerWithTouch(ProfileActions(this, it, 2))
        it.pinButton.setClickListenerWithTouch(ProfileActions(this, it, 3))
        it.profileImage.setClickListenerWithTouch(ProfileActions(it, this, 4))
        it.dobText.setClickListenerWithTouch(ProfileActions(this, it, 5))
        it.showroomText.setClickListenerWithTouch(ProfileFragmentLambda(this, 1))
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, not
        // when the fragment is.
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
