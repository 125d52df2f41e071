/*
 * Callback that acts only while the SplashScreenActivity is neither destroyed nor finishing. If
 * the info carries a pending intent and e is not yet set, it sets e and passes the intent's
 * IntentSender, wrapped in d.k_2, to the launcher's a.
 */
package app.media

import app.update.UpdateManager
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity

internal class UpdateStatusHandlerTwo(private val updateManager: UpdateManager) :
    Function1<O3.a_2?, Unit> {
    override fun invoke(updateInfo: O3.a_2?) {
        // The cast throws unless updateManager.activity is a SplashScreenActivity.
        val activity = updateManager.activity as SplashScreenActivity
        if (!activity.isDestroyed && !activity.isFinishing) {

            // Both update options are marked as set; a missing bit would fail the build of the options
            val setOptions = (1 or 2).toByte()
            if (setOptions.toInt() != 3) {
                val builder = StringBuilder()
                if (setOptions.toInt() and 1 == 0) {
                    builder.append(" appUpdateType")
                }
                if (setOptions.toInt() and 2 == 0) {
                    builder.append(" allowAssetPackDeletion")
                }
                throw IllegalStateException("Missing required properties:" + builder.toString())
            }

            if (updateInfo != null) {
                val launcher = updateManager.launcher as d.d_2?
                if (launcher != null) {
                    val pendingIntent = updateInfo.d
                    if (pendingIntent != null && !updateInfo.e) {
                        // Setting e before the call means a later call with the same info skips
                        // the launch.
                        updateInfo.e = true
                        launcher.a(d.k_2(pendingIntent.intentSender, null, 0, 0))
                    }
                }
            }
        }
    }
}
