package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** The fragment's NavController, in the call form the store handlers use. */
fun navController(fragment: Fragment) = fragment.findNavController()
