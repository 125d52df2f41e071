/*
 * Drives the showrooms screen through its hosted fragment. It checks the rows loaded from the API
 * and the local search box with its empty state. It checks that the call button starts an
 * ACTION_CALL intent once CALL_PHONE is granted, and that tapping a row navigates to the
 * technicians screen with that showroom's code. The second test submits a renamed copy of the
 * first row to the adapter and waits for the row to redraw. That only happens if the adapter's
 * comparison treats a changed name under the same id as a change.
 */
package com.ralnonor.bizli.showrooms

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The showroom list from GET api/showroom/index, its search, a row's technicians, the manager's call. */
class ShowroomListTest : AppTest() {
    @Test
    fun listsSearchesOpensAndCalls() {
        val screen = Screen(R.id.nav_showroom)
        val f = screen.fragment<ShowroomsFragment>()
        waitFor { f.adapter.itemCount == 3 }
        val row = f.binding.showroomList.row(1)
        assertEquals("Agrabad Showroom", row.findViewById<TextView>(R.id.showroomName).text.toString())
        assertEquals("01810000002", row.findViewById<TextView>(R.id.managerPhone).text.toString())
        assertEquals("agrabad@example.com", row.findViewById<TextView>(R.id.managerEmail).text.toString())

        // Searching filters locally; no match shows the empty state.
        f.binding.searchEditBox.setText("sylhet")
        waitFor { f.adapter.currentList.map { it.showroomName } == listOf("Zindabazar Showroom") }
        f.binding.searchEditBox.setText("nowhere")
        waitFor { f.binding.emptyLayout.visibility == View.VISIBLE && f.binding.showroomList.visibility == View.GONE }
        f.binding.searchEditBox.setText("")
        waitFor { f.adapter.itemCount == 3 && f.binding.emptyLayout.visibility == View.GONE }

        // The call button dials the manager once CALL_PHONE is granted.
        shadowOf(app).grantPermissions(CALL_PHONE)
        f.binding.showroomList.row(0).findViewById<View>(R.id.callButton).performClick()
        // The call is started through the activity, so the test waits until the shadow records an
        // intent before taking it; nextStartedActivity also removes it from the queue.
        waitFor { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val call = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:01710000001", call.action to call.dataString)

        // A row opens that showroom's technicians, with its code.
        f.binding.showroomList.row(1).performClick()
        waitFor { screen.nav.currentDestination?.id == R.id.showroomWiseTechnicianFragment }
        // Row 1 is the Agrabad row checked above, so the code handed to the technicians screen is
        // 1002.
        assertEquals(1002, screen.nav.currentBackStackEntry!!.arguments!!.getInt("code"))
    }

    @Test
    fun aShowroomRenamedUnderItsIdIsRedrawn() {
        val f = Screen(R.id.nav_showroom).fragment<ShowroomsFragment>()
        waitFor { f.adapter.itemCount == 3 }
        // Fetching row 0 here binds it before the new list arrives, so the wait below checks that
        // an existing row is redrawn, not that a new one is bound.
        f.binding.showroomList.row(0)
        // copy keeps the id and every other field, so the name is the only difference from the
        // bound item.
        f.adapter.submitList(f.adapter.currentList.mapIndexed { i, s -> if (i == 0) s.copy(showroomName = "Renamed") else s })
        waitFor(5_000) { f.binding.showroomList.row(0).findViewById<TextView>(R.id.showroomName).text.toString() == "Renamed" }
    }
}
