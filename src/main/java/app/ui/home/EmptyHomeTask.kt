/*
 * Suspending hook that takes a count and the home fragment; its body is empty.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.HomeFragment

suspend fun EmptyHomeTask(count: Int, homeFragment: HomeFragment) {

}
