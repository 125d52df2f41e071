/*
 * Checks the app's launch path under Robolectric. With no saved session, the splash activity
 * starts LoginActivity, and that activity's nav host settles on LoginFragment with the phone and
 * PIN fields shown. While offline, a tap on the splash loader recreates the activity, and Back
 * then finishes it. Each step polls the main-thread state with waitFor instead of assuming it is
 * already done.
 */
package com.ralnonor.bizli

import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's start: the launcher screen and where it leads. */
class StartTest : AppTest() {
    @Test
    fun startWithoutSessionOpensLoginWithPhoneAndPinFields() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // intent is kept in next the moment it appears; a second call would give null.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // Building LoginActivity from the intent the splash sent keeps any extras the splash put
        // on it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        waitFor { login.supportFragmentManager.findFragmentById(R.id.authNavHost)?.childFragmentManager?.primaryNavigationFragment is LoginFragment }
        val fragment = login.supportFragmentManager.findFragmentById(R.id.authNavHost)!!.childFragmentManager.primaryNavigationFragment as LoginFragment
        assertTrue(fragment.binding.phoneInput.isShown && fragment.binding.passwordInput.isShown)
    }

    @Test
    fun loaderTapRecreatesAndBackFinishes() {
        online(false)
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val first = controller.get()
        first.binding.loaderView.performClick()
        // After recreation the controller hands back a new instance, so a change of identity is
        // the signal that the tap worked.
        waitFor { controller.get() !== first }
        assertNotSame(first, controller.get())
        val second = controller.get()
        second.onBackPressedDispatcher.onBackPressed()
        assertTrue(second.isFinishing)
    }
}
