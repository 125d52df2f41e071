package notification

/**
 * The kinds of push: [reference] is the push's "type" and the id of the category's notification
 * channel. Transactions, orders, categories and products are routed by MainActivity and the
 * notification list.
 */
enum class NotificationCategory(val reference: String) {
    Chats("chat"),
    Alerts("alert"),
    Announcements("announcement"),
    Reports("report"),
    Others("other"),
    Products("product"),
    Transactions("transaction"),
    Orders("order"),
    Categories("category");

    val key: String get() = reference
}

/** The category's display name (channel name and list label). */
fun NotificationCategory.categoryTitle(): String = name
