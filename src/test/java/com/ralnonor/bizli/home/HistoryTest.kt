/*
 * Tests the point-history and CN screens, opened inside MainActivity through HomeTest.open. The
 * paged point history is filtered by a date range and searched by ID, a recycled row is rebound,
 * the transaction summary is checked, a CN request is sent with hold-to-send and deducts points,
 * and the CN status list is filtered by range. Ranges are applied by calling the UI handler
 * objects directly with the epoch-millisecond pair that day builds. Loads finish asynchronously,
 * so each check waits on view state with waitFor.
 */
package com.ralnonor.bizli.home

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.history.ui.TranItemHolder
import app.model.TranItem
import app.ui.home.CnStatusUiHandler
import app.ui.home.TransactionFragmentHandler
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import com.ralnonor.bizli.presentation.main.home.TransDetailsFragment
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import com.ralnonor.bizli.presentation.main.home.TransferSuccessFragment
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Point history, the points summary, a CN request and the CN status list. */
class HistoryTest : HomeTest() {
    /** A picked day, as the date picker gives it (noon UTC, so every zone reads the same day). */
    private fun day(date: String) = LocalDate.parse(date).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()

    @Test
    fun pointHistoryPagesFiltersByRangeAndSearchesById() {
        val f = open<TransactionFragment>(R.id.nav_pointHistory)
        waitFor { f.adapter!!.itemCount >= 3 }
        // The handler is called the way the date picker's result would call it, with the range for
        // January 2024.
        TransactionFragmentHandler(f, 6)(Pair(day("2024-01-01"), day("2024-01-31")))
        // The label must match exactly, including its leading space.
        waitFor { f.binding!!.txtFilterPoint.text.toString() == " Total point is - 500" }
        waitFor { f.adapter!!.itemCount == 1 }
        f.binding!!.searchInput.setText("TX000902")
        f.binding!!.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching by ID leaves only that transaction in the paged snapshot.
        waitFor { f.adapter!!.snapshot().items.map { (it as app.model.TranItem).transactionId } == listOf("TX000902") }
        // The loader's log line names the load, not the user's token.
        assertEquals(listOf("getTransactionHistory launch: hi"), ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("getTransactionHistory") }.distinct())
    }

    @Test
    fun aRowReboundFromAProductToATransferShowsTheSender() {
        val f = open<TransactionFragment>(R.id.nav_pointHistory)
        val a = f.adapter!!
        waitFor { a.itemCount >= 3 }
        // The loaded pages are replaced with a product row followed by a transfer row. The
        // transfer row has no product name but has a sender name and phone.
        a.submitData(f.viewLifecycleOwner.lifecycle, PagingData.from(listOf<Any>(
            TranItem(null, 5.0, null, 1, "in", "TX1", "Cable", null, null, null, null, null),
            TranItem(null, 5.0, null, 2, "in", "TX2", null, null, "Karim", null, "01822222222", null))))
        waitFor { a.itemCount == 2 }
        val holder = a.onCreateViewHolder(f.binding!!.recyclerView as ViewGroup, 1) as TranItemHolder
        a.onBindViewHolder(holder, 0)
        // The same holder is bound to the product row and then to the transfer row. The transfer
        // row must set productType's text and visibility itself, not keep what the product row
        // left there.
        a.onBindViewHolder(holder, 1)
        assertEquals("From: Karim" to View.VISIBLE, holder.binding.productType.let { it.text.toString() to it.visibility })
    }

    @Test
    fun transactionReportShowsTheSummary() {
        val b = open<TransDetailsFragment>(R.id.transDetailsFragment).binding!!
        waitFor { b.pointEarnedText.text.toString() == "1,700.00" }
        // The balance uses grouping separators and two decimals; for example, 1500 is shown as
        // "1,500.00".
        assertEquals("%,.2f".format(points(user)), b.balancePointText.text.toString())
        assertEquals("10/01/2024", b.firstTransactionText.text.toString())
    }

    @Test
    fun cnRequestIsHeldToSendAndHoldsThePoints() {
        val f = open<CnSendFragment>(R.id.nav_cnCreate)
        val before = points(user)!!
        f.binding!!.amountInput.setText("100")
        f.binding!!.pinInput.setText("1234")
        click(f.binding!!.submitButton)
        hold(inDialog(R.id.progressBar))
        waitFor { destination() == R.id.navigationReceipt }
        assertEquals("100", screen<TransferSuccessFragment>().binding!!.amountText.text.toString())
        // The hold on the progress indicator sends the request, and the balance falls by exactly
        // the 100 entered.
        assertEquals(before - 100, points(user))
    }

    @Test
    fun cnStatusPagesAndFiltersByRange() {
        val f = open<CnStatusFragment>(R.id.nav_cnList)
        waitFor { f.adapter!!.itemCount >= 2 }
        CnStatusUiHandler(f, 2)(Pair(day("2024-02-01"), day("2024-02-28")))
        // The February range leaves only CN 1 of the listed requests.
        waitFor { f.adapter!!.snapshot().items.map { (it as app.model.CnInfo).id } == listOf(1) }
        // Leaving the list ends its collectors with its view.
        go(R.id.nav_pointHistory)
        // Navigating away must leave no active child job in the fragment's lifecycleScope.
        assertEquals(0, f.lifecycleScope.coroutineContext.job.children.count { it.isActive })
    }
}
