/*
 * Empties the login screen's phone input; LoadSavedPhoneLambda runs it on the main thread when no
 * phone is saved.
 */
package app.auth.reset

import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.databinding.LoginFragmentBinding

internal class ClearFieldTextLambda(
    private val binding: LoginFragmentBinding
) {
    fun run() {
        (binding.phoneInput as TextInputEditText).setText("")
    }
}
