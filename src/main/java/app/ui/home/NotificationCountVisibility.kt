/*
 * Shows the notification-count card when count is positive and hides it otherwise, but only when a
 * user is present.
 */
package app.ui.home

import app.media.setGone
import app.media.showView
import app.model.User
import com.ralnonor.bizli.presentation.main.home.HomeFragment

suspend fun NotificationCountVisibility(userData : User?,count : Int,homeFragment: HomeFragment) {
    // With a null user, nothing changes.
    userData?.run {
        val notificationCountCard = homeFragment.binding.notificationCountCard
        if (count > 0) {
            showView(notificationCountCard)
        } else {
            setGone(notificationCountCard)
        }
    }
}
