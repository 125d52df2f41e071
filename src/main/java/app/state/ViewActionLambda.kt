/*
 * Performs one of three map fragment actions selected by kind, with the argument cast or stored as
 * each action needs.
 */
package app.state

import android.view.View
import app.media.setGone
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import androidx.navigation.fragment.NavHostFragment

/** kind 0: navigate back, kind 1: hide the list views, otherwise: request a call to the given number. */
class ViewActionLambda(val fragment: MapFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as View
                // Navigates up only while the fragment is added; otherwise the action does
                // nothing.
                if (fragment.isAdded) NavHostFragment.findNavController(fragment).navigateUp()
            }
            1 -> {
                value as View
                fragment.binding?.recyclerView?.setGone()
                fragment.binding?.closeButton?.setGone()
            }
            else -> {
                // The number is stored first because CallPermissionCallback reads phoneNumber when
                // the permission result arrives; a non-String value throws ClassCastException.
                fragment.phoneNumber = value as String
                fragment.permissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
            }
        }
    }
}
