package com.ralnonor.bizli.showrooms

import android.view.View
import androidx.core.os.bundleOf
import com.google.android.gms.maps.model.LatLng
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The map once ready (the map is played here): nearby showrooms, "You are here", a marker's technicians. */
class MapTest : AppTest() {
    @Test
    fun readyMapShowsShowroomsAndAMarkersTechnicians() {
        val screen = Screen(R.id.shopFragment, bundleOf("latitude" to 23.78, "longitude" to 90.42))
        val f = screen.fragment<MapFragment>()
        val played = PlayedMap()
        f.onMapReady(played.map)
        val here = LatLng(23.78, 90.42)
        assertEquals(here to 10f, played.camera)
        assertEquals(listOf("You are here" to here), played.markers.take(1).map { it.title to it.position })
        assertEquals(listOf(here, here), played.circles.map { it.center })

        // POST api/showroom/location-wise-showroom: a marker per showroom, nearest first.
        waitFor { played.markers.size == 4 }
        assertEquals("House 5, Road 90, Gulshan 2, Dhaka", played.markers[1].title)
        assertEquals(LatLng(23.7925, 90.4078), played.markers[1].position)

        // The circles pulse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(played.radii.size > 10)

        // A marker tap lists that showroom's technicians under the map; the close button hides them.
        assertFalse(played.tap(played.markers[1]))
        waitFor { f.adapter.itemCount == 7 && f.binding!!.recyclerView.visibility == View.VISIBLE }
        f.binding!!.closeButton.performClick()
        waitFor { f.binding!!.recyclerView.visibility == View.GONE }
    }
}
