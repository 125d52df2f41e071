/*
 * Updates the home screen from a user that may be null: the user's token goes into the view model,
 * then the user-only controls are hidden or shown.
 */
package app.ui.home

import android.view.View
import app.media.setGone
import app.media.showView
import app.model.User
import com.ralnonor.bizli.presentation.main.home.HomeFragment

suspend inline fun HomeUserUiUpdate(userData : User?,homeFragment: HomeFragment) {
    // This runs before the branch, so the token is set in both cases, and a null user passes null.
    homeFragment.viewModel.updateToken(userData?.token)
    if (userData == null) {
        // No stored user: hide the user-only controls
        setGone(homeFragment.binding.transferButton)
        setGone(homeFragment.binding.scanButton)
        setGone(homeFragment.binding.notificationCountCard)
        homeFragment.binding.balanceCard.visibility = View.INVISIBLE
    }  else {
        showView(homeFragment.binding.transferButton)
        showView(homeFragment.binding.scanButton)
        showView(homeFragment.binding.balanceCard)
    }
}
