/*
 * Checks two pieces of search logic without opening a screen. The first is the showroom view
 * model's search, given a fixed list of two items and read back through its callback. The second
 * is the technician paging source, loaded against the app's API with refresh and append parameters
 * and a page size of five. Each check compares the returned ids, names or page keys.
 */
package com.ralnonor.bizli.showrooms

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.model.ShowRoomsData
import app.showrooms.home.ShowroomSearchViewModel
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianPagingSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

/** The showroom search filter and the technicians' paging source. */
class SearchAndPagingTest : AppTest() {
    @Test
    fun searchMatchesNameAddressOrCode() {
        val list = listOf(ShowRoomsData(1, 1001, "Gulshan Showroom", address = "Dhaka"), ShowRoomsData(2, 1002, "Agrabad", address = "Chattogram"))
        val vm = ShowroomSearchViewModel(app.appRepository)
        // Turns the callback's ApiResult into a value that can be compared: the matching ids on
        // success, otherwise the MessageError's message. The value is read right after vm.search
        // returns, so it only works if the callback has already run; if not, r stays null and the
        // MessageError cast throws.
        fun search(q: String?, l: List<ShowRoomsData>? = list): Any? {
            var r: ApiResult? = null
            vm.search(q, l) { r = it }
            return (r as? SuccessResult)?.data?.let { (it as List<*>).map { s -> (s as ShowRoomsData).id } } ?: (r as MessageError).message
        }
        assertEquals(listOf(1), search("gulshan"))
        assertEquals(listOf(2), search("CHATTO"))
        assertEquals(listOf(2), search("1002"))
        assertEquals(listOf(1, 2), search(""))
        assertEquals("No data found", search("khulna"))
        assertEquals("Try again", search("x", null))
    }

    @Test
    fun pagingSourcePagesAndSearches() = runBlocking {
        fun source(q: String?) = TechnicianPagingSource(app.api, q, 5)
        val first = source(null).load(LoadParams.Refresh(null, 5, false)) as LoadResult.Page
        assertEquals(5 to (null to 2), first.data.size to (first.prevKey to first.nextKey))
        // Appending with key 3 gives two rows, previous key 2 and no next key, which marks this as
        // the last, partial page.
        val last = source(null).load(LoadParams.Append(3, 5, false)) as LoadResult.Page
        assertEquals(2 to (2 to null), last.data.size to (last.prevKey to last.nextKey))
        // A query narrows the result to one technician, and the null next key shows there is
        // nothing more to page.
        val feni = source("feni").load(LoadParams.Refresh(null, 5, false)) as LoadResult.Page
        assertEquals(listOf("Faruk Ahmed") to null, feni.data.map { it.name } to feni.nextKey)
    }
}
