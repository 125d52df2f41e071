package com.ralnonor.bizli.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AnimatedDialog
import app.list.ui.HomeBlockAdapter
import app.main.jobs.HomeViewModel
import app.media.SuccessResult
import app.model.HomeItem
import app.model.User
import app.store.AppPreferences
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanOptions
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** MainActivity driven against the stand-in, with an empty preference store and cart before each test. */
abstract class MainTest : AppTest() {
    lateinit var main: MainActivity
    lateinit var controller: ActivityController<MainActivity>

    @Before
    fun emptyState() = runBlocking {
        AppPreferences.store().holder.dataStore.edit { it.clear() }
        db { app.database.cartDao().deleteAll() }
    }

    /** Room refuses the main thread (the test's). */
    fun db(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    val vm: HomeViewModel get() = main.getMainViewModel()

    /** Logs in at the stand-in and stores the session as login does. */
    fun signIn(phone: String = "01711111111", pin: String = "1234"): User {
        val user = (runBlocking { app.authRepository.login(phone, pin) } as SuccessResult).data as User
        putPrefs("phone" to phone, "userData" to Gson().toJson(user))
        return user
    }

    fun putPrefs(vararg pairs: Pair<String, String>) = runBlocking {
        AppPreferences.store().holder.dataStore.edit { p -> pairs.forEach { (k, v) -> p[stringPreferencesKey(k)] = v } }
    }

    fun pref(key: String) = runBlocking { AppPreferences.store().holder.read(key) }

    fun start(intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        main = controller.get()
        idle()
        return main
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets animations and delayed posts run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> screen(): F {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    fun destination() = main.navController.currentDestination?.id

    fun home(): HomeFragment = screen()

    /** The keys of the home grid's tiles, once it shows some. */
    fun tiles(): List<String?> = (home().binding.recyclerView.adapter as HomeBlockAdapter?)?.items.orEmpty().map { (it as HomeItem).key }

    /** Taps the home tile with this key (laying the grid out first). */
    fun tapTile(key: String) {
        val list: RecyclerView = home().binding.recyclerView
        val position = tiles().indexOf(key)
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.findViewHolderForAdapterPosition(position) != null
        }
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The YES (secondary) action of the shown AnimatedDialog. */
    fun confirm() = click((dialog() as AnimatedDialog).secondaryButton!!)

    /** The "+N Coins" dialog's name and coins, or null when it is not showing. */
    fun coins(): Pair<String, String>? = dialog()?.findViewById<TextView>(2131428022)?.let {
        dialog()!!.findViewById<TextView>(2131427872)!!.text.toString() to it.text.toString()
    }

    /** The message of the shown AnimatedDialog. */
    fun message(): String? = (dialog() as? AnimatedDialog)?.message

    /** Plays the scanner's part: the scan launched for CaptureQR returns this code and format. */
    fun scan(code: String, format: String) {
        val request = shadowOf(main).nextStartedActivityForResult
        check(request.intent.component?.className == "com.ralnonor.bizli.presentation.main.CaptureQR")
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format))
        idle()
    }

    fun started(): Intent? = shadowOf(main).nextStartedActivity

    /** The user's points at the stand-in (api/me). */
    fun points(user: User) = ((runBlocking { app.remoteRepository.getUserInfo(user.token!!) } as SuccessResult).data as User).point
}
