package com.ralnonor.bizli

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.firebase.FirebaseApp
import java.io.File
import org.robolectric.RuntimeEnvironment
import com.ralnonor.bizli.stub.ApiStub
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Runs the app under Robolectric against the API stand-in, started on a free port of this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: BizliCableApplication get() = RuntimeEnvironment.getApplication() as BizliCableApplication

    @Before
    fun pointAppAtStub() {
        System.setProperty("bizli.api.url", stub.baseUrl)
        online(true)
    }

    /** The device's network: Wi-Fi when online, none otherwise. */
    fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Firebase messaging's queue of topic operations ("S!topic" subscribe, "U!topic" unsubscribe), read
     * from its committed file: Firebase keeps an earlier test's preferences object, which this test's
     * cached copy doesn't follow.
     */
    fun topicOperations(): String = File(FirebaseApp.getInstance().applicationContext.dataDir, "shared_prefs/com.google.android.gms.appid.xml")
        .takeIf { it.exists() }?.readText() ?: ""

    /** Runs the main looper and waits (bounded) for background work until the condition holds. */
    fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    companion object {
        lateinit var stub: ApiStub

        @JvmStatic
        @BeforeClass
        fun startStub() {
            stub = ApiStub.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopStub() {
            stub.stop()
        }
    }
}
