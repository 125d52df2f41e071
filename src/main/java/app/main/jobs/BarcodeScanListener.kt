package app.main.jobs

import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.navOptions
import app.media.showErrorToast
import com.google.android.material.navigation.NavigationBarView
import com.journeyapps.barcodescanner.ScanIntentResult
import app.media.showView
import app.store.AppPreferences
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BarcodeScanListener(private val activity: MainActivity) : ActivityResultCallback<ScanIntentResult>,
    NavigationBarView.OnItemSelectedListener {
    override fun onActivityResult(barcode: ScanIntentResult) {
        Log.e("TAG", "result?.contents: ${barcode?.contents}")
        if (barcode != null) {
            val barcodeType = barcode.formatName
            // Only formats UPC_E, QR_CODE and CODE_39 go on; any other format shows an error only
            // when the contents are non-empty, so a cancelled scan does nothing.
            if (!(barcodeType == "UPC_E" || barcodeType == "QR_CODE" || barcodeType == "CODE_39")) {
                if (barcode.contents != null && barcode.contents!!.isNotEmpty()) {
                    activity.showErrorToast("Invalid Scan Code")
                }
            } else {
                activity.binding.includeProgress.showView()

                val preferences = AppPreferences.getInstance()
                // Progress stays shown while the session restore runs on IO.
                MainScope().launch(
                    Dispatchers.IO,
                    block = RestoreUserSessionLambda(preferences, activity, barcode)
                )
            }

        }
    }

    /**
     * The bottom bar's items open their destinations (item ids differ from destination ids):
     * the first item home, the third the dashboard. Home pops back to the one home entry.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val destination = when (item.itemId) {
            R.id.navigation_home_item -> R.id.navigation_home
            R.id.navigation_dashboard_item -> R.id.navigation_dashboard
            else -> return false
        }
        if (activity.navController.currentDestination?.id != destination) {
            activity.navController.navigate(destination, null, navOptions {
                popUpTo(R.id.navigation_home) {}
                launchSingleTop = true
            })
        }
        return true
    }

}
