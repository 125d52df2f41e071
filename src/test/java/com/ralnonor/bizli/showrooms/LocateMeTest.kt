/*
 * Drives the showrooms screen's locate-me button in a bare host activity, with Robolectric's
 * location manager shadow deciding whether GPS is on. With GPS on, a replaced location client
 * answers any update request with one fix. The test then plays the permission prompt by granting
 * both location permissions and passing the result to the activity, after which navigation reaches
 * the map at that fix. With GPS off and fine location already granted, the button shows the
 * location-off dialog instead, and its secondary button starts the system location settings.
 */
package com.ralnonor.bizli.showrooms

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.provider.Settings
import app.dialog.AnimatedDialog
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Locate me: the permissions, a location fix (played here), then the map at that point. */
class LocateMeTest : AppTest() {
    /**
     * A getter, so each use reads the shadow of the application current at that moment.
     */
    private val gps get() = shadowOf(app.getSystemService(LocationManager::class.java))

    @Test
    fun permissionThenFixOpensTheMap() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = Screen(R.id.nav_showroom)
        val f = screen.fragment<ShowroomsFragment>()
        // Set before the tap, so the update request made once permission is granted receives
        // 22.33, 91.81 at once.
        f.fusedLocationClient = fixAt(22.33, 91.81)
        f.binding.menuButton.performClick()
        waitFor { shadowOf(screen.activity).lastRequestedPermission != null }
        val asked = shadowOf(screen.activity).lastRequestedPermission // the user grants it
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Granting in the shadow alone tells nobody; the grant result is delivered to the activity
        // by hand.
        screen.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        waitFor { screen.nav.currentDestination?.id == R.id.shopFragment }
        assertEquals(22.33 to 91.81, screen.fragment<MapFragment>().let { it.latitude to it.longitude })
    }

    @Test
    fun locationOffOffersTheSettings() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val screen = Screen(R.id.nav_showroom)
        screen.fragment<ShowroomsFragment>().binding.menuButton.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AnimatedDialog
        assertEquals(app.getString(R.string.title_location_off), dialog.title)
        dialog.secondaryButton!!.performClick()
        waitFor { shadowOf(screen.activity).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen.activity).nextStartedActivity.action)
    }
}
