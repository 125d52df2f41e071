package app.main.jobs

/** A conversation message, as the chat view model names it. */
typealias MessageItem = app.model.MsgInfo
