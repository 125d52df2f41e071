/*
 * Checks that a push handed to NotificationService is posted on a channel for its category and
 * saved in the notification table. It also checks that a chat push carries an inline reply, which
 * NotificationReceiver sends, and that NotificationFragment filters the saved rows by age and
 * deletes old ones when the user leaves. Each push is built as a RemoteMessage bundle and run on a
 * worker thread through io. Results are read from the shadowed NotificationManager and from the
 * DAO, also through io. The allow hook runs before each test so that posting is permitted and no
 * conversation counts as open; the chat checks depend on both.
 */
package com.ralnonor.bizli.chat

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import androidx.lifecycle.ViewModelProvider
import app.dialog.AnimatedDialog
import app.main.jobs.HomeViewModel
import app.media.encryptAes
import app.model.Notification
import com.google.firebase.messaging.RemoteMessage
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import com.ralnonor.bizli.presentation.main.notification.NotificationFragment
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver
import com.ralnonor.bizli.presentation.main.notification.NotificationService
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notification.NotificationCategory
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Pushes, inline reply, and the stored notification list. */
class NotificationTest : AppTest() {
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val dao get() = app.database.notificationDao()
    /**
     * Each call submits the block to a new single-thread executor and blocks on get, so the caller
     * gets the block's value or its failure wrapped by the executor. Database reads and the
     * service call therefore stay off the test thread.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
    /**
     * The first emission of getAll is the table as it is now, so each call takes a fresh snapshot
     * instead of observing changes.
     */
    private fun rows() = io { runBlocking { dao.getAll().first() } }

    @Before
    fun allow() {
        // Posting is granted here because, without the permission, the service's notifications
        // would not reach the shadow manager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // An open thread left set by an earlier test would suppress chat notifications in this
        // one, so it is cleared before each test.
        ConversationFragment.setActiveThreadId(null)
    }

    /** The host's part: FCM builds the service and hands it the message on a worker thread. */
    private fun push(vararg data: Pair<String, String>, from: String = "/topics/RFL-BIZLI") {
        // create() runs the service's onCreate before it receives any message, as it would when
        // started by the system.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        // "from" carries the sender as a topic path; the stored row's topic is "RFL-BIZLI", so the
        // "/topics/" prefix does not appear in the saved value.
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) }; putString("from", from) })
        io { service.onMessageReceived(message) }
    }

    @Test
    fun pushesArePostedByCategoryAndStoredWithTheirTime() {
        push("title" to "Order shipped", "body" to "On its way", "type" to "order", "id" to "7")
        // The first push has already created a channel for every NotificationCategory entry, not
        // only for "order".
        assertEquals(NotificationCategory.entries.size, manager.notificationChannels.size)
        val posted = shadowOf(manager).allNotifications.last()
        assertEquals("order", posted.channelId)
        assertEquals("order", shadowOf(posted.contentIntent).savedIntent.getStringExtra("type"))
        val row = rows().single()
        assertEquals(listOf("order", "RFL-BIZLI"), listOf(row.type, row.topic))
        // The stored time must come from the moment of receipt, within one minute of now.
        assertTrue(System.currentTimeMillis() - row.time < 60_000)

        push("title" to "Karim", "body" to "Hi there", "type" to "chat", "id" to "1", "phone" to "01822222222")
        val chat = shadowOf(manager).allNotifications.single { it.channelId == "chat" }
        assertEquals("text_reply", chat.actions.single().remoteInputs.single().resultKey)
        assertEquals("chat", shadowOf(chat.contentIntent).savedIntent.getStringExtra("type")) // its own data, not the first push's
        // The row count is still one after the chat push, so chat pushes are posted but not added
        // to the table.
        assertEquals(1, rows().size)

        ConversationFragment.setActiveThreadId(1)
        // Thread 1 is open, so this push for thread 1 posts nothing: the count stays at two, the
        // order and the first chat.
        push("title" to "Karim again", "body" to "Still there?", "type" to "chat", "id" to "1", "phone" to "01822222222")
        ConversationFragment.setActiveThreadId(null)
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun aChatPushForTheOpenConversationShowsItsMessage() {
        val (_, c) = openThread()
        val list = c.binding!!.messageList
        val before = list.adapter!!.itemCount
        // Karim answers through the stand-in; FCM then hands the push to the service.
        runBlocking { app.api.sendMessage(app.api.login("01822222222", "5678", 1).body()!!.toAuthInfo().token!!, "01711111111", "Are you there?".encryptAes(), 1, 3) }
        push("title" to "Karim", "body" to "Are you there?", "type" to "chat", "id" to "1", "phone" to "01822222222")
        settle { list.adapter!!.itemCount == before + 1 }
        // A push for the open conversation adds to the message list instead of raising a chat
        // notification.
        assertTrue(shadowOf(manager).allNotifications.none { it.channelId == "chat" })
    }

    @Test
    fun inlineReplySendsTheMessageAndCancelsItsNotification() {
        val karim = signIn("01822222222", "5678")
        push("title" to "Rahim", "body" to "Are you coming?", "type" to "chat", "id" to "1", "phone" to "01711111111")
        // A second chat on another thread checks that the reply cancels only its own notification.
        push("title" to "Rahim 2", "body" to "Other chat", "type" to "chat", "id" to "9", "phone" to "01933333333")
        val first = shadowOf(manager).allNotifications.first { it.extras.getCharSequence("android.title")?.toString() == "Rahim" }
        // The saved intent of the reply action is copied, and the typed text is attached under
        // "text_reply", the key of the action's remote input, as the system would attach it.
        val reply = Intent(shadowOf(first.actions.single().actionIntent).savedIntent)
        RemoteInput.addResultsToIntent(first.actions.single().remoteInputs.map { RemoteInput.Builder(it.resultKey).build() }.toTypedArray(),
            reply, Bundle().apply { putCharSequence("text_reply", "On my way") })
        // notifyId is read before the receiver runs, so the test knows which notification must
        // disappear.
        val id = reply.getStringExtra("notifyId")!!.toInt()
        NotificationReceiver().onReceive(app, reply)
        settle { shadowOf(manager).getNotification(id) == null }
        assertEquals(1, shadowOf(manager).allNotifications.size)
        val last = runBlocking { app.api.getMessages(karim.token!!, 1, 1, 1, 3) }.body()!!.data!!.data!!.first()
        // The newest message of thread 1, read with the other account's token, is the reply,
        // labelled as sent by "You".
        assertEquals(listOf("You", "On my way"), listOf(last.senderName, last.message))
    }

    @Test
    fun listFiltersTapAndPurgeOnLeaving() {
        val user = signIn("01711111111", "1234")
        val hour = 3_600_000L
        fun row(topic: String, ageHours: Long, title: String) =
            Notification("5", title, "Body of $title", "other", "", "", "", false, System.currentTimeMillis() - ageHours * hour, 0, topic)
        // The five rows are 1, 72, 480, 960 and 1 hours old. The last one has an unrelated sender
        // topic, and the week filter shows two rows, so that row is not counted there.
        io { listOf(row("RFL-BIZLI", 1, "today"), row("RFL-BIZLI-1", 72, "week"), row("RFL-BIZLI-retailer", 480, "month"),
            row("RFL-BIZLI", 960, "old"), row("12345", 1, "other sender")).forEach { dao.insertNotification(it) } }
        val h = host(R.id.notificationFragment)
        // The fragment reads the signed-in user from this host-scoped view model, so the user is
        // put into its savedStateHandle before any filter is used.
        val vm = ViewModelProvider(h)[HomeViewModel::class.java]
        vm.savedStateHandle["user"] = user
        var unread = -1
        // observeForever makes unreadCount emit without a lifecycle owner. The -1 start value
        // shows when nothing has been emitted yet.
        vm.unreadCount.observeForever { unread = it }
        val f = h.current<NotificationFragment>()
        val list = f.binding!!.recyclerView
        f.binding!!.toggler.check(R.id.btnPastWeek)
        settle { list.adapter?.itemCount == 2 }
        f.binding!!.toggler.check(R.id.btnPastMonth)
        settle { list.adapter?.itemCount == 4 }
        f.binding!!.toggler.check(R.id.btnToday)
        // Before any row is opened, the unread count covers all five rows, including the one
        // hidden by the filters.
        settle { list.adapter?.itemCount == 1 && list.childCount == 1 && unread == 5 }
        list.getChildAt(0).performClick()
        settle { (ShadowDialog.getLatestDialog() as? AnimatedDialog)?.title == "today" }
        h.nav.navigate(R.id.nav_chats)
        // Leaving the list marks everything read and deletes exactly one row, the 960-hour one;
        // the other four stay.
        settle { unread == 0 && rows().size == 4 }
        assertTrue(rows().none { it.title == "old" })
    }
}
