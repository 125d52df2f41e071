/*
 * Calls the use cases, the repository and the paging sources directly, without any UI. It pins
 * down the message each validation returns, the order in which the checks run, the backend's
 * refusals, the paging keys and the date-range string sent to the server. Each test instance logs
 * in once, lazily, to get a token. Each check compares only the message of the returned ApiResult.
 */
package com.ralnonor.bizli.home

import androidx.core.util.Pair
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.api.calls.DateRangeFetchLambda
import app.media.ApiResult
import app.media.SuccessResult
import app.media.formatDateRange
import app.model.TranItem
import app.model.User
import app.network.dto.PointByDateResponse
import app.paging.CnPagingSource
import app.paging.TransactionPagingSource
import app.payment.AccountUseCase
import app.payment.PhoneTransferUseCase
import app.payment.TransferUseCase
import com.ralnonor.bizli.AppTest
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The use cases' checks, the stand-in's refusals, the paging sources and the date ranges sent. */
class RulesTest : AppTest() {
    private val repo get() = app.remoteRepository
    /**
     * The first use logs in. A failed login is not a SuccessResult, so the cast throws and the
     * test fails there.
     */
    private val token by lazy { ((runBlocking { app.authRepository.login("01711111111", "1234") } as SuccessResult).data as User).token!! }
    private fun day(date: String) = LocalDate.parse(date).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
    /**
     * A result that is not an ApiResult fails with a cast exception instead of an assertion.
     */
    private fun check(expected: String, result: Any?) = assertEquals(expected, (result as ApiResult).message)

    @Test
    fun accountChecksRunInOrderBeforeAnyCall() = runBlocking {
        val account = AccountUseCase(repo)
        check("Unauthorized", account.submitVerification("x", "Rahim", null, "1234567890", "Dhaka", "", ""))
        // Each call fixes the fault that failed the line before and keeps a later fault. Here "Ra"
        // fails the name check even though the email "bad" is also invalid. The order is token,
        // name, email, NID and address, and a null email is accepted.
        check("Not enough characters", account.submitVerification(token, "Ra", "bad", "1", "", "", ""))
        check("Not a valid Email", account.submitVerification(token, "Rahim", "bad@", "1", "", "", ""))
        // A 9-digit NID is rejected, and the 10-digit one on the next line passes.
        check("Not a valid NID address", account.submitVerification(token, "Rahim", null, "123456789", "", "", ""))
        check("Address can't be empty.", account.submitVerification(token, "Rahim", null, "1234567890", "", "", ""))
        check("Number Can't be empty", account.lookupNumber(token, ""))
    }

    @Test
    fun transferChecksRunInOrderBeforeAnyCall() = runBlocking {
        val phone = PhoneTransferUseCase(repo)
        val transfer = TransferUseCase(repo)
        check("Unauthorized", phone.transferPhonePoints(null, 100, "01822222222", 10, "1234"))
        // The order is token, phone, balance, zero amount and PIN length. In the balance case a
        // balance of 5 is below the 10 requested.
        check("Phone number invalid", phone.transferPhonePoints(token, 100, "0182", 10, "1234"))
        check("Insufficient point", phone.transferPhonePoints(token, 5, "01822222222", 10, "1234"))
        check("0 point can not be transferred", phone.transferPhonePoints(token, 100, "01822222222", 0, "1234"))
        check("PIN length is smaller than 4", phone.transferPhonePoints(token, 100, "01822222222", 10, "12"))
        check("0 amount can not be transferred", phone.transferPhoneAmount(0, token, "01822222222"))
        check("PIN length is smaller than 4", transfer.transferAmount(10, token, "01822222222", "12"))
        check("Insufficient point", transfer.transferPoints(token, 5, 10, "1234"))
        check("PIN length is smaller than 4", transfer.updatePin(token, "1234", "12"))
    }

    @Test
    fun theStandInRefusesWrongPinUnknownRecipientAndShortBalance() = runBlocking {
        check("The PIN is incorrect.", repo.transferPoint(10, token, "01822222222", "0000"))
        check("No user has this phone number.", repo.transferPoint(10, token, "01999999999", "1234"))
        check("Insufficient point.", repo.transferPoint(99_999, token, "01822222222", "1234"))
        check("You can't transfer to yourself.", repo.transferCashWithCode(10, token, "01711111111", "1234"))
        check("Insufficient point.", repo.submitPoints(99_999, token, "1234"))
        check("The old PIN is incorrect.", repo.updatePassword(token, "0000", "4321"))
        // Converting 10 points gives 20.0, so one point is worth 2.0 here.
        assertEquals(20.0, (repo.convertPointsToBdt(10, token, "01822222222") as SuccessResult).data)
    }

    @Test
    fun pagingSourcesKeyPagesStopAtTheEndAndReportErrors() = runBlocking {
        val first = TransactionPagingSource(repo.api, token, null, null).load(LoadParams.Refresh(null, 10, false)) as LoadResult.Page
        // Page keys are page numbers: the first load asks for page 1 and gets three items, no
        // previous key and next key 2.
        assertEquals(listOf(3, null, 2), listOf(first.data.size, first.prevKey, first.nextKey))
        val end = TransactionPagingSource(repo.api, token, null, null).load(LoadParams.Append(2, 10, false)) as LoadResult.Page
        // Page 2 is empty, so nextKey is null and paging stops; prevKey points back to 1.
        assertEquals(listOf(0, 1, null), listOf(end.data.size, end.prevKey, end.nextKey))
        val refused = TransactionPagingSource(repo.api, "Bearer expired", null, null).load(LoadParams.Refresh(null, 10, false))
        // A refused token is returned as LoadResult.Error with the server's message, not thrown.
        assertEquals("Unauthorized", (refused as LoadResult.Error).throwable.message)
        val cn = CnPagingSource(repo.api, token, "").load(LoadParams.Refresh(null, 10, false)) as LoadResult.Page
        assertEquals(listOf(2, 1), cn.data.map { it.id })
        val cnRefused = CnPagingSource(repo.api, "Bearer expired", "").load(LoadParams.Refresh(null, 10, false))
        assertEquals("Unauthorized", (cnRefused as LoadResult.Error).throwable.message)
    }

    @Test
    fun dateRangesAreSentAsTheServerReadsThem() = runBlocking {
        val range = Pair(day("2024-02-01"), day("2024-03-31"))
        // Each end is written as day/month/year, joined by " - ". Noon UTC keeps 1 February as the
        // first of the month in every time zone.
        assertEquals("01/02/2024 - 31/03/2024", range.formatDateRange())
        val page = TransactionPagingSource(repo.api, token, range.formatDateRange(), null).load(LoadParams.Refresh(null, 10, false))
        assertEquals(listOf("TR000903", "TX000902"), (page as LoadResult.Page).data.map { (it as TranItem).transactionId })
        var total: ApiResult? = null
        DateRangeFetchLambda(repo, token, range).invoke { total = it }
        // DateRangeFetchLambda passes the total for the range, 1200.0, to its callback.
        assertEquals(1200.0, ((total as SuccessResult).data as PointByDateResponse).data)
    }
}
