// Stand-in for the app's remote API, for local runs and tests: the store (categories, products, orders).
package com.ralnonor.bizli.stub

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A category; parentId null for a top one. */
class Category(val id: Int, val name: String, val image: String?, val parentId: Int?, val point: Int?, val expiryDays: Int?)

class Product(val id: Int, val name: String, val image: String?, val point: Int, val categoryId: Int)

class OrderLine(val productId: Int, val quantity: Int)

/** An order; placedAt is "yyyy-MM-dd HH:mm:ss". */
class Order(val id: Int, val userId: Int, var status: String, val placedAt: String, val lines: List<OrderLine>, val totalPoint: Int)

/** What a store endpoint answers: status "success" or "error", a message and data. */
class Answer(val ok: Boolean, val message: String, val data: Any? = null)

/** The store endpoints, computed from the seed's categories, products and orders. */
class StoreApi(private val seed: Seed) {
    private var nextOrderId = (seed.orders.maxOfOrNull { it.id } ?: 1000) + 1

    /** GET api/category/list: the top categories, each with its children nested. */
    fun categories(): Answer = Answer(true, "Categories.", seed.categories.filter { it.parentId == null }.map(::categoryJson))

    /** GET api/category-product: a page of products, of a category and its sub-categories when category_id is given. */
    fun products(req: Request): Answer {
        val categoryId = req.param("category_id")?.ifEmpty { null }?.let {
            it.toIntOrNull() ?: throw BadRequest("The category_id field must be a number.")
        }
        val ids = categoryId?.let { subtree(it) }
        val products = seed.products.filter { ids == null || it.categoryId in ids }
        return Answer(true, "Products.", mapOf("data" to page(products, req).map(::productJson)))
    }

    /** GET api/product-info. */
    fun productInfo(req: Request): Answer {
        val product = seed.products.find { it.id == req.requireInt("product_id") } ?: return Answer(false, "No Product Found")
        return Answer(true, "Product.", productJson(product))
    }

    /** POST api/place-order: JSON {products: [{product_id, quantity}]}; the points are checked and deducted. */
    fun placeOrder(req: Request, user: User): Answer {
        val lines = (req.body?.getAsJsonArray("products") ?: throw BadRequest("The products field is required."))
            .map { element ->
                val line = element as? JsonObject ?: throw BadRequest("Each product must be an object.")
                val id = line.get("product_id")?.takeIf { !it.isJsonNull }?.asInt ?: throw BadRequest("The product_id field is required.")
                OrderLine(id, line.get("quantity")?.takeIf { !it.isJsonNull }?.asInt ?: 1)
            }
        if (lines.isEmpty()) return Answer(false, "The order has no products.")
        if (lines.any { it.quantity < 1 }) return Answer(false, "The quantity must be at least 1.")
        val products = lines.map { line -> seed.products.find { it.id == line.productId } ?: return Answer(false, "No Product Found") }
        val total = lines.indices.sumOf { products[it].point * lines[it].quantity }
        if (user.point < total) return Answer(false, "Insufficient points: the order needs $total, you have ${user.point.toInt()}.")
        user.point -= total
        val order = Order(nextOrderId++, user.id, PENDING, LocalDateTime.now().format(DATE_TIME), lines, total)
        seed.orders += order
        return Answer(true, "Order placed successfully.", mapOf("order_id" to order.id, "total_point" to total))
    }

    /** GET api/order-list: the user's orders, newest first, narrowed by order_status, order_id and date_range. */
    fun orders(req: Request, user: User): Answer {
        val status = req.param("order_status")?.ifEmpty { null }
        val orderId = req.param("order_id")?.trim()?.ifEmpty { null }
        val range = req.param("date_range")?.ifEmpty { null }?.let(::dateRange)
        val orders = seed.orders.filter { order ->
            order.userId == user.id && (status == null || order.status == status) &&
                (orderId == null || order.id.toString() == orderId) &&
                (range == null || LocalDate.parse(order.placedAt.substring(0, 10)) in range)
        }.sortedByDescending { it.placedAt }
        return Answer(true, "Orders.", mapOf("data" to page(orders, req).map(::orderJson)))
    }

    private fun subtree(id: Int): Set<Int> =
        setOf(id) + seed.categories.filter { it.parentId == id }.flatMap { subtree(it.id) }

    private fun <T> page(items: List<T>, req: Request): List<T> {
        val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    /** "from - to" (or one day), each yyyy-MM-dd or dd/MM/yyyy. */
    private fun dateRange(text: String): ClosedRange<LocalDate> {
        val days = text.split(" - ").map { it.trim() }.filter { it.isNotEmpty() }.map { day ->
            DATE_FORMATS.firstNotNullOfOrNull { runCatching { LocalDate.parse(day, it) }.getOrNull() }
                ?: throw BadRequest("The date_range field must be dates as yyyy-MM-dd or dd/MM/yyyy.")
        }
        if (days.isEmpty() || days.size > 2) throw BadRequest("The date_range field must be one date or two.")
        return days.first()..days.last()
    }

    private fun categoryJson(c: Category): Map<String, Any?> = mapOf(
        "id" to c.id, "name" to c.name, "image" to c.image, "parent_id" to c.parentId, "point" to c.point,
        "expiry_days" to c.expiryDays, "is_active" to 1, "vendor_id" to seed.vendor.id,
        "children" to seed.categories.filter { it.parentId == c.id }.map(::categoryJson),
    )

    private fun productJson(p: Product) = mapOf("id" to p.id, "name" to p.name, "image" to p.image, "point" to p.point)

    private fun orderJson(o: Order) = mapOf(
        "order_id" to o.id, "order_placed_date" to o.placedAt, "order_status" to o.status, "total_point" to o.totalPoint,
        "ordered_items" to o.lines.map { line ->
            val product = seed.products.find { it.id == line.productId }
            mapOf("id" to line.productId, "name" to product?.name, "image" to product?.image, "point" to product?.point, "quantity" to line.quantity)
        },
    )

    companion object {
        const val PAGE_SIZE = 10
        const val PENDING = "Pending"
        private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val DATE_FORMATS = listOf(DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    }
}
