/*
 * Dispatches main-screen menu actions by the code fixed at construction: fab toggling, QR
 * scanning, showing the activity's dialog, finishing logout, sharing the app, opening two pages in
 * a Custom Tab, and confirming logout. Every code except 3 casts arg to View and throws if arg is
 * null or of another type. Code 3 expects the ApiResult passed back by the view model's logout.
 * Codes 0 to 2 call animateFabRotation, and any code outside 0 to 6 opens the logout dialog.
 */
package app.main.jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import app.auth.reset.ClickHandler
import app.dialog.AnimatedDialog
import app.media.ApiResult
import androidx.browser.customtabs.CustomTabsIntent
import app.media.hideView
import app.store.AppPreferences
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainMenuClickHandler(private val activity: MainActivity, private val action: Int):
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                arg as View
                activity.animateFabRotation()
            }
            1 -> {
                arg as View
                activity.launchQrScanner()
                activity.animateFabRotation()
            }
            2 -> {
                arg as View
                // A failure while showing the dialog is only printed, so the fab animation below
                // still runs.
                try {
                    val dialog = activity.dialog
                    if (dialog != null) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.animateFabRotation()
            }
            3 -> {
                arg as ApiResult
                // Clearing the stored session runs on IO without being awaited; runner 1 saves the
                // phone back after the clear.
                AppPreferences.getInstance().clear(MainActivityActionRunner(activity, 1))
                // Hides the progress view that MainActivityActionRunner action 0 showed before
                // calling logout.
                activity.binding.includeProgress.hideView()
                // Restart the main screen on a fresh task after logout
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
            4 -> {
                arg as View
                // The Play Store link is built from the package name and fills share_text's format
                // argument, so for package a.b the link ends in details?id=a.b.
                val shareText = activity.getString(
                    R.string.share_text,
                    "https://play.google.com/store/apps/details?id=" +
                        activity.applicationContext.packageName
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Share Demo Service Application")
                shareIntent.type = "text/plain"
                // A null chooser title lets the system use its default heading.
                activity.startActivity(Intent.createChooser(shareIntent, null))
            }
            5 -> {
                arg as View
                val uri = Uri.parse("https://policy.example/privacy_policy")
                CustomTabsIntent.Builder().build().launchUrl(activity, uri)
            }
            6 -> {
                arg as View
                CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse("https://company.example/about-us/"))
            }
            else -> {
                arg as View
                val logoutRunner =
                    MainActivityActionRunner(
                        activity,
                        0
                    )
                AnimatedDialog(activity).apply {
                    variant = 0
                    animate = true
                    title = activity.getString(R.string.logout)
                    message = activity.getString(R.string.are_you_sure_want_to_log_out)
                    // YES is the secondary button. It hands the clicked dialog to ClickHandler
                    // code 5 together with the runner that shows progress and calls logout.
                    setSecondaryAction("YES") {
                        ClickHandler(
                            5,
                            logoutRunner,
                            activity
                        )(it)
                    }
                    // NO is the primary button; it dismisses the dialog and reports the cancel in
                    // a toast.
                    setPrimaryAction("NO",
                        LogoutCancelDialogHandler(
                            activity,
                            0
                        )
                    )
                }.show()
            }
        }
    }
}
