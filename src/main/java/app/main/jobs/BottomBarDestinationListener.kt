/*
 * Shows the bottom app bar when the new destination is home or dashboard and hides the bar and fab
 * on any other destination. On home or dashboard the bar fades in over 200 ms, and user data is
 * reloaded off the main thread.
 */
package app.main.jobs

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.media.fadeInView
import app.media.setGone
import app.media.showView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.databinding.MainContentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.store.AppPreferences

internal class BottomBarDestinationListener(private val binding: MainContentBinding, private val activity: MainActivity) {
    fun onDestinationChanged(controller: NavController, destination: NavDestination) {
        val id = destination.id
        if (id != R.id.navigation_home && id != R.id.navigation_dashboard) {
            binding.bottomAppBar.setGone()
            binding.fab.setGone()
        } else {
            binding.bottomAppBar.apply { showView() }.fadeInView(200L)
            val preferences = AppPreferences.getInstance()
            // A new MainScope coroutine on the IO dispatcher is started on each such change;
            // nothing here keeps or cancels it.
            MainScope().launch(Dispatchers.IO) { LoadUserDataCoroutine(preferences, activity)(this) }
            val bottomNavigation = binding.bottomNavigationView
            // Keep the bottom menu selection in sync with the shown destination
            if (destination.id == R.id.navigation_dashboard && bottomNavigation.selectedItemId == R.id.navigation_home_item) {
                // Dashboard checks menu index 2, and home checks index 0.
                bottomNavigation.menu.getItem(2).isChecked = true
            } else if (destination.id == R.id.navigation_home && bottomNavigation.selectedItemId == R.id.navigation_dashboard_item) {
                bottomNavigation.menu.getItem(0).isChecked = true
            }
        }
    }
}
