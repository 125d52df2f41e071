/*
 * Runs one of two deferred actions, picked by which constructor built the object. The untyped
 * fields hold that constructor's arguments, and run casts them back according to branch. Branch 0
 * checks that the Binder caller's uid matches the app's own uid, stores a preference marker, sets
 * or clears the notification delegate according to flag, and always completes the callback. Branch
 * 1 chooses the out or in holder's fragment by flag and reads its enter transition callback.
 */
package app.analytics

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log
import androidx.fragment.app.E_2
import androidx.fragment.app.o0_2
import androidx.fragment.app.t0_2
import androidx.fragment.app.z0_2
import app.crashlytics.ResultCallback
import app.util.NotificationDelegateHelper
import collection.SharedElementMap

/**
 * Runnable with two uses: branch 0 configures the notification delegate proxy and then
 * completes the callback, branch 1 reads the enter transition callback of the in or out fragment.
 */
internal class DeferredTask : Runnable {
    /**
     * The type depends on branch: a Context for branch 0 and the in-fragment holder for branch 1.
     */
    private val primary: Any
    private val secondary: Any
    private val flag: Boolean
    /**
     * This is fixed by the constructor. Any value other than 0 takes the fragment path in run.
     */
    private val branch: Int

    constructor(primary: Context, flag: Boolean, secondary: ResultCallback<Any?>) {
        this.branch = 0
        this.primary = primary
        this.flag = flag
        this.secondary = secondary
    }

    constructor(inFragment: z0_2, outFragment: z0_2, flag: Boolean, sharedElements: SharedElementMap) {
        this.branch = 1
        this.primary = inFragment
        this.secondary = outFragment
        this.flag = flag
    }

    override fun run() {
        val r = flag
        val t = secondary
        val s = primary
        when (this.branch) {
            0 -> {
                val context = s as Context
                @Suppress("UNCHECKED_CAST")
                val m = t as ResultCallback<Any?>
                // The finally block completes the callback with null on every exit. That covers
                // the early return on a uid mismatch and any exception from the preference or
                // NotificationManager calls.
                try {
                    val binderUid = Binder.getCallingUid()
                    val appInfo = context.applicationInfo
                    val uid = appInfo.uid
                    // On a mismatch the current Binder call is not on behalf of this app's uid, so
                    // no marker is written and the delegate is left alone.
                    if (binderUid != uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                        return
                    }
                    val prefs = PrefsStore.getPreferences(context)
                    val editor = prefs.edit()
                    // The marker is written whether flag asks to enable or disable, and before the
                    // delegate is changed.
                    editor.putBoolean("proxy_notification_initialized", true)
                    editor.apply()
                    val nm = context.getSystemService(NotificationManager::class.java)
                    // When true, the delegate is set unconditionally. When false, it is cleared
                    // only if the current delegate is the package compared below, so any other
                    // delegate stays in place.
                    if (r) {
                        NotificationDelegateHelper.setGmsDelegate(nm)
                    } else {
                        // only revert if gms is the current delegate
                        if ("com.google.android.gms" == nm.notificationDelegate) {
                            NotificationDelegateHelper.clearDelegate(nm)
                        }
                    }
                } finally {
                    m.d(null)
                }
            }
            else -> {
                val inFragmentHolder = s as z0_2
                val outFragmentHolder = t as z0_2
                val impl: t0_2 = o0_2.a
                run {
                    val inFragment: E_2 = inFragmentHolder.c
                    val outFragment: E_2 = outFragmentHolder.c
                    // When true this reads the out holder's fragment; when false, the in holder's.
                    if (r) {
                        outFragment.enterTransitionCallback
                    } else {
                        inFragment.enterTransitionCallback
                    }
                }
            }
        }
    }
}
