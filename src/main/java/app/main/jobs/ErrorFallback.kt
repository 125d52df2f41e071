/*
 * Wraps a MainActivity, but run has an empty body and has no effect.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

class ErrorFallback(private val activity: MainActivity) {
    fun run() {}
}
