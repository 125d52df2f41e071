package com.ralnonor.bizli

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.stub.ApiStub
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part, run by the README's start command (not part of the test run): starts the API
 * stand-in (or uses the one at -Dbizli.api.url), launches SplashScreenActivity, follows the screens
 * it opens, prints what shows and saves a PNG of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val stub = if (System.getProperty("bizli.api.url") == null) ApiStub.start(0) else null
        stub?.let { System.setProperty("bizli.api.url", it.baseUrl) }
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                // Intents without a component (the notification permission request) are the host's.
                next.component?.let { activity = Robolectric.buildActivity(Class.forName(it.className) as Class<Activity>, next).setup().get() }
                continue
            }
            Thread.sleep(50)
        }
        println("Showing: ${activity.javaClass.name}")
        fun fragments(list: List<Fragment>): List<String> =
            list.flatMap { listOf(it.javaClass.name) + fragments(it.childFragmentManager.fragments) }
        if (activity is FragmentActivity) println("Fragments: ${fragments(activity.supportFragmentManager.fragments)}")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
        stub?.stop()
    }
}
