/*
 * Holds static helpers in a companion object: sRGB conversion and color blending, date-range text
 * that leaves out the current year, HTTP header checks, edge-effect pull calls split by API level,
 * and component lookup. It also holds a synchronized map renderer setup, and the factories it
 * stores are later read by the map-ready callback. The abstract class declares a lifecycle
 * contract for subclasses to implement. The optional members default to false or to no-ops.
 */
package app.ui.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.widget.EdgeEffect
import androidx.activity.A_2
import androidx.fragment.app.B0_2
import androidx.lifecycle.B_2
import app.date.DateRange
import app.di.Component
import app.di.ComponentHolder
import app.maps.internal.WrappedObjectStub
import app.message.ui.MessageTouchListener
import app.message.ui.OtherMessageHolder
import app.messaging.MessagingProvider
import app.navigation.NavigationHelper
import app.ui.compat.EdgeEffectCompat
import app.ui.compat.EdgeEffectLegacy
import app.util.DrawableHelper
import app.util.ParcelHelper
import app.util.Preconditions
import app.util.RendererInitException
import app.util.WrappedRemoteException
import app.viewmodel.FragmentViewModelHelper
import com.google.android.material.datepicker.E_2
import net.garrobex.Headers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class UiUtils {

    companion object {
        /**
         * Becomes true once both factories are stored, and initialize skips all setup while it is
         * true. It stays false if creator lookup or factory retrieval fails, so a later call tries
         * again.
         */
        @JvmField
        var rendererInitialized = false

        @JvmField
        var rendererType = 1

        @JvmStatic
        fun unwrapDrawable(drawable: Drawable?): Drawable? {
            if (drawable is OtherMessageHolder) {
                (drawable as MessageTouchListener).javaClass
                return null
            }
            return drawable
        }

        @JvmStatic
        fun ensureMainThread() {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        @JvmStatic
        fun toLinear(f: Float): Float {
            // Decodes sRGB to linear light. Values up to 0.04045 use the linear segment and larger
            // ones the power curve, so 0.5 gives about 0.214, which toSrgb turns back into about
            // 0.5.
            return if (f <= 0.04045f) f / 12.92f else Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        @JvmStatic
        fun toSrgb(f: Float): Float {
            return if (f <= 0.0031308f) f * 12.92f else (Math.pow(f.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun addCallback(dispatcher: A_2, owner: B_2?, function1: Function1<Any?, Unit>) {
            val callback = androidx.activity.B_2(true, function1)
            if (owner != null) {
                dispatcher.a(owner, callback)
            } else {
                dispatcher.b(callback)
            }
        }

        @JvmStatic
        fun checkState(z: Boolean, str: String, vararg objArr: Any?) {
            if (!z) {
                throw IllegalStateException(String.format(str, *objArr))
            }
        }

        // Interpolates between two colors in linear RGB space.
        @JvmStatic
        fun blendColors(i: Int, f: Float, i2: Int): Int {
            // Equal colors, or an f at or beyond either end, return an input with no conversion.
            // An f of -1 gives i and an f of 2 gives i2.
            if (i == i2) {
                return i
            }
            if (f <= 0.0f) {
                return i
            }
            if (f >= 1.0f) {
                return i2
            }
            // Alpha is blended directly. The color channels go through toLinear before B0_2.k and
            // through toSrgb after it.
            val startAlpha = Color.alpha(i) / 255.0f
            val startRed = toLinear(Color.red(i) / 255.0f)
            val startGreen = toLinear(Color.green(i) / 255.0f)
            val startBlue = toLinear(Color.blue(i) / 255.0f)
            val endRed = toLinear(Color.red(i2) / 255.0f)
            val endGreen = toLinear(Color.green(i2) / 255.0f)
            val endBlue = toLinear(Color.blue(i2) / 255.0f)
            val alpha = B0_2.k(Color.alpha(i2) / 255.0f, startAlpha, f, startAlpha)
            val red = B0_2.k(endRed, startRed, f, startRed)
            val green = B0_2.k(endGreen, startGreen, f, startGreen)
            val blue = B0_2.k(endBlue, startBlue, f, startBlue)
            // Packs ARGB with alpha in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7.
            // The order of the or terms does not change the result.
            return (Math.round(alpha * 255.0f) shl 24) or (Math.round(toSrgb(green) * 255.0f) shl 8) or (Math.round(toSrgb(red) * 255.0f) shl 16) or Math.round(toSrgb(blue) * 255.0f)
        }

        @JvmStatic
        fun resolveComponent(obj: Any, cls: Class<*>): Any? {
            // Follows holders recursively until it reaches a Component. cls.cast then throws
            // ClassCastException if that component is not a cls, and any other object throws
            // IllegalStateException.
            if (obj is Component) {
                return cls.cast(obj)
            }
            if (obj is ComponentHolder) {
                return resolveComponent(obj.getComponent(), cls)
            }
            throw IllegalStateException("Given component holder " + obj.javaClass + " does not implement " + Component::class.java + " or " + ComponentHolder::class.java)
        }

        @JvmStatic
        fun formatRange(l: Long?, l2: Long?): DateRange {
            // When one end is missing, that side stays null and the other end is formatted by
            // formatDate, which shows the year only outside the current year.
            if (l == null && l2 == null) {
                return DateRange(null, null)
            }
            if (l == null) {
                return DateRange(null, formatDate(l2!!))
            }
            if (l2 == null) {
                return DateRange(formatDate(l), null)
            }
            val today = E_2.h()
            val startCalendar = E_2.i(null)
            startCalendar.timeInMillis = l
            val endCalendar = E_2.i(null)
            endCalendar.timeInMillis = l2
            // Field 1 is the year. When the years differ, both sides show the year. Within the
            // current year, neither side does. Within another shared year, only the end does, so
            // two timestamps from one past year give a month-day start and a year-month-day end.
            if (startCalendar.get(1) != endCalendar.get(1)) {
                return DateRange(formatYearMonthDay(l, Locale.getDefault()), formatYearMonthDay(l2, Locale.getDefault()))
            }
            return if (startCalendar.get(1) == today.get(1)) DateRange(formatMonthDay(l, Locale.getDefault()), formatMonthDay(l2, Locale.getDefault())) else DateRange(formatMonthDay(l, Locale.getDefault()), formatYearMonthDay(l2, Locale.getDefault()))
        }

        @JvmStatic
        fun formatDate(j: Long): String {
            val today = E_2.h()
            val calendar = E_2.i(null)
            calendar.timeInMillis = j
            return if (today.get(1) == calendar.get(1)) formatMonthDay(j, Locale.getDefault()) else formatYearMonthDay(j, Locale.getDefault())
        }

        @JvmStatic
        fun getPullDistance(edgeEffect: EdgeEffect): Float {
            // Below API 31 this always returns 0.
            return if (Build.VERSION.SDK_INT >= 31) EdgeEffectCompat.getDistance(edgeEffect) else 0.0f
        }

        @JvmStatic
        fun formatMonthDay(j: Long, locale: Locale): String {
            if (Build.VERSION.SDK_INT >= 24) {
                return E_2.c("MMMd", locale).format(Date(j))
            }
            val simpleDateFormat = E_2.g(2, locale) as SimpleDateFormat
            var pattern = simpleDateFormat.toPattern()
            // Strip the year part and the separators around it from the pattern.
            val yearIndex = E_2.b(pattern, 1, "yY", 0)
            // When yearIndex is not below the pattern length, the pattern is applied unchanged.
            // Otherwise the span from one past the E_2.b(..., -1, ...) result up to dayIndex
            // becomes one space. replace swaps every occurrence of that span, and trim removes
            // leading and trailing characters at or below a space.
            if (yearIndex < pattern.length) {
                val dayIndex = E_2.b(pattern, 1, "EMd", yearIndex)
                pattern = pattern.replace(pattern.substring(E_2.b(pattern, -1, if (dayIndex < pattern.length) "EMd," else "EMd", yearIndex) + 1, dayIndex), " ").trim { it <= ' ' }
            }
            simpleDateFormat.applyPattern(pattern)
            return simpleDateFormat.format(Date(j))
        }

        @JvmStatic
        fun createTriggerName(tableName: String, triggerType: String): String {
            // The backticks make SQLite read the result as one identifier: ("user", "INSERT")
            // gives `room_table_modification_trigger_user_INSERT` wrapped in backticks.
            return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`"
        }

        @JvmStatic
        fun formatYearMonthDay(j: Long, locale: Locale): String {
            if (Build.VERSION.SDK_INT >= 24) {
                return E_2.c("yMMMd", locale).format(Date(j))
            }
            return E_2.g(2, locale).format(Date(j))
        }

        @JvmStatic
        @Synchronized
        fun initialize(context: Context): Int {
            // Synchronized on the companion, so concurrent callers run setup one at a time.
            // Returns 0 on success or when setup has already run.
            Preconditions.checkNotNull(context, "Context is null")
            Log.d("a", "preferredRenderer: " + null)
            if (!rendererInitialized) {
                val creator = try {
                    // A RendererInitException ends the call with its error code before
                    // rendererInitialized is set, so the next call tries again.
                    FragmentViewModelHelper.getCreator(context)
                } catch (e: RendererInitException) {
                    return e.errorCode
                }
                try {
                    val cameraUpdateFactory = creator.getCameraUpdateFactory()
                    Preconditions.requireNonNull(cameraUpdateFactory)
                    NavigationHelper.cameraUpdateFactory = cameraUpdateFactory
                    val bitmapDescriptorFactory = creator.getBitmapDescriptorFactory()
                    // The bitmap descriptor factory is stored only when none is stored yet. The
                    // camera update factory is replaced on every setup run.
                    if (com.bumptech.glide.d_2.e == null) {
                        Preconditions.checkNotNull(bitmapDescriptorFactory, "delegate must not be null")
                        com.bumptech.glide.d_2.e = bitmapDescriptorFactory
                    }
                } catch (e: RemoteException) {
                    throw WrappedRemoteException(e)
                }
                // Set before the renderer query, so a RemoteException below is only logged and the
                // call still counts as initialized and returns 0.
                rendererInitialized = true
                try {
                    // Code 9 returns an int that is read as the renderer type, and only a reply of
                    // 2 changes rendererType from its default of 1. Code 10 then sends the
                    // context, wrapped in a WrappedObjectStub, plus the int 0, and expects no
                    // reply.
                    val reply = creator.transact(creator.obtainData(), 9)
                    val readInt = reply.readInt()
                    reply.recycle()
                    if (readInt == 2) {
                        rendererType = 2
                    }
                    val wrapper = WrappedObjectStub(context)
                    val data = creator.obtainData()
                    ParcelHelper.writeStrongInterface(data, wrapper)
                    data.writeInt(0)
                    creator.transactNoReply(data, 10)
                } catch (e: RemoteException) {
                    Log.e("a", "Failed to retrieve renderer type or log initialization.", e)
                }
                val type = rendererType
                Log.d("a", "loadedRenderer: " + (if (type != 1) (if (type != 2) "null" else "LATEST") else "LEGACY"))
            }
            return 0
        }

        @JvmStatic
        fun isEndToEndHeader(str: String?): Boolean {
            // Returns false for the listed hop-by-hop header names, compared ignoring case, so
            // "keep-alive" gives false. Any other name, and null, gives true.
            return !"Connection".equals(str, ignoreCase = true) && !"Keep-Alive".equals(str, ignoreCase = true) && !"Proxy-Authenticate".equals(str, ignoreCase = true) && !"Proxy-Authorization".equals(str, ignoreCase = true) && !"TE".equals(str, ignoreCase = true) && !"Trailers".equals(str, ignoreCase = true) && !"Transfer-Encoding".equals(str, ignoreCase = true) && !"Upgrade".equals(str, ignoreCase = true)
        }

        @JvmStatic
        fun buildHeaders(vararg namesAndValues: String): Headers {
            val inputNamesAndValues = arrayOf(*namesAndValues)
            // Names and values must alternate, so an odd count such as three strings is rejected
            // before any trimming.
            if (inputNamesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }
            val trimmed = inputNamesAndValues.copyOf()
            for (i in trimmed.indices) {
                if (trimmed[i] == null) {
                    throw IllegalArgumentException("Headers cannot be null")
                }
                // Each entry is trimmed, so " text/html " becomes "text/html". The name and value
                // checks then run on the trimmed text, stepping two entries at a time.
                trimmed[i] = inputNamesAndValues[i].trim()
            }
            for (i in trimmed.indices step 2) {
                val name = trimmed[i]
                val value = trimmed[i + 1]
                MessagingProvider.checkName(name)
                MessagingProvider.checkValue(value, name)
            }
            return Headers(trimmed)
        }

        @JvmStatic
        fun onPullDistance(edgeEffect: EdgeEffect, f: Float, f2: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                // From API 31 this returns the distance that EdgeEffectCompat reports. Older
                // versions apply the pull through EdgeEffectLegacy and return f unchanged.
                return EdgeEffectCompat.onPullDistance(edgeEffect, f, f2)
            }
            EdgeEffectLegacy.onPull(edgeEffect, f, f2)
            return f
        }

        @JvmStatic
        fun setTint(drawable: Drawable, i: Int) {
            DrawableHelper.setTint(drawable, i)
        }
    }

    open fun isActive(): Boolean {
        return false
    }

    abstract fun isReady(): Boolean

    abstract fun onCreate()

    open fun onHide() {
    }

    abstract fun onStart()

    abstract fun onStop()

    open fun onVisibilityChanged(visible: Boolean) {
    }

    abstract fun release()

    abstract fun setEnabled(enabled: Boolean)
}
