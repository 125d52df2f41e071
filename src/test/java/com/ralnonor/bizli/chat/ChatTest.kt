/*
 * Exercises the chat screens inside MainActivity. Each test signs in through the app's API, hosts
 * MainActivity at a chat destination, waits with settle for lists to fill, then acts on rows
 * through their view bindings. The tests cover the chat list and user search, a first message to a
 * new contact, and the long-press menu with its copy, delete and call actions. They also cover the
 * settings screen, phone-contact matching, the redirect when signed out, lifecycle observer
 * counts, and the keys and errors of both paging sources. In the seed data, users 1 and 2 share
 * thread 1, and the menu test deletes that thread's messages 1 and 2.
 */
package com.ralnonor.bizli.chat

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.*
import android.widget.EditText
import androidx.lifecycle.LifecycleRegistry
import androidx.paging.PagingSource
import app.list.ui.OtherMessageHolder
import app.list.ui.OwnMessageHolder
import app.model.MsgInfo
import app.paging.ChatPagingSource
import app.paging.ConversationPagingSource
import com.ralnonor.bizli.AppTest
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.ChatItemBinding
import com.ralnonor.bizli.databinding.UserItemBinding
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ChatSettingsFragment
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import com.ralnonor.bizli.presentation.main.chat.UserListFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The chat screens against the stand-in (seed: Rahim 1 and Karim 2 share thread 1). */
class ChatTest : AppTest() {
    /**
     * Callers sign in first; without a session the chat screen sends the user to sign-in instead,
     * as signedOutChatsSendToSignIn checks.
     */
    private fun chats(): Pair<MainActivity, ChatsFragment> = host(R.id.nav_chats).let { it to it.current() }

    @Test
    fun chatListAndUserSearch() {
        signIn("01711111111", "1234")
        val (_, f) = chats()
        val list = f.binding!!.chatList
        // In the seed data the first user has one thread.
        settle { list.childCount == 1 }
        assertEquals("Karim Hossain", ChatItemBinding.bind(list.getChildAt(0)).nameText.text.toString())
        // A partial phone number is enough to search; the results list turns visible once it has
        // matches.
        f.binding!!.searchInput.setText("0193")
        val results = f.binding!!.resultsList
        settle { results.childCount == 1 }
        assertEquals("Salma Akter", UserItemBinding.bind(results.getChildAt(0)).textName.text.toString())
        assertEquals(View.VISIBLE, results.visibility)
    }

    @Test
    fun messageUserWithoutThreadOpensConversation() {
        signIn("01822222222", "5678")
        val (h, f) = chats()
        f.binding!!.searchInput.setText("01933333333")
        settle { f.binding!!.resultsList.childCount == 1 }
        // A user with no thread yet gets a dialog for a first message rather than a conversation.
        f.binding!!.resultsList.getChildAt(0).performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.messageInput).setText("Hello Salma")
        dialog.findViewById<View>(R.id.sendButton).performClick()
        settle { h.nav.currentDestination?.id == R.id.nav_single_chat }
        val c = h.current<ConversationFragment>()
        // The new conversation opens holding just the message sent from the dialog.
        settle { c.binding!!.messageList.childCount == 1 }
        assertEquals("Salma Akter", c.binding!!.nameText.text.toString())
    }

    @Test
    fun conversationSendCopyDeleteAndCall() {
        signIn("01711111111", "1234")
        val (h, f) = chats()
        settle { f.binding!!.chatList.childCount == 1 }
        ChatItemBinding.bind(f.binding!!.chatList.getChildAt(0)).clickArea.performClick()
        settle { h.nav.currentDestination?.id == R.id.nav_single_chat }
        val c = h.current<ConversationFragment>()
        val list = c.binding!!.messageList
        // The thread starts with two seeded messages; the send makes three.
        settle { list.childCount == 2 }
        c.binding!!.messageInput.setText("See you at 5")
        c.binding!!.sendCard.performClick()
        settle { list.childCount == 3 }
        // Position 0 holds the newest message, so the one just sent is there.
        val own = list.findViewHolderForAdapterPosition(0) as OwnMessageHolder
        assertEquals("See you at 5", own.binding.messageText.text.toString())
        fun longPress() {
            own.binding.messageCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            // 600 ms of looper time is past the long-press timeout, so the hold counts as a long
            // press before ACTION_UP arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            own.binding.messageCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
            assertEquals(View.VISIBLE, c.binding!!.menuContainer.visibility)
        }
        longPress()
        c.binding!!.copyButton.performClick()
        settle { app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text == "See you at 5" }
        longPress()
        c.binding!!.deleteButton.performClick()
        val deleted = app.getString(R.string.message_deleted)
        // Deleting keeps the row but replaces its text with the deleted-message string.
        settle { (list.findViewHolderForAdapterPosition(0) as? OwnMessageHolder)?.binding?.messageText?.text == deleted }
        c.binding!!.callButton.performClick()
        settle { shadowOf(h).peekNextStartedActivity() != null }
        // The call button starts a dial intent for the contact's phone.
        assertEquals("tel:01822222222", shadowOf(h).nextStartedActivity.dataString)
    }

    @Test
    fun longPressMenusFollowTheRowsMessage() {
        val (_, c) = openThread()
        val list = c.binding!!.messageList
        // Only rows currently laid out are collected; the thread's two messages are among them.
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        val own = rows.filterIsInstance<OwnMessageHolder>().first { it.binding.messageText.text == "Yes, come by the shop today." }
        val other = rows.filterIsInstance<OtherMessageHolder>().first()
        val menu = c.binding!!.menuContainer
        fun touch(action: Int, holdMs: Long) {
            own.binding.messageCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        }
        // A scroll taking the touch over (ACTION_CANCEL) opens no menu, and the next press still does.
        touch(MotionEvent.ACTION_DOWN, 100)
        touch(MotionEvent.ACTION_CANCEL, 600)
        assertNotEquals(View.VISIBLE, menu.visibility)
        touch(MotionEvent.ACTION_DOWN, 600)
        touch(MotionEvent.ACTION_UP, 0)
        assertEquals(View.VISIBLE, menu.visibility)
        c.binding!!.copyButton.performClick()
        // Each sender deletes their message and the thread reloads (as a chat push makes it); bound
        // again into the rows that showed them, the deleted messages open no menu and copy nothing.
        runBlocking {
            for ((phone, pin, id) in listOf(Triple("01822222222", "5678", 1), Triple("01711111111", "1234", 2)))
                // Each message is deleted with its own sender's token: id 1 by the second user, id
                // 2 by the first.
                app.api.deleteMessage(app.api.login(phone, pin, 1).body()!!.toAuthInfo().token!!, id, 1, 3)
        }
        // Changing this shared value makes the open conversation reload.
        ConversationFragment.incomingMessage.value = 1
        val adapter = c.messageAdapter!!
        // Waits until the reloaded snapshot shows both messages marked deleted.
        settle { adapter.snapshot().count { (it as MsgInfo?)?.id in setOf(1, 2) && it!!.deletedAt != null } == 2 }
        // id 2 is bound into the held own row and id 1 into the held other row, so the touches
        // below act on rows now showing deleted messages.
        adapter.snapshot().forEachIndexed { i, m -> (m as MsgInfo).id.let { if (it == 2) adapter.bindViewHolder(own, i) else if (it == 1) adapter.bindViewHolder(other, i) } }
        touch(MotionEvent.ACTION_DOWN, 600)
        touch(MotionEvent.ACTION_UP, 0)
        assertNotEquals(View.VISIBLE, menu.visibility)
        // The clipboard still holds the text copied earlier, which proves the long click on the
        // deleted message copied nothing.
        other.binding.messageCard.performLongClick()
        assertEquals("Yes, come by the shop today.", app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun chatListWatchersDoNotPileUpOnReturn() {
        signIn("01711111111", "1234")
        val (h, f) = chats()
        settle { f.binding!!.chatList.childCount == 1 }
        // Observers registered at this point are the baseline; each trip to the user list and back
        // must not add to it.
        val watchers = (f.lifecycle as LifecycleRegistry).observerCount
        repeat(2) {
            f.binding!!.newChatButton.performClick()
            settle { h.nav.currentDestination?.id == R.id.userListFragment }
            h.current<UserListFragment>().binding!!.backButton.performClick()
            // binding can be null while the list fragment is off screen, hence the safe calls.
            settle { f.binding?.chatList?.childCount == 1 }
        }
        assertEquals(watchers, (f.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun settingsButtonShowsTheContact() {
        val (h, c) = openThread()
        c.binding!!.settingsButton.performClick()
        settle { h.nav.currentDestination?.id == R.id.chatSettingsFragment }
        val s = h.current<ChatSettingsFragment>().binding!!
        // The screen shows the contact the conversation holds: the chat list's row passes its phone.
        assertEquals("01822222222", c.contactPhone)
        assertEquals(listOf(c.contactName.orEmpty(), c.contactPhone, c.contactId.orEmpty()),
            listOf(s.contactNameText.text.toString(), s.contactPhoneText.text.toString(), s.contactIdText.text.toString()))
        // The phone must be on screen, not just set on the text view.
        assertTrue(s.contactPhoneText.isShown)
    }

    @Test
    fun newChatListsPhoneContactsWhoUseTheApp() {
        signIn("01711111111", "1234")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The permission and the provider registered under ContactsContract.AUTHORITY let the user
        // list read the phone book from Contacts below.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Contacts())
        val (h, f) = chats()
        f.binding!!.newChatButton.performClick()
        settle { h.nav.currentDestination?.id == R.id.userListFragment }
        val users = h.current<UserListFragment>().binding!!.userList
        // Only the contact whose number belongs to an app user is listed, even though the provider
        // gives that number with a country prefix.
        settle { users.childCount == 1 }
        assertEquals("Karim", UserItemBinding.bind(users.getChildAt(0)).textName.text.toString())
    }

    @Test
    fun signedOutChatsSendToSignIn() {
        signOut()
        val (h, _) = chats()
        settle { shadowOf(h).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(h).nextStartedActivity.component!!.className)
    }

    @Test
    fun pagingKeysAndErrors() = runBlocking<Unit> {
        val token = signIn("01711111111", "1234").token!!
        // A refresh with a null key asks for the first page, with a load size of 10.
        fun refresh() = PagingSource.LoadParams.Refresh<Int>(null, 10, false)
        val first = ChatPagingSource(app.api, token).load(refresh()) as PagingSource.LoadResult.Page
        // First page: no previous key, next key 2, and one chat.
        assertEquals(listOf(null, 2, 1), listOf(first.prevKey, first.nextKey, first.data.size))
        val past = ChatPagingSource(app.api, token).load(PagingSource.LoadParams.Append(2, 10, false)) as PagingSource.LoadResult.Page
        // Appending key 2 gives an empty page with prevKey 1 and no next key, which ends paging.
        assertEquals(listOf(1, null, 0), listOf(past.prevKey, past.nextKey, past.data.size))
        val messages = ConversationPagingSource(app.api, token, 1).load(refresh()) as PagingSource.LoadResult.Page
        assertNull(messages.prevKey)
        // A refused token comes back as an Error result rather than a thrown exception.
        val expired = ChatPagingSource(app.api, "Bearer expired").load(refresh()) as PagingSource.LoadResult.Error
        assertEquals("Unauthorized", expired.throwable.message)
        // The server's refusal for a thread the user is not in becomes a Server Error result.
        val notMine = ConversationPagingSource(app.api, token, 999).load(refresh()) as PagingSource.LoadResult.Error
        assertEquals("Server Error", notMine.throwable.message)
    }

    /** The phone book: Karim uses the app (his number in the provider's "+88 ..." form), Nobody does not. */
    class Contacts : ContentProvider() {
        /**
         * uri, selection and sort are ignored, so every query returns the same two rows. Values go
         * by position, so their order must match the projection the app asks for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                val phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                addRow(arrayOf<Any?>(1, 1, "Karim", "+88 01822222222", null, phone))
                addRow(arrayOf<Any?>(2, 1, "Nobody", "01700000000", null, phone))
            }
        /**
         * Returning true reports the provider as loaded.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun openingAThreadKeepsTheStoredSessionOutOfTheLog() {
        val (_, c) = openThread()
        settle { c.viewModel.savedStateHandle.contains("user") } // the stored session was restored
        val token = c.viewModel.savedStateHandle.get<app.model.User>("user")!!.token!!.removePrefix("Bearer ")
        // No log line under this tag that starts with readObject may contain the token.
        assertTrue(ShadowLog.getLogsForTag("Bizli").none { it.msg.startsWith("readObject") && token in it.msg })
    }
}
