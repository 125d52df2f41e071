package app.logging

/** The app's debug log under the name most of its callers import. */
typealias AppLogger = app.util.AppLogger
