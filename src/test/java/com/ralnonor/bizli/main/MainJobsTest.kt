/*
 * One test for each job of the main screen. MainActivity is started through MainTest helpers,
 * either as a guest or after signIn. Tests set the preferences ("userData", "phone",
 * "homeItemList") or database rows before start and then check what the activity shows, stores or
 * launches. The jobs covered are the header and bars, recreation, cached then fetched home tiles,
 * banners and the image viewer, scanned and typed codes, logout, drawer links, routing from
 * notification extras, network loss, tile keys, the unread badge and a refused session.
 */
package com.ralnonor.bizli.main

import android.content.Intent
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.local.CartItem
import app.media.LoadingState
import app.media.SuccessResult
import app.model.HomeItem
import app.model.Notification
import app.ui.home.BannerFragment
import com.google.gson.Gson
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import com.ralnonor.bizli.presentation.main.home.ImageViewFragment
import com.ralnonor.bizli.presentation.main.home.ProgramFragment
import com.ralnonor.bizli.util.ImageViewZoom
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** One test per job of the main screen. */
class MainJobsTest : MainTest() {
    /**
     * The signed-in tile keys, in the order the home list must show them.
     */
    private val userButtons = listOf("qr_code", "points", "gift_store", "find_showroom", "manual_input", "running_program", "logout",
        "find_technician", "cn_request", "cn_list", "my_profile", "about_us")
    private fun header() = main.navHeaderView.findViewById<TextView>(R.id.user_name).text.toString()

    @Test
    fun opensAsGuestThenSignedIn() {
        start()
        assertEquals(R.id.navigation_home, destination())
        waitFor { tiles().isNotEmpty() }
        settle()
        assertEquals("Guest", header())
        // A guest sees "Guest" in the header, and the main FAB is not visible.
        assertNotEquals(View.VISIBLE, main.binding.fabMain.visibility)

        val user = signIn()
        start()
        waitFor { header() == user.name && main.binding.fabMain.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.binding.bottomAppBar.visibility)
        // The FAB opens a menu with an overlay, and clicking the overlay closes it again.
        click(main.binding.fabMain).also { settle() } // the FAB menu opens, the overlay closes it
        assertEquals(View.VISIBLE, main.binding.overlayLayout.visibility)
        click(main.binding.overlayLayout).also { settle() }
        assertEquals(View.GONE, main.binding.overlayLayout.visibility)
        main.binding.bottomNavigationView.selectedItemId = R.id.navigation_dashboard_item
        idle()
        assertEquals(R.id.navigation_dashboard, destination())
        main.binding.bottomNavigationView.selectedItemId = R.id.navigation_home_item
        idle()
        assertEquals(R.id.navigation_home, destination())
        go(R.id.nav_ongoingPrograms)
        // The bottom bar is hidden on the programs screen and comes back after returning Home.
        assertEquals(View.GONE, main.binding.bottomAppBar.visibility)
        main.onBackPressedDispatcher.onBackPressed().also { idle() } // back on Home, the bar shows again
        assertEquals(View.VISIBLE, main.binding.bottomAppBar.visibility)
    }

    @Test
    fun aRotatedScreenLeavesTheSessionToItsSuccessor() {
        val user = signIn()
        start()
        waitFor { header() == user.name }
        val old = main
        // After recreation only the new activity follows preference changes. The old instance
        // keeps the old name.
        main = controller.recreate().get()
        putPrefs("userData" to Gson().toJson(user.copy(name = "Renamed")))
        waitFor { header() == "Renamed" }
        settle()
        assertEquals(user.name, old.navHeaderView.findViewById<TextView>(R.id.user_name).text.toString())
    }

    @Test
    fun homeButtonsCachedThenFetchedAndTheirKeys() {
        signIn()
        putPrefs("homeItemList" to Gson().toJson(listOf(HomeItem(key = "cached"))))
        // The activity is built without starting it, so the observer is attached before the cached
        // list is emitted.
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        main = controller.get()
        val shown = mutableListOf<List<String?>>()
        vm.homeItemListLiveData.observeForever(Observer { list -> shown += list.map { it.key } })
        controller.start().resume().visible()
        waitFor { shown.lastOrNull() == userButtons && tiles() == userButtons }
        // The first emission is the cached list, and the fetched list replaces it.
        assertEquals(listOf("cached"), shown.first())
        // The fetched list is written back to the cache.
        waitFor { pref("homeItemList")?.contains("running_program") == true }
        // The points tile replaces the tiles with its two children. One back press returns to the
        // main list, and the later one at the end finishes the activity.
        tapTile("points") // children, then back to the main list, then back leaves
        waitFor { tiles() == listOf("transaction_history", "transfer_point") }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { tiles() == userButtons }
        tapTile("manual_input")
        assertTrue(main.dialog!!.isShowing)
        main.dialog!!.dismiss()
        tapTile("qr_code")
        // The QR tile starts the scanner for a result.
        assertTrue(shadowOf(main).nextStartedActivityForResult.intent.component!!.className.endsWith("CaptureQR"))
        tapTile("logout")
        assertEquals("Logout", (dialog() as app.dialog.AnimatedDialog).title)
        dialog()!!.dismiss()
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun bannersAndProgramsThenTheImageViewer() {
        signIn()
        start()
        go(R.id.nav_ongoingPrograms)
        waitFor { vm.homeLiveData.value is SuccessResult }
        val programs = screen<ProgramFragment>().binding!!
        assertEquals(1, programs.recyclerView.adapter!!.itemCount)
        assertEquals(listOf("welcome.png", "season-offer.png"), vm.bannerListLiveData.value!!.map { it.image!!.substringAfterLast('/') })
        assertEquals(2, programs.viewPager.adapter!!.itemCount)
        var banner: BannerFragment? = null
        waitFor {
            layOut(programs.root)
            // The ViewPager creates banner pages only after a layout pass, so the layout is
            // repeated until one has a view.
            banner = screen<ProgramFragment>().childFragmentManager.fragments.filterIsInstance<BannerFragment>().firstOrNull { it.view != null }
            banner != null
        }
        click(banner!!.binding.card)
        waitFor { destination() == R.id.imageViewFragment }
        assertTrue(vm.currentImageLiveData.value!!.startsWith("https://example.com/banners/"))
        val viewer = screen<ImageViewFragment>().binding
        assertTrue(viewer.imageView is ImageViewZoom)
        // The viewer shows the image at the URL (here a file); save writes it to the gallery.
        val png = File.createTempFile("banner", ".png").also { ImageIO.write(BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        // A local 16×8 PNG file is set as the current image, so the viewer has something to decode
        // and save.
        vm.currentImageLiveData.value = png.toURI().toString()
        waitFor { viewer.imageView.drawable != null }
        click(viewer.buttonSave)
        waitFor { toasted("Image Saved") }
        val saved = shadowOf(app.contentResolver).insertStatements.single().contentValues
        // Saving inserts exactly one MediaStore row whose display name fits IMG_*.png.
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("IMG_.*\\.png")))
    }

    @Test
    fun scanAndManualCodeEarnCoins() {
        val user = signIn("01822222222", "5678")
        start()
        click(main.binding.fabTertiary)
        scan("QR-1001-AAAA", "QR_CODE")
        waitFor { coins() == ("Cable 1.5 rm" to "+50.0 Coins") }
        // The scanned code adds 50 coins, and the balance becomes 370.0.
        assertEquals(370.0, points(user))
        dialog()!!.dismiss()
        click(main.binding.fabSecondary)
        val input = main.dialog!!.findViewById<TextView>(R.id.codeInput)!!
        input.text = "QR-1002-BBBB"
        click(main.dialog!!.findViewById<View>(R.id.confirmButton)!!)
        waitFor { coins() == ("Cable 2.5 rm" to "+80.0 Coins") }
        // After a successful claim, the code field is cleared.
        assertEquals("", input.text.toString())
        dialog()!!.dismiss()
        main.launchQrScanner()
        scan("4006381333931", "EAN_13")
        // An EAN-13 barcode is rejected with a toast.
        assertTrue(toasted("Invalid Scan Code"))
    }

    @Test
    fun logOutFromTheDrawer() {
        val user = signIn()
        // A cart row is seeded, so the logout check can show that the cart was emptied.
        db { app.database.cartDao().upsert(CartItem(101, "", "Wire Roll", 300, 1, 0L)) }
        start()
        waitFor { vm.userLiveData.value != null && tiles() == userButtons }
        click(main.bindingDrawer.logoutButton)
        confirm()
        waitFor { started()?.component?.className == MainActivity::class.java.name }
        assertTrue(toasted("Logout Successfully!"))
        // "userData" is cleared, and then "phone" is written again, so the check waits for both.
        waitFor { pref("userData") == null && pref("phone") != null } // the phone is saved back after the clear
        assertEquals(listOf(user.phone, null), listOf(pref("phone"), pref("homeItemList")))
        assertTrue(runBlocking { app.database.cartDao().getAll().first() }.isEmpty())
        // With the old token, getUserInfo returns LoadingState instead of a user.
        assertEquals(LoadingState, runBlocking { app.remoteRepository.getUserInfo(user.token!!) })
        // Topic operations must include entries for the user's id topic and the user's type topic.
        waitFor { topicOperations().contains("U!RFL-BIZLI-${user.id}") && topicOperations().contains("U!RFL-BIZLI-${user.type}") }
        start()
        // After logout a new start shows the guest tiles.
        waitFor { tiles() == listOf("qr_code", "find_showroom", "manual_input", "find_technician", "about_us", "website") }
    }

    @Test
    fun drawerLinksHistoryAndStore() {
        start()
        click(main.bindingDrawer.shareButton)
        val share = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=com.ralnonor.bizli"))
        click(main.bindingDrawer.privacyButton)
        assertEquals("https://policy.example/privacy_policy", started()!!.dataString)
        click(main.bindingDrawer.aboutButton)
        assertEquals("https://company.example/about-us/", started()!!.dataString)
        // A signed-out user who taps history is sent to LoginActivity, and the main activity
        // finishes.
        click(main.bindingDrawer.historyButton) // signed out, history asks for login
        waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)

        signIn()
        start()
        click(main.bindingDrawer.historyButton)
        waitFor { destination() == R.id.transactionHistoryFragment }
        click(main.bindingDrawer.orderButton)
        waitFor { destination() == R.id.nav_giftStore }
    }

    @Test
    fun aTappedNotificationOpensItsScreen() {
        signIn()
        // Each call starts a fresh activity whose intent carries the notification's extras as
        // strings.
        fun open(vararg extras: Pair<String, String>) = start(Intent(app, MainActivity::class.java).putExtras(bundleOf(*extras)))
        fun arg(key: String) = main.navController.currentBackStackEntry!!.arguments!!.getString(key)
        open("type" to "transaction", "id" to "TX000001")
        waitFor { destination() == R.id.nav_transaction_detail && arg("id") == "TX000001" }
        open("type" to "order", "id" to "12")
        waitFor { destination() == R.id.nav_order_details }
        open("type" to "other", "redirect_url" to "https://example.com/news")
        waitFor { started()?.dataString == "https://example.com/news" }
        open("type" to "chat", "id" to "3", "title" to "Karim Hossain", "phone" to "01822222222")
        waitFor { destination() == R.id.nav_single_chat && arg("phone") == "01822222222" }
        // A chat opened from a notification has the chat list below it on the back stack.
        assertEquals(R.id.nav_chats, main.navController.previousBackStackEntry!!.destination.id)
        go(R.id.nav_ongoingPrograms) // the extras route once: a later start stays
        controller.pause().stop().restart().start().resume()
        idle()
        // The extras route only once: after a restart the activity stays on the screen the user
        // chose.
        assertEquals(R.id.nav_ongoingPrograms, destination())
    }

    @Test
    fun networkLostGoesBackToTheSplashScreen() {
        start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        online(false)
        // Every registered network callback is told the network is lost while the device is
        // offline.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        idle()
        val splash = started()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        // The splash screen is started with "network" set to true, and the main activity finishes.
        assertTrue(splash.getBooleanExtra("network", false) && main.isFinishing)
    }

    @Test
    fun homeKeysOpenTheirScreens() {
        signIn()
        start()
        waitFor { tiles() == userButtons }
        // Each key must open its screen, and a back press must restore Home with the full tile
        // list before the next key is tried.
        for ((key, screen) in listOf("find_technician" to R.id.nav_technician, "cn_request" to R.id.nav_cnCreate, "cn_list" to R.id.nav_cnList)) {
            tapTile(key)
            waitFor { destination() == screen }
            main.onBackPressedDispatcher.onBackPressed()
            waitFor { destination() == R.id.navigation_home && tiles() == userButtons }
        }
        tapTile("about_us")
        assertEquals("https://company.example/about/", started()!!.dataString)
        // The profile tile only reads the stored user again, so Home stays.
        tapTile("my_profile") // only re-reads the stored user: Home stays
        assertEquals(R.id.navigation_home, destination())
    }

    @Test
    fun unreadBadgeOpensTheNotificationList() {
        signIn()
        db { app.database.notificationDao().insertNotification(Notification("5", "today", "Body", "other", "", "", "", false, System.currentTimeMillis(), 0, "RFL-BIZLI")) }
        start()
        val home = screen<HomeFragment>().binding
        waitFor { home.notificationCountCard.visibility == View.VISIBLE }
        // The single inserted unread row makes the badge read "1".
        assertEquals("1", home.textNotificationCount.text.toString())
        click(home.notificationCountCard)
        waitFor { destination() == R.id.notificationFragment }
    }

    @Test
    fun pointsLineAndARefusedSessionGoesToLogin() {
        val user = signIn()
        start()
        waitFor { screen<HomeFragment>().binding.primaryText.text.toString() == "1,500.00" }
        putPrefs("userData" to Gson().toJson(user.copy(token = "Bearer refused")))
        start()
        // A refused token makes the app start LoginActivity, possibly after other activities. The
        // "userData" preference is cleared, and the phone is kept.
        waitFor { generateSequence { started() }.any { it.component?.className == LoginActivity::class.java.name } }
        waitFor { pref("userData") == null && pref("phone") == user.phone }
    }
}
