/*
 * Routes the showrooms fragment's UI callbacks through one Function1 whose kind picks the handler.
 * Kinds 0 and 3 render list results, 1 navigates back, 2 checks location permission, 4 opens a
 * showroom's technician screen, and any other kind stores a phone number and asks for call
 * permission. Each branch casts data to the type its caller must pass, so a mismatched kind throws
 * ClassCastException. PermissionResultCallback continues the permission flows by reading
 * phoneNumber or calling startLocationUpdates.
 */
package app.showrooms.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CALL_PHONE
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.navigateSafelyFromContext
import app.media.setGone
import app.media.showErrorFragmentToast
import app.media.showView
import app.model.ShowRoomsModel.ShowRoomsData

class ShowroomsFragmentCallback(
    private val fragment: ShowroomsFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    // kind selects which of the fragment's callbacks this instance serves
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> with(fragment) {
                data as ApiResult
                when (data) {
                    is MessageError -> {
                        // An error shows the empty layout but does not change the list view's
                        // visibility.
                        showErrorFragmentToast(data.message)
                        binding.emptyLayout.showView()
                    }

                    is SuccessResult -> {
                        // The list is kept in the fragment's showrooms as well as handed to the
                        // adapter.
                        @Suppress("UNCHECKED_CAST")
                        showrooms = data.data as List<ShowRoomsData>?
                        adapterLazy.value.submitList(showrooms)
                        // A null list hides the empty layout just as a non-empty one does; only an
                        // empty list shows it.
                        showrooms?.let { shops ->
                            when {
                                shops.isEmpty() -> binding.emptyLayout.showView()
                                else -> binding.emptyLayout.setGone()
                            }
                        } ?: binding.emptyLayout.setGone()
                    }

                    // A loading state is shown through the error toast, using its message.
                    LoadingState -> showErrorFragmentToast(data.message)
                    else -> Unit
                }
            }

            1 -> with(fragment) {
                data as View
                // Returns quietly when the fragment is detached, since findNavController throws
                // when it finds no controller.
                if (!isAdded) return
                findNavController().navigateUp()
            }

            2 -> with(fragment) {
                data as View
                // Location updates start if either fine or coarse location is granted; the request
                // is launched only when both are missing.
                if (ContextCompat.checkSelfPermission(requireActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireActivity(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    locationPermissionLauncher.launch(locationPermissions)
                } else {
                    startLocationUpdates()
                }
            }

            // Unlike kind 0, an error here also hides the list, a success shows it, and nothing is
            // stored on the fragment.
            3 -> {
                data as ApiResult
                with(fragment) {
                    when (data) {
                        is MessageError -> {
                            showErrorFragmentToast(data.message)
                            binding.showroomList.setGone()
                            binding.emptyLayout.showView()
                        }

                        is SuccessResult -> {
                            @Suppress("UNCHECKED_CAST")
                            adapterLazy.value.submitList(data.data as List<ShowRoomsData>?)
                            binding.showroomList.showView()
                            binding.emptyLayout.setGone()
                        }

                        LoadingState -> Unit
                        else -> Unit
                    }
                }
            }

            4 -> with(fragment) {
                val showroom = data as ShowRoomsData
                // A null code does nothing, and a null navController returns without navigating.
                val code = showroom.code?.toInt()
                if (code != null) {
                    navigateSafelyFromContext(navController ?: return, R.id.showroomWiseTechnicianFragment, bundleOf("code" to code))
                }
            }

            else -> with(fragment) {
                // The string is stored as phoneNumber before requesting CALL_PHONE, so the
                // permission result can dial it.
                phoneNumber = data as String
                callPermissionLauncher.launch(CALL_PHONE)
            }
        }
    }
}
