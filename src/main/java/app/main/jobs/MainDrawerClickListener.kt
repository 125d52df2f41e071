/*
 * Handles drawer clicks by kind, and both paths first close the drawers. Kind 0 starts a coroutine
 * on the IO dispatcher that runs LoadSavedUserLambda with the preferences instance and the
 * activity. Any other kind opens the gift store with slide animations, after copying the main view
 * model's current user into the shop view model's saved state under the key user.
 */
package app.main.jobs

import android.view.View
import androidx.navigation.NavOptions
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.databinding.MainDrawerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.store.AppPreferences

internal class MainDrawerClickListener(private val binding: MainDrawerBinding, private val activity: MainActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                binding.drawerLayout.closeDrawers()
                val preferences = AppPreferences.getInstance()
                MainScope().launch(Dispatchers.IO) { LoadSavedUserLambda(preferences, activity)() }
            }
            else -> {
                binding.drawerLayout.closeDrawers()
                val currentDestination = activity.navController.currentDestination
                // Navigation is skipped when the gift store is already the current destination, so
                // repeat clicks do not stack it; a null current destination still navigates.
                if (currentDestination == null || currentDestination.id != R.id.nav_giftStore) {
                    val viewModel = activity.shopViewModelDelegate.value
                    val user = activity.getMainViewModel().userLiveData.value
                    viewModel.savedState["user"] = user
                    activity.navController.navigate(
                        R.id.nav_giftStore,
                        null,
                        NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_in_right)
                            .setExitAnim(R.anim.slide_out_left)
                            .setPopEnterAnim(R.anim.slide_in_left)
                            .setPopExitAnim(R.anim.slide_out_right)
                            .build()
                    )
                }
            }
        }
    }
}
