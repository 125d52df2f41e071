/*
 * Holds one target object whose type depends on the constructor used, and implements many small
 * callback interfaces by casting target to the type each one needs, so most methods work only on
 * an instance built with the matching constructor. The settings code spans three pieces: the
 * p4.c_2 constructor fixes the cache file, loadCachedSettings reads that file as JSON, and
 * parseSettings turns such JSON into settings using a k4.E_2 target.
 */
package app.crashlytics

import R.b0_2
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.crashlytics.i_2
import app.crashlytics.m_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.TimeoutException
import installation.G_2
import l.E_2
import l.x_2
import org.json.JSONObject
import z0.Y0_2
import z0.u1_2
import z0.x1_2
import z0.z1_2

class CrashlyticsHandler : i_2, c1.g_2, S.s_2, i4.a_2, x_2, m.m_2, o3.h, w3.i_2, l.j_2 {
    /**
     * Never reassigned; each method below assumes one particular runtime type.
     */
    val target: Any?

    constructor(o: Any?) {
        this.target = o
    }

    constructor(z: Boolean) {
        this.target = x1_2(this, z)
    }

    constructor(i: Int) {
        // 20 selects w5.a_2.e; every other number gives a fresh empty LinkedHashSet.
        this.target = if (i == 20) {
            w5.a_2.e
        } else {
            LinkedHashSet<Any>()
        }
    }

    constructor(f: V4.f_2) {
        // Wrapping a copy keeps later changes to f.r out of target and stops callers modifying it.
        this.target = Collections.unmodifiableMap(HashMap<Any?, Any?>(f.r as java.util.HashMap<*, *>))
    }

    constructor(c: p4.c_2) {
        // The file sits directly inside directory c.c; loadCachedSettings reads this path.
        this.target = File(c.c as File, "com.crashlytics.settings.json")
    }

    constructor(view: TextView) {
        this.target = m0.g_2(view)
    }

    /**
     * An IOException while writing is dropped, so the result is whatever reached the StringWriter;
     * a failed cast still propagates.
     */
    fun toJson(value: Any?): String {
        val writer = StringWriter()
        try {
            val encoderConfig = target as y4.d_2
            val builder = y4.e_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d)
            builder.h(value)
            builder.j()
            builder.b.flush()
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    override fun a(value: Int) {
    }


    override fun c(key: c1.b_2): c1.c_2? {
        return null
    }

    override fun d(menu: l.l_2?, closeAll: Boolean) {
        // E_2 menus first get c(false) on menu.P.k(); the close then reaches u only when u is set.
        if (menu is E_2) {
            menu.P.k().c(false)
        }
        val callback = (target as m.j_2).u
        callback?.d(menu, closeAll)
    }

    override fun e(key: c1.b_2, bitmap: Bitmap, extras: Map<*, *>) {
        val size = T2.b_2.k(bitmap)
        (target as c1.h).e(key, bitmap, extras, size)
    }


    /**
     * True only when behavior.w accepts the view, which is then shifted one full width and made
     * transparent. With width 300: t 0 left-to-right gives +300, t 0 right-to-left -300, t 1
     * left-to-right -300.
     */
    override fun f(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.w(view)) {
            val viewMap = b0_2.a
            val isRtl = view.layoutDirection == 1
            val dir = behavior.t
            val finalOffset = if ((dir == 0 && isRtl) || (dir == 1 && !isRtl)) {
                -view.width
            } else {
                view.width
            }
            view.offsetLeftAndRight(finalOffset)
            view.alpha = 0.0f
            return true
        }
        return false
    }


    override fun g(menu: l.l_2, item: MenuItem): Boolean {
        val navigationView = target as NavigationView
        navigationView.javaClass
        return false
    }

    override fun h(group: ChipGroup, checkedIds: ArrayList<*>) {
        val chipGroup = target as ChipGroup
        if (chipGroup.x.d) {
            chipGroup.checkedChipId
            throw NullPointerException()
        }
    }

    /**
     * Target must be both i4.a_2 and b4.b_2; the bundle passes unchanged with the strings "clx"
     * and "_ae".
     */
    override fun i(bundle: Bundle) {
        val analyticsLogger = target as i4.a_2
        (analyticsLogger as b4.b_2).a("clx", "_ae", bundle)
    }

    /**
     * Holding target's monitor makes concurrent crashes run one after another. The k4.k_2 job
     * carries the crash time and is awaited by G_2.a; timeouts and other exceptions are only
     * logged.
     */
    fun handleUncaughtException(settingsProvider: E5.a_2, thread: Thread, throwable: Throwable) {
        synchronized(target as k4.o_2) {
            val message = "Handling uncaught exception \"$throwable\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTime = System.currentTimeMillis()
            val task = (target as k4.o_2).e.s(
                k4.k_2(target as k4.o_2, currentTime, throwable, thread, settingsProvider)
            )
            try {
                G_2.a(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    fun parseSettings(json: JSONObject): r4.b_2 {
        val version = json.getInt("settings_version")
        // Only version 3 gets r4.e_2; any other, such as 2, logs and falls back to r4.a_2. A
        // missing settings_version makes getInt throw JSONException.
        val transform: r4.c_2 = when (version) {
            3 -> r4.e_2(0)
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                    null
                )
                r4.a_2(0)
            }
        }
        return transform.a(target as k4.E_2, json)
    }

    override fun l(item: l.l_2): Boolean {
        val menuPresenter = target as m.j_2
        // The presenter's own item s returns false without the callback; other items must be E_2,
        // and their Q.q is stored in O first.
        if (item === menuPresenter.s) {
            return false
        }
        menuPresenter.O = (item as E_2).Q.q
        val callback = menuPresenter.u
        return if (callback != null) {
            callback.l(item)
        } else {
            false
        }
    }

    /**
     * Null when the file is missing or reading or parsing throws; finally passes the stream, still
     * null if never opened, to k4.g_2.b.
     */
    fun loadCachedSettings(): JSONObject? {
        val hasDebugLog = Log.isLoggable("FirebaseCrashlytics", 3)
        if (hasDebugLog) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fis: FileInputStream? = null
        return try {
            val cacheFile = target as File
            if (cacheFile.exists()) {
                fis = FileInputStream(cacheFile)
                val content = k4.g_2.i(fis)
                JSONObject(content)
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            null
        } finally {
            k4.g_2.b(fis, "Error while closing settings cache file.")
        }
    }

    override fun onCanceled() {
        val menuState = target as m_2
        menuState.a.p()
    }

    override fun p(menu: l.l_2) {
    }

    /**
     * A u1_2 whose q is this instance ends the call normally; any other is rethrown.
     */
    suspend fun retryRequest(n: Int, block: Y0_2) {
        try {
            val self = this
            val fn = z1_2(self, n, block, null)
            X6.E_2.c(fn)
        } catch (e: u1_2) {
            if (e.q !== this) {
                throw e
            }
        }
    }
}
