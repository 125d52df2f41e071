// Stand-in for the app's remote API, for local runs and tests: chat threads, messages and user search.
package com.ralnonor.bizli.stub

import com.google.gson.JsonArray
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A conversation between two users. */
class ChatThread(val id: Int, val userIds: List<Int>)

/** A message as the app sent it (its text is whatever the app's encryption produced); deletedAt marks a deleted one. */
class ChatMessage(val id: Int, val threadId: Int, val senderId: Int, val message: String, val createdAt: String, var deletedAt: String?)

/** The chat endpoints, computed from the seed's threads, messages and users. */
class ChatApi(private val seed: Seed) {
    private val threads get() = seed.threads
    private val messages get() = seed.messages
    private var nextThreadId = (threads.maxOfOrNull { it.id } ?: 0) + 1
    private var nextMessageId = (messages.maxOfOrNull { it.id } ?: 0) + 1

    /** GET api/chat-list: the user's threads, latest message first, paged. */
    fun chatList(req: Request, me: User): Answer {
        val rows = threads.filter { me.id in it.userIds }.mapNotNull { thread ->
            val last = messages.filter { it.threadId == thread.id }.maxByOrNull { it.id } ?: return@mapNotNull null
            val other = seed.users.find { it.id == thread.userIds.first { id -> id != me.id } } ?: return@mapNotNull null
            last.id to mapOf(
                "thread_id" to thread.id, "user_id" to other.id, "user_name" to other.name, "user_phone" to other.phone,
                "last_message" to last.message, "timestamp" to last.createdAt, "deleted_at" to last.deletedAt,
            )
        }.sortedByDescending { it.first }.map { it.second }
        return Answer(true, "Chat list.", page(rows, req))
    }

    /** GET api/messages: one thread of the user's, newest message first, paged. */
    fun messages(req: Request, me: User): Answer {
        val thread = threads.find { it.id == req.requireInt("thread_id") }
        if (thread == null || me.id !in thread.userIds) return Answer(false, "Conversation not found.")
        val rows = messages.filter { it.threadId == thread.id }.sortedByDescending { it.id }.map {
            mapOf(
                "id" to it.id, "sender_id" to it.senderId, "message" to it.message, "status" to "sent",
                "sender_name" to if (it.senderId == me.id) "You" else seed.users.find { u -> u.id == it.senderId }?.name,
                "created_at" to it.createdAt, "deleted_at" to it.deletedAt,
            )
        }
        return Answer(true, "Messages.", mapOf("data" to page(rows, req), "total_row" to rows.size))
    }

    /** POST api/send-message: to the user with that phone, in their thread, which is made when there is none. */
    fun send(req: Request, me: User): Answer {
        val to = seed.users.find { it.phone == req.require("phone") } ?: return Answer(false, "No user has this phone number.")
        if (to.id == me.id) return Answer(false, "You can't send a message to yourself.")
        val text = req.require("message")
        val thread = threads.find { me.id in it.userIds && to.id in it.userIds }
            ?: ChatThread(nextThreadId++, listOf(me.id, to.id)).also { threads += it }
        messages += ChatMessage(nextMessageId++, thread.id, me.id, text, now(), null)
        return Answer(true, "Message sent.", mapOf("message" to text, "thread_id" to thread.id))
    }

    /** DELETE api/delete-message: only the sender's own message; it stays, marked deleted. */
    fun delete(req: Request, me: User): Answer {
        val message = messages.find { it.id == req.requireInt("message_id") } ?: return Answer(false, "Message not found.")
        if (message.senderId != me.id) return Answer(false, "You can only delete your own messages.")
        message.deletedAt = message.deletedAt ?: now()
        return Answer(true, "Message deleted.")
    }

    /** GET api/user-list: active users whose phone contains the query, paged. */
    fun users(req: Request): Answer {
        val query = req.param("phone").orEmpty()
        val rows = seed.users.filter { it.isActive && query in it.phone }.map {
            // Retailers are paid in cash, other users receive points (the app opens that transfer screen).
            mapOf("phone" to it.phone, "name" to it.name, "vendor_name" to seed.vendor.name, "type" to it.type,
                "transfer_type" to if (it.type == "retailer") "cash" else "point")
        }
        return Answer(true, "Users.", page(rows, req))
    }

    /** POST api/contact-filter: of the phone numbers sent (JSON "data"), those of the app's users. */
    fun contactFilter(req: Request): Answer {
        val phones = (req.body?.get("data") as? JsonArray)?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }
            ?: throw BadRequest("The data field is required.")
        return Answer(true, "Matched contacts.", phones.filter { phone -> seed.users.any { it.isActive && it.phone == phone } })
    }

    private fun <T> page(rows: List<T>, req: Request): List<T> {
        val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    private fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    companion object {
        const val PAGE_SIZE = 10
    }
}
