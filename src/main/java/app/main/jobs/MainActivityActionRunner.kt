/*
 * Runs one of two main-screen actions picked by action: 0 starts logout, and any other value saves
 * the current user's phone to preferences.
 */
package app.main.jobs

import app.media.showView
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity

class MainActivityActionRunner(private val activity: MainActivity, private val action: Int):
    () -> Unit {
    override fun invoke() {

        when (action) {
            0 -> {
                // The progress view shown here is hidden by MainMenuClickHandler code 3, which
                // logout receives as its callback and which expects an ApiResult.
                activity.binding.includeProgress.showView()
                activity.getMainViewModel().logout(
                    MainMenuClickHandler(
                        activity,
                        3
                    )
                )
            }
            else -> {
                // The phone comes from userLiveData, so null is passed when no user is loaded.
                AppPreferences.getInstance()
                    .save(activity.getMainViewModel().userLiveData.value?.phone, "phone")
            }
        }
    }
}
