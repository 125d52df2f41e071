package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

/**
 * Loads the home items with no token, as a null user would.
 */
suspend fun resetUserCoroutine(mainActivity: MainActivity) {
    mainActivity.getMainViewModel().loadHomeItemList(null)
}
