package app.registration

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.auth.reset.ClickHandler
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
                    // is sent as ifsc_code.
                    val ifsc = (fragment.binding.dateInput as TextInputEditText).text.toString()

                    val request = RegistrationBody(
                        showroom = showroom,
                        address = "",
                        email = email,
                        role = "plumber",
                        business_name = business_name,
                        mobile = mobile,
                        gst_no = gst_no,
                        slots = fragment.slots,
                        status = 1,
                        ifsc_code = ifsc,

                        )

                    // The call runs in the view model's scope, so it is not tied to this view. Its
                    // result goes to RegistrationActions kind 1.
                    viewModel.viewModelScope.launch {
                        viewModel.registerPlumber(
                            request,
                            RegistrationActions(fragment, 1)
                        )
                    }
                }
            }

            1 -> {
                fragment.showDatePicker(onDateSet = FieldTextSetter(binding, 0))
            }

            else -> {
                fragment.showDatePicker(onDateSet = FieldTextSetter(binding, 1))
            }
        }
    }
}

/**
 * The form's names for the request fields, in RegistrationBody's order: the showroom code, the phone
 * (left empty here; RegisterUserLambda fills in the verified one), name, user type, nid, PIN, PIN
 * again, vendors, version and the date of birth.
 */
private fun RegistrationBody(
    showroom: String?, address: String, email: String, role: String?, business_name: String,
    mobile: String, gst_no: String, slots: List<Int>, status: Int, ifsc_code: String,
) = app.model.RegistrationBody(showroom, address, email, role, business_name, mobile, gst_no, slots, status, ifsc_code)

/** The date picker handing on the picked day as "yyyy-MM-dd" text (ClickHandler kind 27 formats it). */
private fun Fragment.showDatePicker(onDateSet: (String) -> Unit) =
    showDatePicker(null) { ClickHandler(27, Ref.ObjectRef<Any?>(), onDateSet)(it) }
