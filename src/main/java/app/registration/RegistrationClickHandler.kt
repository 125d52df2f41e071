package app.registration

import android.view.View
import androidx.lifecycle.viewModelScope
import app.auth.reset.ClickHandler
import app.auth.viewmodel.ProfileUpdateLambda
import com.ralnonor.bizli.databinding.RegistrationFormBinding
import kotlin.jvm.internal.Ref
import app.media.showDatePicker
import app.model.RegistrationBody
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment
import kotlinx.coroutines.launch

/**
 * Registration form click handler. Kind 0 submits the form; kind 1 and every other kind open a
 * date picker that fills a field.
 */
class RegistrationClickHandler(
    private val fragment: RegistrationFragment,
    private val binding: RegistrationFormBinding,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                with(binding) {

                    val email = (emailInput as TextInputEditText).text.toString()
                    val business_name = (businessNameInput as TextInputEditText).text.toString()
                    val mobile = (mobileInput as TextInputEditText).text.toString()
                    val gst_no = (gstInput as TextInputEditText).text.toString()

                    // If no showroom has been picked, an empty string is sent instead of failing.
                    val showroom = fragment.selectedValue ?: ""


                    // This reads the fragment's own binding, not the one passed in, and the text
                    // is sent as the date of birth.
                    val ifsc = (fragment.binding.dateInput as TextInputEditText).text.toString()

                    // The phone is left empty here; ProfileUpdateLambda fills in the verified one.
                    val request = RegistrationBody(
                        showroomCode = showroom,
                        phone = "",
                        name = email,
                        userType = "plumber",
                        nid = business_name,
                        password = mobile,
                        rePassword = gst_no,
                        vendorList = fragment.slots,
                        version = 1,
                        dateOfBirth = ifsc,

                        )

                    // The call runs in the view model's scope, so it is not tied to this view. Its
                    // result goes to RegistrationActions kind 1.
                    viewModel.viewModelScope.launch {
                        ProfileUpdateLambda(
                            viewModel,
                            request,
                            RegistrationActions(fragment, 1)
                        )()
                    }
                }
            }

            1 -> {
                fragment.showDatePicker(null) { ClickHandler(27, Ref.ObjectRef<Any?>(), FieldTextSetter(binding, 0))(it) }
            }

            else -> {
                fragment.showDatePicker(null) { ClickHandler(27, Ref.ObjectRef<Any?>(), FieldTextSetter(binding, 1))(it) }
            }
        }
    }
}
