/*
 * Opens the two technician screens in a hosted fragment and checks what they list and dial. The
 * showroom-wise screen is given a code argument: 1002 shows five technicians and 1003 shows the
 * empty state. The all-technicians screen loads twelve paged rows and filters them by a search
 * string. Once its view is destroyed, it must leave no active child coroutine in the fragment's
 * lifecycle scope. Each dialled number is read from the next intent the activity started.
 */
package com.ralnonor.bizli.showrooms

import android.Manifest.permission.CALL_PHONE
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianFragment
import kotlinx.coroutines.job
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A showroom's technicians, all technicians (paged, searched), and a technician's call. */
class TechniciansTest : AppTest() {
    /**
     * Waits for a started intent, then takes it off the queue and returns its data URI, so each
     * call check consumes one intent.
     */
    private fun Screen.dialled(): String? {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.dataString
    }

    @Test
    fun showroomTechniciansAndCall() {
        shadowOf(app).grantPermissions(CALL_PHONE)
        val screen = Screen(R.id.showroomWiseTechnicianFragment, bundleOf("code" to 1002))
        val f = screen.fragment<ShowRoomWiseTechnicianFragment>()
        waitFor { f.adapterLazy.value.itemCount == 5 }
        assertEquals(View.GONE, f.binding.emptyState.visibility)
        f.binding.imgRecyclerView.row(0).findViewById<View>(R.id.callButton).performClick()
        assertEquals("tel:01811000201", screen.dialled())

        val none = Screen(R.id.showroomWiseTechnicianFragment, bundleOf("code" to 1003)).fragment<ShowRoomWiseTechnicianFragment>()
        waitFor { none.binding.emptyState.visibility == View.VISIBLE }
    }

    @Test
    fun allTechniciansPagedSearchedAndCalled() {
        shadowOf(app).grantPermissions(CALL_PHONE)
        val screen = Screen(R.id.nav_technician)
        val f = screen.fragment<TechnicianFragment>()
        waitFor { f.technicianAdapter.itemCount == 12 }
        f.requireView().findViewById<EditText>(R.id.search).setText("chattogram")
        waitFor { f.technicianAdapter.snapshot().items.map { it.name } == listOf("Helal Mia", "Jahid Hasan", "Mizanur Rahman", "Kamal Hossain") }
        // Row 1 of the filtered list is Jahid Hasan, so the number dialled is that technician's.
        f.requireView().findViewById<RecyclerView>(R.id.list).row(1).findViewById<View>(R.id.clickArea).performClick()
        assertEquals("tel:01811000202", screen.dialled())
        // Leaving the list ends its collectors with its view.
        screen.nav.navigate(R.id.nav_showroom)
        // The view is cleared only after the navigation completes, so the coroutine check waits
        // for that first.
        waitFor { f.view == null }
        // Only active children are counted, so jobs that have finished or been cancelled but are
        // still attached to the scope don't fail the check.
        assertEquals(0, f.lifecycleScope.coroutineContext.job.children.count { it.isActive })
    }
}
