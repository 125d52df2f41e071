package app.preferences

/** The app's single preference store under the name this package's importers use. */
typealias AppPreferences = app.store.AppPreferences
