package app.media

/** Marks the host activity of the home screens (MainActivity), which checks codes for them. */
interface AuthenticityCallback

typealias CheckAuthenticityInterface = AuthenticityCallback
