package com.ralnonor.bizli.home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.model.User
import com.ralnonor.bizli.main.MainTest
import java.io.ByteArrayInputStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home area's screens, opened in MainActivity as the app opens them, against the stand-in. */
abstract class HomeTest : MainTest() {
    lateinit var user: User

    /** Signs in, starts MainActivity and navigates to the destination; returns the fragment shown. */
    fun <F : Fragment> open(destination: Int, args: Bundle? = null, phone: String = "01711111111", pin: String = "1234"): F {
        user = signIn(phone, pin)
        start()
        waitFor { vm.userLiveData.value?.token != null }
        main.navController.navigate(destination, args)
        idle()
        return screen()
    }

    /** Sets up the providers; the picked image's bytes are those of a 1×1 PNG. */
    fun pick() {
        provide()
        shadowOf(app.contentResolver).registerInputStream(Uri.parse("content://picked/1"), ByteArrayInputStream(PNG))
    }

    /** Presses the hold-to-send indicator and keeps it down until it has filled. */
    fun hold(indicator: View) {
        indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    fun <V : View> inDialog(id: Int): V = dialog()!!.findViewById(id)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The contacts provider (name, number rows) and the name of a picked image (content://picked/...). */
    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (uri.authority == "picked") MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf<Any?>("avatar.png")) }
            else MatrixCursor(projection).apply {
                contacts.forEachIndexed { i, (name, number) ->
                    addRow(arrayOf<Any?>(i + 1, 1, name, number, null, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
                }
            }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        var contacts = listOf("Karim" to "+88 018-2222-2222", "Baker" to "01900000009")
        val PNG: ByteArray = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0)

        fun provide() {
            Robolectric.setupContentProvider(Provider::class.java, ContactsContract.AUTHORITY)
            Robolectric.setupContentProvider(Provider::class.java, "picked")
        }
    }
}
