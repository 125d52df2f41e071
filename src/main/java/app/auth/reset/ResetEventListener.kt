/*
 * Callback for the reset screen, chosen by kind. Kind 0 expects an ApiResult and shows an error
 * toast only for MessageError, ignoring other results. Any other kind expects a View and pops the
 * back stack.
 */
package app.auth.reset

import android.view.View
import app.media.ApiResult
import app.media.MessageError
import app.media.showErrorFragmentToast
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment

class ResetEventListener(
    private val fragment: ResetFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // An argument that is not an ApiResult throws ClassCastException here.
                val it = it as ApiResult
                if (it is MessageError) showErrorFragmentToast(fragment, it.message)
            }
            else -> {
                val it = it as View
                fragment.findNavController().popBackStack()
            }
        }
    }
}
