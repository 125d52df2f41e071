/*
 * Passes the user's token, or null when there is no user, to loadHomeItemList.
 */
package app.main.jobs

import app.model.User
import com.ralnonor.bizli.presentation.main.MainActivity

suspend fun applyUserCoroutine(user : User?,mainActivity: MainActivity) {
    mainActivity.getMainViewModel().loadHomeItemList(user?.token)
}
