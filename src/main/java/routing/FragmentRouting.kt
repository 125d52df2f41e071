package routing

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** The nav controller hosting a fragment. */
object FragmentRouting {
    fun controllerOf(fragment: Fragment) = fragment.findNavController()
}
