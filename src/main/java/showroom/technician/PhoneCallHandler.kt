/*
 * Handles two fragment callbacks chosen by mode: mode 0 takes a clicked View and pops the back
 * stack to a fixed destination, keeping that destination; any other mode takes a phone number and
 * requests CALL_PHONE permission.
 */
package showroom.technician

import android.view.View
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import androidx.navigation.fragment.NavHostFragment

class PhoneCallHandler(
    val fragment: ShowRoomWiseTechnicianFragment,
    val mode: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                value as View
                if (fragment.isAdded) {
                    NavHostFragment.findNavController(fragment).popBackStack(2131428112, false)
                }
            }
            else -> {
                // The number is kept on the fragment because launch passes only the permission
                // name.
                fragment.phoneNumber = value as String
                fragment.callPermissionLauncher.launch("android.permission.CALL_PHONE")
            }
        }
        return Unit
    }
}
