package com.ralnonor.bizli.chat

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.model.User
import app.store.AppPreferences
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.ChatItemBinding
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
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

/** Opens Rahim's conversation with Karim (thread 1) from the chat list, its messages loaded. */
fun AppTest.openThread(): Pair<MainActivity, ConversationFragment> {
    signIn("01711111111", "1234")
    val h = host(R.id.nav_chats)
    val f = h.current<ChatsFragment>()
    settle { f.binding!!.chatList.childCount == 1 }
    ChatItemBinding.bind(f.binding!!.chatList.getChildAt(0)).clickArea.performClick()
    settle { h.nav.currentDestination?.id == R.id.nav_single_chat }
    val c = h.current<ConversationFragment>()
    settle { c.binding!!.messageList.childCount >= 2 }
    return h to c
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
