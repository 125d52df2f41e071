package com.ralnonor.bizli.chat

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.model.User
import app.store.AppPreferences
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity as the app opens it, moved on to the destination given. */
fun AppTest.host(start: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle { main.navController.currentDestination != null }
    main.navController.navigate(start)
    settle { main.navController.currentDestination?.id == start }
    return main
}

val MainActivity.nav: NavController get() = navController

@Suppress("UNCHECKED_CAST")
fun <T : Fragment> MainActivity.current(): T =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as T

/** Signs in through the app's own API and stores the user as sign-in does ("userData"). */
fun AppTest.signIn(phone: String, pin: String): User {
    val user = runBlocking { app.api.login(phone, pin, 1).body()!!.toAuthInfo() }
    AppPreferences.store().saveObject(user, "userData")
    settle { runBlocking { AppPreferences.store().holder.read("userData") }?.contains(user.token!!.removePrefix("Bearer ")) == true }
    return user
}

fun AppTest.signOut() {
    AppPreferences.store().clear {}
    settle { runBlocking { AppPreferences.store().holder.read("userData") } == null }
}

/** Like waitFor, but also moves the main looper's clock, so posted delays and frames run. */
fun settle(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
