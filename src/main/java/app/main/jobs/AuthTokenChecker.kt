/*
 * Casts the credentials to a User and reloads the home item list only when its token starts with
 * "Bearer ".
 */
package app.main.jobs

import app.model.User
import com.ralnonor.bizli.presentation.main.MainActivity

object AuthTokenChecker {

    suspend fun check(credentials: Any?, activity: MainActivity) {
        val user = credentials as User?
        val bearer = user?.token

        if (bearer != null && bearer.startsWith("Bearer ")) {
            activity.mainViewModel.reloadHomeItemList()
        }
    }
}
