package com.ralnonor.bizli.main

import android.app.Activity
import android.content.Intent
import app.local.CartItem
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The rules the main screen rests on: the endpoint a session calls, the scan formats taken, what logout clears and keeps. */
class MainRulesTest : MainTest() {
    @Test
    fun aGuestGetsTheCustomerLayoutAndOnlyChecksCodesASessionSpendsThem() {
        start()
        waitFor { tiles() == listOf("qr_code", "find_showroom", "manual_input", "find_technician", "about_us", "website") }
        main.launchQrScanner()
        scan("QR-1003-CCCC", "QR_CODE")
        waitFor { coins() == ("Cable 4 rm" to "+120.0 Coins") }
        dialog()!!.dismiss()

        val user = signIn("01822222222", "5678")
        start()
        waitFor { tiles() == listOf("qr_code", "points", "gift_store", "find_showroom", "manual_input", "running_program", "logout",
            "find_technician", "my_profile", "about_us") }
        val before = points(user)!!
        main.launchQrScanner()
        scan("QR-1003-CCCC", "QR_CODE")
        waitFor { coins() != null }
        assertEquals(before + 120.0, points(user))
        dialog()!!.dismiss()
        main.launchQrScanner()
        scan("QR-1003-CCCC", "QR_CODE")
        waitFor { message() == "This code has already been used." }
    }

    @Test
    fun scanFormatsUpcEQrAndCode39AreTakenOthersRefused() {
        signIn("01822222222", "5678")
        start()
        for ((code, format, product) in listOf(Triple("01234565", "UPC_E", "Bulb 12 W"),
                Triple("QR-1007-GGGG", "QR_CODE", "Socket"), Triple("CODE39-0001", "CODE_39", "Fan Regulator"))) {
            main.launchQrScanner()
            scan(code, format)
            waitFor { coins()?.first == product }
            dialog()!!.dismiss()
        }
        for (format in listOf("EAN_13", "CODE_128", "DATA_MATRIX")) {
            ShadowToast.reset()
            main.launchQrScanner()
            scan("QR-1008-HHHH", format)
            assertTrue(toasted("Invalid Scan Code"))
        }
        ShadowToast.reset() // a cancelled scan (no contents) says nothing
        main.launchQrScanner()
        scan(null, null, Activity.RESULT_CANCELED)
        assertFalse(toasted("Invalid Scan Code"))
        assertNull(dialog())
    }

    @Test
    fun logoutKeepsThePhoneAndWithADeadSessionLeavesTheCart() {
        val user = signIn()
        putPrefs("pass" to "1234", "homeItemList" to "[]")
        db { app.database.cartDao().upsert(CartItem(101, "", "Wire Roll", 300, 1, 0L)) }
        runBlocking { app.remoteRepository.logout(user.token!!) } // the session already ended at the server
        start()
        waitFor { vm.userLiveData.value != null }
        click(main.bindingDrawer.logoutButton)
        confirm()
        // started() hands each started intent out once, and the clear runs on IO unawaited: keep the
        // restart once seen, so a poll that sees it before the clear does not lose it. Home's refused
        // session (api/me) clears and saves the phone back too, so the state must hold for 500 ms.
        var restarted = false
        var heldSince = 0L
        waitFor {
            restarted = restarted || started()?.component?.className == MainActivity::class.java.name
            val done = restarted && pref("userData") == null && pref("phone") != null // the phone is saved back after the clear
            heldSince = if (!done) 0L else heldSince.takeIf { it > 0 } ?: System.currentTimeMillis()
            done && System.currentTimeMillis() - heldSince >= 500
        }
        assertEquals(listOf(null, null, user.phone), listOf(pref("pass"), pref("homeItemList"), pref("phone")))
        assertEquals(1, runBlocking { app.database.cartDao().getAll().first() }.size)
    }

    @Test
    fun theStoredSessionAndPinStayOutOfTheLog() {
        val user = signIn("01822222222", "5678")
        AppPreferences.store().save("5678", "pass")
        AppPreferences.store().saveObject(user, "userData")
        // A tapped notification and a scan each restore the stored session.
        start(Intent(app, MainActivity::class.java).putExtra("type", "none"))
        main.launchQrScanner()
        scan("QR-1005-EEEE", "QR_CODE")
        waitFor { coins() != null }
        val token = user.token!!.removePrefix("Bearer ")
        val lines = ShadowLog.getLogsForTag("Bizli").map { it.msg }.filter { it.startsWith("readObject") || it.startsWith("save") }
        assertTrue(lines.toString(), lines.size >= 4 && lines.none { token in it || "5678" in it })
    }
}
