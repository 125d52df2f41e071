package permission

/** What the contacts permission dialog's Allow button runs: the deferred permission request. */
typealias PermissionCallback = app.auth.viewmodel.DeferredAction
