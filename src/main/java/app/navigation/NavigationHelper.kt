package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** The call form NavigationHelper.findNavController(fragment) of the navigation-fragment extension. */
object NavigationHelper {
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = fragment.findNavController()
}
