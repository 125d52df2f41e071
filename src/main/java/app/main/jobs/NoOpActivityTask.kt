/*
 * Wraps a MainActivity, and its run method has an empty body.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

class NoOpActivityTask(private val activity: MainActivity) {
    fun run() {}
}
