package viewmodel

/** The chat screens' shared view model. */
typealias ChatViewModel = app.main.jobs.ConversationViewModel
