/*
 * Receives the results of the showrooms fragment's two permission requests, and kind tells them
 * apart. Kind 0 treats the result as a map from permission to grant, and starts location updates
 * when either location permission was granted. Any other kind treats the result as a single
 * Boolean for the call permission and, when it is granted, dials the phone number stored on the
 * fragment.
 */
package app.showrooms.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import app.media.showInfoFragmentToast

class PermissionResultCallback(
    private val fragment: ShowroomsFragment,
    private val kind: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(data: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    data as Map<*, *>
                    // A permission missing from the map counts as denied, because the nullable
                    // cast falls back to false.
                    val fineLocationGranted = data[ACCESS_FINE_LOCATION] as Boolean? ?: false
                    val coarseLocationGranted = data[ACCESS_COARSE_LOCATION] as Boolean? ?: false

                    // Either location permission is enough, as for the locate-me button
                    if (fineLocationGranted || coarseLocationGranted) {
                        Log.e("Location", "fineLocationGranted: $fineLocationGranted, coarseLocationGranted: $coarseLocationGranted")
                        startLocationUpdates()
                    } else {
                        // requireActivity throws if the fragment is no longer attached to an
                        // activity.
                        Toast.makeText(requireActivity(), "Location permission denied", Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {
                    data as Boolean
                    // A false result shows the permission_denied string instead of dialing.
                    if (data) {
                        val activity = requireActivity()
                        // Read once, so the emptiness check and the tel: URI use the same value.
                        val phoneNumber = phoneNumber

                        // Dials only when phoneNumber is non-empty. ACTION_CALL places the call
                        // directly, which is why CALL_PHONE must be granted.
                        phoneNumber.takeUnless(String?::isNullOrEmpty)
                            ?.let {
                                Intent(Intent.ACTION_CALL).apply {
                                    this.data = Uri.parse("tel:$phoneNumber")
                                }.also(activity::startActivity)
                            } ?: Toast.makeText(activity, "Phone number is not available", Toast.LENGTH_SHORT).show()

                    } else showInfoFragmentToast(getString(R.string.permission_denied))
                }
            }
        }
    }
}
