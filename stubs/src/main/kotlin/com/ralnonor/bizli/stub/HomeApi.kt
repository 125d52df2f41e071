// Stand-in for the app's remote API, for local runs and tests: transfers, point history and CN requests.
package com.ralnonor.bizli.stub

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A movement of a user's points: transactionType "in" or "out"; amount is the taka of a cash
 * transfer; fromUserId/toUserId name the other side of a transfer.
 */
class HistoryRow(
    val id: Int,
    val userId: Int,
    val transactionId: String,
    val transactionType: String,
    val totalPoints: Double,
    val amount: Int?,
    val categoryName: String?,
    val productName: String?,
    val fromUserId: Int?,
    val toUserId: Int?,
    val createdAt: String,
)

/** A CN request: its points are held from the balance when it is made; status is Pending, Accepted or Rejected. */
class CnRequest(val id: Int, val userId: Int, val point: Double, val amount: Double, var status: String, val createdAt: String)

/**
 * The transfer, point-history and CN endpoints, computed from the seed's users, history rows and
 * CN requests. Every request is the signed-in user's; a wrong PIN, an unknown recipient or a short
 * balance is refused.
 */
class HomeApi(private val seed: Seed) {
    private val history: MutableList<HistoryRow> get() = seed.pointHistory
    private val cnRequests: MutableList<CnRequest> get() = seed.cnRequests
    private var nextRow = (seed.pointHistory.maxOfOrNull { it.id } ?: 0) + 1
    private var nextCn = (seed.cnRequests.maxOfOrNull { it.id } ?: 0) + 1

    /** POST api/point-transfer: recipient_phone, points, password. */
    fun pointTransfer(req: Request, me: User): Answer {
        val points = req.requireInt("points")
        refusal(me, req.require("password"), points.toDouble())?.let { return it }
        val to = recipient(me, req.require("recipient_phone")) ?: return Answer(false, "No user has this phone number.")
        if (to.id == me.id) return Answer(false, "You can't transfer to yourself.")
        move(me, to, points.toDouble(), null, "Point Transfer")
        return Answer(true, "$points points transferred to ${to.name}.")
    }

    /** GET api/cash-transfer/point-to-bdt: the points the taka amount costs. */
    fun pointToBdt(req: Request, me: User): Answer {
        val amount = req.requireInt("amount")
        if (amount <= 0) return Answer(false, "The amount must be more than 0.")
        recipient(me, req.require("phone")) ?: return Answer(false, "No user has this phone number.")
        return Answer(true, "Points for $amount taka.", pointsFor(amount))
    }

    /** POST api/cash-transfer/transfer-now: phone, amount (taka), password; the points it costs move. */
    fun cashTransfer(req: Request, me: User): Answer {
        val amount = req.requireInt("amount")
        val points = pointsFor(amount)
        refusal(me, req.require("password"), points)?.let { return it }
        val to = recipient(me, req.require("phone")) ?: return Answer(false, "No user has this phone number.")
        if (to.id == me.id) return Answer(false, "You can't transfer to yourself.")
        move(me, to, points, amount, "Cash Transfer")
        return Answer(true, "$amount taka transferred to ${to.name}.")
    }

    /** GET api/point-history/all: the user's rows, newest first, paged; daterange or transaction_id filters. */
    fun pointHistory(req: Request, me: User): Answer {
        val range = req.param("daterange")?.takeIf { it.isNotBlank() }?.let { parseRange(it) }
        val transactionId = req.param("transaction_id")?.takeIf { it.isNotBlank() }
        val rows = history.filter { it.userId == me.id }
            .filter { range == null || day(it.createdAt) in range }
            .filter { transactionId == null || it.transactionId.contains(transactionId, ignoreCase = true) }
            .sortedByDescending { it.id }
            .map { row(it) }
        return Answer(true, "Point history.", page(rows, req))
    }

    /** POST api/total-point/by-date: from_date, to_date (MM/dd/yyyy); the points received in those days. */
    fun totalByDate(req: Request, me: User): Answer {
        val format = DateTimeFormatter.ofPattern("MM/dd/yyyy")
        val from = parseDate(req.require("from_date"), format)
        val to = parseDate(req.require("to_date"), format)
        val total = history.filter { it.userId == me.id && it.transactionType == IN && day(it.createdAt) in from..to }
            .sumOf { it.totalPoints }
        return Answer(true, "Total point.", total)
    }

    /** GET api/redeem-details: balance, points received, points spent, and the first row's date. */
    fun redeemDetails(me: User): Answer {
        val rows = history.filter { it.userId == me.id }
        return Answer(true, "Redeem details.", mapOf(
            "balance_point" to me.point,
            "point_earned" to rows.filter { it.transactionType == IN }.sumOf { it.totalPoints },
            "point_redeemed" to rows.filter { it.transactionType == OUT }.sumOf { it.totalPoints },
            "expired_point" to 0.0,
            "first_transaction" to rows.minByOrNull { it.createdAt }?.createdAt,
        ))
    }

    /** POST api/user-cn/submit: point, password; the points are held until the request is settled. */
    fun cnSubmit(req: Request, me: User): Answer {
        val points = req.requireInt("point").toDouble()
        refusal(me, req.require("password"), points)?.let { return it }
        me.point -= points
        val request = CnRequest(nextCn++, me.id, points, points * seed.takaPerPoint, "Pending", now())
        cnRequests += request
        history += HistoryRow(nextRow++, me.id, "CN%06d".format(request.id), OUT, points, null, "CN Request", null, null, null, request.createdAt)
        return Answer(true, "CN request #${request.id} submitted.")
    }

    /** GET api/user-cn/list: the user's CN requests, newest first, paged; daterange filters. */
    fun cnList(req: Request, me: User): Answer {
        val range = req.param("daterange")?.takeIf { it.isNotBlank() }?.let { parseRange(it) }
        val rows = cnRequests.filter { it.userId == me.id && (range == null || day(it.createdAt) in range) }
            .sortedByDescending { it.id }
            .map {
                mapOf("id" to it.id, "user_code" to it.userId, "point" to it.point, "amount" to it.amount,
                    "status" to it.status, "created_at" to it.createdAt)
            }
        val pages = (rows.size + PAGE_SIZE - 1) / PAGE_SIZE
        val pagination = mapOf("total_row" to rows.size, "number_of_pages" to pages,
            "current_page" to (req.param("page") ?: "1"), "pagination" to (1..pages).toList())
        return Answer(true, "CN requests.", mapOf("pagination" to pagination, "data" to page(rows, req)))
    }

    /** A scanned code's points, as a history row. */
    fun recordScan(user: User, productName: String, points: Double, transactionId: String) {
        history += HistoryRow(nextRow++, user.id, transactionId, IN, points, null, "Scan", productName, null, null, now())
    }

    private fun refusal(me: User, pin: String, points: Double): Answer? = when {
        pin != me.pin -> Answer(false, "The PIN is incorrect.")
        points <= 0 -> Answer(false, "The amount must be more than 0.")
        me.point < points -> Answer(false, "Insufficient point.")
        else -> null
    }

    private fun recipient(me: User, phone: String) = seed.users.find { it.phone == phone && it.isActive }

    private fun pointsFor(amount: Int) = amount / seed.takaPerPoint

    /** Points leave one balance for the other, with a history row on each side under one transaction id. */
    private fun move(from: User, to: User, points: Double, amount: Int?, category: String) {
        from.point -= points
        to.point += points
        val transactionId = "TR%06d".format(nextRow)
        val at = now()
        history += HistoryRow(nextRow++, from.id, transactionId, OUT, points, amount, category, null, from.id, to.id, at)
        history += HistoryRow(nextRow++, to.id, transactionId, IN, points, amount, category, null, from.id, to.id, at)
    }

    private fun row(r: HistoryRow): Map<String, Any?> {
        val from = r.fromUserId?.let { id -> seed.users.find { it.id == id } }
        val to = r.toUserId?.let { id -> seed.users.find { it.id == id } }
        return mapOf(
            "id" to r.id, "transaction_id" to r.transactionId, "transaction_type" to r.transactionType,
            "total_points" to r.totalPoints, "amount" to r.amount, "category_name" to r.categoryName,
            "product_name" to r.productName, "created_at" to r.createdAt,
            "from_user_name" to from?.name, "from_user_phone" to from?.phone,
            "to_user_name" to to?.name, "to_user_phone" to to?.phone,
        )
    }

    /** "dd/MM/yyyy - dd/MM/yyyy", both days included. */
    private fun parseRange(text: String): ClosedRange<LocalDate> {
        val parts = text.split(" - ")
        if (parts.size != 2) throw BadRequest("The daterange must read dd/MM/yyyy - dd/MM/yyyy.")
        val format = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        return parseDate(parts[0].trim(), format)..parseDate(parts[1].trim(), format)
    }

    private fun parseDate(text: String, format: DateTimeFormatter): LocalDate = try {
        LocalDate.parse(text, format)
    } catch (e: RuntimeException) {
        throw BadRequest("The date $text is not valid.")
    }

    private fun day(createdAt: String): LocalDate = LocalDateTime.parse(createdAt, STAMP).toLocalDate()

    private fun <T> page(rows: List<T>, req: Request): List<T> {
        val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    private fun now(): String = LocalDateTime.now().format(STAMP)

    companion object {
        const val PAGE_SIZE = 10
        private const val IN = "in"
        private const val OUT = "out"
        private val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
