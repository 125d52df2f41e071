package com.ralnonor.bizli.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.dialog.AnimatedDialog
import app.list.ui.HomeBlockAdapter
import app.media.SuccessResult
import app.model.HomeItem
import app.model.User
import app.store.AppPreferences
import com.google.gson.Gson
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** MainActivity driven against the stand-in, with an empty preference store and cart before each test. */
abstract class MainTest : AppTest() {
    lateinit var main: MainActivity
    lateinit var controller: ActivityController<MainActivity>
    val vm get() = main.getMainViewModel()
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun emptyState() = runBlocking {
        AppPreferences.store().holder.dataStore.edit { it.clear() }
        db { app.database.cartDao().deleteAll() }
    }

    /**
     * Each screen the test opened is destroyed at its end, which clears its view models and cancels
     * their background work: a refresh still running (a scan's api/me, which saves "userData") would
     * otherwise land in the next test's emptied store and sign it in.
     */
    @After
    fun closeScreens() {
        if (::controller.isInitialized) screens += controller
        screens.distinct().forEach { it.close() }
        idle()
    }

    /** Room refuses the main thread (the test's). */
    fun db(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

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

    /** The user's points at the stand-in (api/me). */
    fun points(user: User) = ((runBlocking { app.remoteRepository.getUserInfo(user.token!!) } as SuccessResult).data as User).point

    fun start(intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        screens += controller
        main = controller.get()
        idle()
        return main
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets animations and delayed posts run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun click(view: View) = view.performClick().also { idle() }

    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> screen(): F =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment as F

    fun destination() = main.navController.currentDestination?.id

    fun go(destination: Int) = main.navController.navigate(destination).also { idle() }

    /** The keys of the home grid's tiles. */
    fun tiles(): List<String?> =
        (screen<HomeFragment>().binding.recyclerView.adapter as HomeBlockAdapter?)?.items.orEmpty().map { (it as HomeItem).key }

    fun tapTile(key: String) {
        val list = screen<HomeFragment>().binding.recyclerView
        waitFor { layOut(list); list.findViewHolderForAdapterPosition(tiles().indexOf(key)) != null }
        click(list.findViewHolderForAdapterPosition(tiles().indexOf(key))!!.itemView)
    }

    /** Whether this toast showed during the test (other screens may toast after it). */
    fun toasted(text: String) = ShadowToast.showedToast(text)

    fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** YES on the shown AnimatedDialog, and its message. */
    fun confirm() = click((dialog() as AnimatedDialog).secondaryButton!!)
    fun message() = (dialog() as? AnimatedDialog)?.message

    /** The "+N Coins" dialog's product name and coins, when it shows. */
    fun coins() = dialog()?.findViewById<TextView>(R.id.totalPrice)?.let { dialog()!!.findViewById<TextView>(R.id.nameInput)!!.text.toString() to it.text.toString() }

    /** Plays the scanner's part: the scan launched for CaptureQR returns this code and format. */
    fun scan(code: String?, format: String?, result: Int = Activity.RESULT_OK) {
        val request = shadowOf(main).nextStartedActivityForResult
        check(request.intent.component?.className == "com.ralnonor.bizli.presentation.main.CaptureQR")
        shadowOf(main).receiveResult(request.intent, result, Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format))
        idle()
    }

    fun started(): Intent? = shadowOf(main).nextStartedActivity
}
