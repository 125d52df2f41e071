/*
 * Used on the session restore error path; it loads home items with no token.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

suspend fun resetUserOnErrorCoroutine(mainActivity: MainActivity) {
    mainActivity.getMainViewModel().loadHomeItemList(null)
}
