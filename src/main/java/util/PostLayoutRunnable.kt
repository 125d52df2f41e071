package util

/** The transfer forms' post-layout step, under the package the point form imports it from. */
typealias PostLayoutRunnable = runnables.PostLayoutRunnable
