/*
 * Holds shared helpers for the showrooms tests. Screen hosts the app's main navigation graph in a
 * bare FragmentActivity, opening at a chosen destination with given arguments. fake turns one
 * lambda into a proxy for any interface. fixAt and PlayedMap build on fake to replace Play
 * services: the location client hands one fixed location to any update request. The map records
 * camera moves, markers, circles and radius changes, and keeps the marker-click listener so a test
 * can tap a marker.
 */
package com.ralnonor.bizli.showrooms

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.internal.maps.zzn
import com.google.android.gms.location.*
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzav
import com.google.android.gms.maps.model.*
import com.google.android.gms.tasks.*
import com.ralnonor.bizli.R
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.Robolectric

/** The area's screens in a plain activity, under a NavHostFragment holding the app's main graph. */
class Screen(start: Int, args: Bundle? = null) {
    /**
     * setup() creates, starts and resumes the activity, so the host can be committed right away.
     */
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val host = NavHostFragment()
    val nav get() = host.navController

    init {
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The graph's start destination is replaced, so a test opens straight on the screen it
        // checks, with args as that screen's arguments.
        nav.setGraph(nav.navInflater.inflate(R.navigation.main_graph).apply { setStartDestination(start) }, args)
        // Flushes the navigation transaction so fragment() finds the destination right after
        // construction.
        host.childFragmentManager.executePendingTransactions()
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> fragment(): F = host.childFragmentManager.primaryNavigationFragment as F
}

/** Lays a list out so its rows exist, and returns row i. */
fun RecyclerView.row(i: Int): View {
    // An exact 1080 by 5000 size gives room for many rows; a row outside that area has no holder
    // and fails at !!.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Every call goes to answer with its arguments, or an empty array when there are none; asBinder
 * always gets null without reaching answer.
 */
@Suppress("UNCHECKED_CAST")
fun <T> fake(c: Class<T>, answer: (Method, Array<Any?>) -> Any? = { _, _ -> null }): T =
    Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a -> if (m.name == "asBinder") null else answer(m, a ?: arrayOf()) } as T

/** Google Play services' location client: every update request gets this one fix at once. */
fun fixAt(lat: Double, lng: Double): FusedLocationProviderClient = fake(FusedLocationProviderClient::class.java) { m, a ->
    (a.firstOrNull { it is LocationCallback } as LocationCallback?)?.takeIf { m.name == "requestLocationUpdates" }
        ?.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = lat; longitude = lng })))
    // Task-returning calls get an already-completed task with a null result; other calls return
    // null.
    if (m.returnType == Task::class.java) Tasks.forResult(null) else null
}

/** Google Play services' map: records the camera, markers and circles, and taps a marker. */
class PlayedMap {
    var camera: Pair<LatLng, Float>? = null
    val markers = mutableListOf<MarkerOptions>()
    val circles = mutableListOf<CircleOptions>()
    /**
     * Each Double passed to any circle's delegate; MapTest sees more than ten while the circles
     * pulse.
     */
    val radii = mutableListOf<Double>()
    private var onClick: zzav? = null

    init {
        // Fills the static factories that camera updates and icons come from. The camera factory
        // wraps its first two arguments as a pair, which moveCamera then unwraps into camera.
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java) { _, a -> ObjectWrapper.wrap(a[0] to a[1]) })
        BitmapDescriptorFactory.zza(fake(zzk::class.java) { _, _ -> ObjectWrapper.wrap("icon") })
    }

    @Suppress("UNCHECKED_CAST")
    val map = GoogleMap(fake(IGoogleMapDelegate::class.java) { m, a ->
        when (m.name) {
            "moveCamera" -> camera = ObjectWrapper.unwrap(a[0] as IObjectWrapper) as Pair<LatLng, Float>
            "addMarker" -> return@fake (a[0] as MarkerOptions).also { markers += it }.let { marker(it) }
            "addCircle" -> return@fake fake(zzn::class.java) { _, r -> (r.firstOrNull() as? Double)?.let { radii += it } }.also { circles += a[0] as CircleOptions }
            "setOnMarkerClickListener" -> onClick = a[0] as zzav
        }
        // Every call returns null except addMarker and addCircle, which return their own proxies.
        null
    })

    /**
     * Each call makes a new marker proxy whose zzj and zzm report the options' position and title.
     */
    private fun marker(o: MarkerOptions) = fake(zzaj::class.java) { m, _ -> if (m.name == "zzj") o.position else if (m.name == "zzm") o.title else null }

    /**
     * Calls the listener kept from setOnMarkerClickListener and returns its answer; with no
     * listener set it fails at !!.
     */
    fun tap(o: MarkerOptions) = onClick!!.zzb(marker(o))
}
