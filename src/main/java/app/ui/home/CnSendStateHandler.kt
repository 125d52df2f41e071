/*
 * Reacts to values observed for CnSendFragment, chosen by kind. Kind 0 treats the value as a User,
 * shows its points with thousands grouping and two decimals, and stores it as the fragment's
 * uiState. Any other kind ignores the value and navigates up.
 */
package app.ui.home

import android.widget.TextView
import app.model.User
import androidx.navigation.fragment.NavHostFragment
import com.ralnonor.bizli.presentation.main.home.CnSendFragment

class CnSendStateHandler(private val fragment: CnSendFragment,private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val user = value as User?
                (fragment.binding!!.pointText as TextView).setText(
                    String.format("%,.2f", user?.point ?: 0.0)
                )
                // A null user falls back to a new User(), so uiState never receives null from
                // here.
                fragment.uiState = user ?: User()
            }

            1 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            else -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }
        }
    }
}
