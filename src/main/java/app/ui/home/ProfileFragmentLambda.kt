/*
 * Handles profile-screen events chosen by action, sharing state held on the fragment. Action 0
 * stores a showroom list in fragment.items and the adapter, 1 opens a bottom sheet that lists that
 * adapter with a search field, and 2 takes the picked showroom, updates selectedId and the
 * selection flags, and dismisses that sheet. Action 3 reacts to an ApiResult by sending the user
 * to login or reloading the profile, 4 fills the form from a User, and any other value navigates
 * back.
 */
package app.ui.home

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.doAfterTextChanged
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.loadImageWithCache
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.model.ShowRoomsData
import app.model.User
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralnonor.bizli.databinding.ShowroomSheetBinding
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProfileFragmentLambda(private val fragment: ProfileFragment, private val action: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // MessageError and LoadingState both show their message as an error toast; only
                // SuccessResult changes state.
                when (val state = value as ApiResult) {
                    is MessageError -> {
                        fragment.showErrorFragmentToast(state.message)
                    }
                    is SuccessResult -> {
                        fragment.items = state.data as List<ShowRoomsData?>?

                        fragment.adapter.submitList(fragment.items)

                        val items = fragment.items
                        if (items != null) {
                            // The No Data toast fires only for a non-null empty list; a null list
                            // shows none.
                            if (items.isEmpty()) {
                                fragment.showErrorFragmentToast("No Data Found")
                            }
                        }

                        // Runs after every successful load, also when the list is empty or null.
                        fragment.updateSelectedProfile()

                    }
                    LoadingState -> {
                        fragment.showErrorFragmentToast(state.message)
                    }
                }
            }
            1 -> {
                // A new dialog replaces any earlier reference on each call; action 2 dismisses
                // whichever is stored.
                fragment.showroomDialog = BottomSheetDialog(fragment.requireContext())
                val binding = ShowroomSheetBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                // The sheet's list reuses fragment.adapter, so its rows are the list submitted by
                // action 0.
                fragment.showroomDialog?.setContentView(binding.root as LinearLayout)

                (binding.recyclerView as RecyclerView).setAdapter(fragment.adapter)
                // The search flow starts at "" and gets every edit of the input field through
                // doAfterTextChanged.
                val queryFlow = MutableStateFlow("")
                (binding.searchInput as TextInputEditText).doAfterTextChanged { queryFlow.value = it.toString() }

                // ShowroomSearchCollector gets the flow, the fragment and the dialog binding.
                fragment.lifecycleScope.launch { ShowroomSearchCollector(queryFlow, fragment, binding).run() }

                fragment.showroomDialog?.show()


            }
            2 -> {
                val item = value as ShowRoomsData

                // A showroom named Main with code 12 shows as "Main_12", and selectedId becomes
                // "12".
                val fullName = "${item.showroomName}_${item.code}"
                val showroomText = fragment.binding.showroomText
                showroomText.setText(fullName)
                fragment.selectedId = item.code.toString()
                fragment.showroomDialog?.dismiss()

                // Only logged: -1 when selectedItem is absent, null when items is null; read
                // before the flags below change.
                val index = fragment.items?.indexOf(fragment.selectedItem)
                Log.e("TAG", "findShowroomUsingCode: $index")
                // Every item whose code matches the pick is flagged selected and all others
                // cleared; null entries are skipped.
                fragment.items?.forEach {
                    it?.isSelected = it?.code == item.code
                }

            }
            3 -> {
                val result = value as ApiResult
                // The loading layout is hidden for every result, errors included.
                fragment.binding.loadingLayout.setInvisible()

                when (result) {
                    is MessageError -> {
                        fragment.showErrorFragmentToast(result.message)
                    }
                    is LoadingState -> {
                        // LoadingState shows an info toast, opens LoginActivity and finishes the
                        // hosting activity, so back does not return here.
                        fragment.showInfoFragmentToast("Season Expired")
                        fragment.startActivity(Intent(
                            fragment.requireContext(),
                            LoginActivity::class.java
                        ))
                        fragment.activity?.finish()
                    }
                    is SuccessResult -> {
                        // After the toast, loadProfile runs on the IO dispatcher within
                        // viewModelScope, tied to the view model rather than the fragment.
                        val successMessage = result.message
                        fragment.showInfoFragmentToast(successMessage)
                        // The new avatar comes back with the user.
                        fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.loadProfile() }
                    }
                }

            }
            4 -> {
                // A null user is accepted: selectedId becomes null and name, phone and email fall
                // back to "Unknown".
                val user = value as User?
                fragment.selectedId = user?.showroomCode
                // Called after selectedId is set, so it sees the user's showroomCode.
                fragment.updateSelectedProfile()
                val binding = fragment.binding
                binding.nameText.setText(user?.name ?: "Unknown")
                binding.phoneText.setText(user?.phone ?: "Unknown")
                val dob = user?.dateOfBirth
                if (dob == null) {
                    // Without a date only the hint is set; any text already in dobText stays.
                    binding.dobText.hint = " _ _ _ _/ _ _/_ _"
                } else {
                    binding.dobText.text = dob
                }
                val dobMillis = dob?.run {
                    // "2000-01-01" parsed at UTC gives 946684800000 ms; a null dob leaves
                    // birthDateMillis null, and so does text in another format (parse gives null).
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.parse(this, ParsePosition(0))?.time
                }
                fragment.birthDateMillis = dobMillis
                Log.e("TAG", "setupObserver: $dobMillis")

                // Unlike name, phone and email, nid and address get no "Unknown" fallback.
                binding.nidText.setText(user?.nid)
                binding.addressText.setText(user?.address)
                binding.emailText.setText(user?.email ?: "Unknown")
                val image = user?.image ?: ""
                // An empty or missing image leaves the current picture and its padding; padding is
                // removed only after loading a URL.
                if (image.isNotEmpty()) {
                    binding.profileImage.loadImageWithCache(image)
                    binding.profileImage.setPadding(0, 0, 0, 0)
                }
            }
            else -> {
                fragment.findNavController().navigateUp()
                return
            }
        }
    }
}
