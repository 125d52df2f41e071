package com.ralnonor.bizli.store

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.local.CartItem
import app.main.jobs.ShopViewModel
import app.media.SuccessResult
import app.model.User
import app.store.AppPreferences
import com.google.gson.Gson
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.stub.ApiStub
import com.ralnonor.bizli.presentation.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Store screens driven in MainActivity against the stand-in, with an empty cart and preference store. */
abstract class StoreTest : AppTest() {
    lateinit var main: MainActivity

    @Before
    fun emptyState() = runBlocking(Dispatchers.IO) {
        // Home reloads the user from the server, so each test starts from the seed's points.
        stub.stop()
        stub = ApiStub.start(0)
        System.setProperty("bizli.api.url", stub.baseUrl)
        AppPreferences.store().holder.dataStore.edit { it.clear() }
        app.database.cartDao().deleteAll()
    }

    val vm: ShopViewModel get() = main.shopViewModelDelegate.value

    /** Logs in at the stand-in and stores the user as login does (with these points on the device). */
    fun signIn(points: Double, phone: String = "01711111111", pin: String = "1234"): User {
        val user = ((runBlocking { app.authRepository.login(phone, pin) } as SuccessResult).data as User).copy(point = points)
        runBlocking { AppPreferences.store().holder.dataStore.edit { it[stringPreferencesKey("userData")] = Gson().toJson(user) } }
        return user
    }

    /** Starts MainActivity (once) and goes to the destination (null: stays on Home), as Home, the drawer or a notification does. */
    fun <F : Fragment> open(destination: Int?, args: Bundle? = null, user: User? = null): F {
        if (!::main.isInitialized) main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The drawer hands the signed-in user over; Home does not.
        if (user != null) vm.savedState["user"] = user
        destination?.let { main.navController.navigate(it, args) }
        idle()
        return screen()
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> screen(): F {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    fun destination() = main.navController.currentDestination?.id

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets animations and delayed posts run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The list's row at position, laying the list out first. */
    fun shownRow(list: RecyclerView, position: Int): View {
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the view with this id (null: the row itself) in the list's row at position. */
    fun clickRow(list: RecyclerView, position: Int, id: Int?) {
        val row = shownRow(list, position)
        click(id?.let { row.findViewById(it) } ?: row)
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun cart(): List<CartItem> = runBlocking(Dispatchers.IO) { app.database.cartDao().getAll().first() }

    fun putInCart(vararg rows: CartItem) = runBlocking(Dispatchers.IO) { rows.forEach { app.database.cartDao().upsert(it) } }

    fun row(id: Int, name: String, point: Int, quantity: Int) = CartItem(id, "", name, point, quantity, 0L)
}
