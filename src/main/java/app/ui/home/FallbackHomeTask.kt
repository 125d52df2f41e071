/*
 * Suspending hook with the same parameters as EmptyHomeTask; its body is also empty.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.HomeFragment

suspend fun FallbackHomeTask(count: Int, homeFragment: HomeFragment) {

}
