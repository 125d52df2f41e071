package app.state

import activityresult.ResultCallback
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.media.showInfoFragmentToast
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

// phone reads the number the fragment stored just before asking (the map, a showroom's
// technicians, all technicians).
/** Handles the CALL_PHONE permission result: places the call or reports the missing permission. */
class CallPermissionCallback(val fragment: Fragment, val phone: () -> String?) : ResultCallback {
    constructor(fragment: MapFragment) : this(fragment, { fragment.phoneNumber })

    override fun onResult(result: Any?) {
        // The result is the grant flag delivered by the permission launcher.
        if (result as Boolean) {
            val activity = fragment.requireActivity()
            // The number is set just before the permission request; a null or empty number shows a
            // toast instead of dialing.
            val phoneNumber = phone()
            if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_CALL)
                // ACTION_CALL dials without showing the dialer, which is why CALL_PHONE must be
                // granted first.
                intent.data = Uri.parse("tel:$phoneNumber")
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, "Phone number is not available", Toast.LENGTH_SHORT).show()
            }
        } else {
            fragment.showInfoFragmentToast(fragment.getString(R.string.required_permissions_are_not_granted))
        }
    }
}
