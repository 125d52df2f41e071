package com.ralnonor.bizli.main

import android.content.Intent
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.local.CachedImage
import app.media.LoadingState
import app.media.SuccessResult
import app.model.HomeItem
import app.ui.home.BannerFragment
import com.google.gson.Gson
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.main.MainActivity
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

/** One test per job of the main screen (issue 5, J1-J8). */
class MainJobsTest : MainTest() {
    private val userButtons = listOf("qr_code", "points", "gift_store", "find_showroom", "manual_input", "running_program", "logout")

    @Test
    fun j1OpensAsGuestThenSignedIn() {
        start()
        assertEquals(R.id.navigation_home, destination())
        waitFor { tiles().isNotEmpty() }
        settle()
        assertEquals("Guest", main.navHeaderView.findViewById<TextView>(R.id.user_name).text)
        assertNotEquals(View.VISIBLE, main.binding.fabMain.visibility)

        val user = signIn()
        start()
        waitFor { main.navHeaderView.findViewById<TextView>(R.id.user_name).text == user.name }
        waitFor { main.binding.fabMain.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.binding.bottomAppBar.visibility)
        // The FAB menu opens, and the overlay closes it.
        click(main.binding.fabMain)
        settle()
        assertEquals(View.VISIBLE, main.binding.overlayLayout.visibility)
        click(main.binding.overlayLayout)
        settle()
        assertEquals(View.GONE, main.binding.overlayLayout.visibility)
        // Bottom bar items open their destinations; elsewhere the bar is hidden.
        main.binding.bottomNavigationView.selectedItemId = R.id.navigation_dashboard_item
        idle()
        assertEquals(R.id.navigation_dashboard, destination())
        main.binding.bottomNavigationView.selectedItemId = R.id.navigation_home_item
        idle()
        assertEquals(R.id.navigation_home, destination())
        main.navController.navigate(R.id.nav_ongoingPrograms)
        idle()
        assertEquals(View.GONE, main.binding.bottomAppBar.visibility)
    }

    @Test
    fun j2HomeButtonsCachedThenFetchedAndTheirKeys() {
        signIn()
        putPrefs("homeItemList" to Gson().toJson(listOf(HomeItem(key = "cached", displayName = "Cached"))))
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        main = controller.get()
        val shown = mutableListOf<List<String?>>()
        vm.homeItemListLiveData.observeForever(Observer { list -> shown += list.map { it.key } })
        controller.start().resume().visible()
        waitFor { shown.lastOrNull() == userButtons }
        assertEquals(listOf("cached"), shown.first())
        waitFor { tiles() == userButtons }
        waitFor { pref("homeItemList")?.contains("running_program") == true }
        // A button with children shows them; back returns to the main list, then leaves.
        tapTile("points")
        waitFor { tiles() == listOf("transaction_history", "transfer_point") }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { tiles() == userButtons }
        tapTile("manual_input")
        assertTrue(main.dialog!!.isShowing)
        main.dialog!!.dismiss()
        tapTile("qr_code")
        assertEquals(CAPTURE, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        tapTile("logout")
        assertEquals("Logout", (dialog() as app.dialog.AnimatedDialog).title)
        dialog()!!.dismiss()
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun j3BannersAndProgramsThenTheImageViewer() {
        signIn()
        start()
        main.navController.navigate(R.id.nav_ongoingPrograms)
        idle()
        waitFor { vm.homeLiveData.value is SuccessResult }
        val programs = screen<ProgramFragment>()
        assertEquals(1, programs.binding!!.recyclerView.adapter!!.itemCount)
        assertEquals(listOf("https://example.com/banners/welcome.png", "https://example.com/banners/season-offer.png"),
            vm.bannerListLiveData.value!!.map { it.image })
        assertEquals(2, programs.binding!!.viewPager.adapter!!.itemCount)
        val root = programs.requireView()
        var banner: BannerFragment? = null
        waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            banner = programs.childFragmentManager.fragments.filterIsInstance<BannerFragment>().firstOrNull { it.view != null }
            banner != null
        }
        click(banner!!.binding.card)
        waitFor { destination() == R.id.imageViewFragment }
        assertTrue(vm.currentImageLiveData.value!!.startsWith("https://example.com/banners/"))
        val viewer = screen<ImageViewFragment>()
        assertTrue(viewer.binding.imageView is ImageViewZoom)
        // The viewer shows the image at the URL (here a file); save writes it to the gallery.
        val png = File.createTempFile("banner", ".png").also { ImageIO.write(BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        vm.currentImageLiveData.value = png.toURI().toString()
        waitFor { viewer.binding.imageView.drawable != null }
        click(viewer.binding.buttonSave)
        waitFor { toast() == "Image Saved" }
        val saved = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("IMG_.*\\.png")))
    }

    @Test
    fun j4ScanAndManualCodeEarnCoins() {
        val user = signIn("01822222222", "5678")
        start()
        click(main.binding.fabTertiary)
        scan("QR-1001-AAAA", "QR_CODE")
        waitFor { coins() == ("Cable 1.5 rm" to "+50.0 Coins") }
        assertEquals(370.0, points(user))
        dialog()!!.dismiss()
        click(main.binding.fabSecondary)
        val input = main.dialog!!.findViewById<TextView>(R.id.codeInput)!!
        input.text = "QR-1002-BBBB"
        click(main.dialog!!.findViewById<View>(R.id.confirmButton)!!)
        waitFor { coins() == ("Cable 2.5 rm" to "+80.0 Coins") }
        assertEquals("", input.text.toString())
        dialog()!!.dismiss()
        // A format the listener refuses.
        main.launchQrScanner()
        scan("4006381333931", "EAN_13")
        assertEquals("Invalid Scan Code", toast())
    }

    @Test
    fun j5LogOutFromTheDrawer() {
        val user = signIn()
        db { app.database.cartDao().upsert(CachedImage(101, "", "Wire Roll", 300, 1, 0L)) }
        start()
        waitFor { vm.userLiveData.value != null && tiles() == userButtons }
        click(main.bindingDrawer.thirdItem)
        confirm()
        waitFor { started()?.component?.className == MainActivity::class.java.name }
        assertEquals("Logout Successfully!", toast())
        waitFor { pref("userData") == null }
        assertEquals(user.phone, pref("phone"))
        assertEquals(null, pref("homeItemList"))
        assertTrue(runBlocking { app.database.cartDao().getAll().first() }.isEmpty())
        assertEquals(LoadingState, runBlocking { app.remoteRepository.getUserInfo(user.token!!) })
        start()
        waitFor { tiles() == listOf("qr_code", "find_showroom", "manual_input", "website") }
    }

    @Test
    fun j6DrawerLinksHistoryAndStore() {
        start()
        click(main.bindingDrawer.sixthItem)
        val share = started()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains("https://play.google.com/store/apps/details?id=com.ralnonor.bizli"))
        click(main.bindingDrawer.fifthItem)
        assertEquals("https://policy.example/privacy_policy", started()!!.dataString)
        click(main.bindingDrawer.firstItem)
        assertEquals("https://company.example/about-us/", started()!!.dataString)
        // Signed out, history asks for login.
        click(main.bindingDrawer.secondItem)
        waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)

        signIn()
        start()
        click(main.bindingDrawer.secondItem)
        waitFor { destination() == R.id.transactionHistoryFragment }
        click(main.bindingDrawer.fourthItem)
        waitFor { destination() == R.id.nav_giftStore }
    }

    @Test
    fun j7ATappedNotificationOpensItsScreen() {
        signIn()
        fun open(vararg extras: Pair<String, String>) = start(Intent(app, MainActivity::class.java).putExtras(bundleOf(*extras)))
        open("type" to "transaction", "id" to "TX000001")
        waitFor { destination() == R.id.nav_transaction_detail }
        assertEquals("TX000001", main.navController.currentBackStackEntry!!.arguments!!.getString("id"))
        open("type" to "order", "id" to "12")
        waitFor { destination() == R.id.nav_order_details }
        open("type" to "chat", "id" to "3", "title" to "Karim Hossain", "phone" to "01822222222")
        waitFor { destination() == R.id.nav_single_chat }
        assertEquals(R.id.nav_chats, main.navController.previousBackStackEntry!!.destination.id)
        assertEquals("01822222222", main.navController.currentBackStackEntry!!.arguments!!.getString("phone"))
        open("type" to "other", "redirect_url" to "https://example.com/news")
        waitFor { started()?.dataString == "https://example.com/news" }
        // The extras route once: a later start stays where it is.
        main.navController.navigate(R.id.nav_ongoingPrograms)
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(R.id.nav_ongoingPrograms, destination())
    }

    @Test
    fun j8NetworkLostGoesBackToTheSplashScreen() {
        start()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        online(false)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork ?: return@forEach) }
        idle()
        val splash = started()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        assertTrue(splash.getBooleanExtra("network", false))
        assertTrue(main.isFinishing)
    }

    companion object {
        const val CAPTURE = "com.ralnonor.bizli.presentation.main.CaptureQR"
    }
}
