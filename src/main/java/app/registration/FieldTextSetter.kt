/*
 * Acts as a (String) -> Unit that writes the given text, such as a formatted picked date, into the
 * registration form's date field.
 */
package app.registration

import com.ralnonor.bizli.databinding.RegistrationFormBinding
import com.google.android.material.textfield.TextInputEditText

class FieldTextSetter(
    private val binding: RegistrationFormBinding,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (kind == 0) (binding.dateInput as TextInputEditText).setText(text)
        else (binding.dateInput as TextInputEditText).setText(text)
    }
}
