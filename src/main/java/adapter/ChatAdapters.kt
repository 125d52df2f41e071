package adapter

/** The chat list's and the conversation's adapters under the names the chat screens use. */
typealias ChatListAdapter = app.list.ui.ContactListAdapter
typealias MessageAdapter = app.list.ui.ChatMessageAdapter
