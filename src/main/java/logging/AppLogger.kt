package logging

/** The app's debug log under the name some of its callers import. */
typealias AppLogger = app.util.AppLogger
