package com.ralnonor.bizli.chat

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.model.User
import app.store.AppPreferences
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A bare activity holding the main graph from the destination in extra "start" (MainActivity's frame left out). */
class ChatHost : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as BizliCableApplication).viewModelFactory
    lateinit var nav: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(container)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(container.id, host).setPrimaryNavigationFragment(host).commitNow()
        nav = host.navController
        nav.setGraph(nav.navInflater.inflate(R.navigation.main_graph).apply { setStartDestination(intent.getIntExtra("start", 0)) }, intent.extras)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> current(): T = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as T
}

fun AppTest.host(start: Int): ChatHost =
    Robolectric.buildActivity(ChatHost::class.java, Intent(app, ChatHost::class.java).putExtra("start", start)).setup().get()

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
