package com.ralnonor.bizli.databinding

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

// Bindings of the sign-in screens that their fragments build from views looked up by id; the helper
// classes read some views under a second name.

/** Phone step of reset/registration (layout fragment_reset). */
class ResetPhoneBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val backButton: ImageButton,
    val continueButtonPassword: MaterialButton,
    val progressBar: ProgressBar,
    val phoneInput: TextInputEditText,
    val headerTitle: TextView,
    val phoneLabel: TextView,
) : ViewBinding {
    override fun getRoot() = root
    val sendButton get() = continueButtonPassword
    val submitButton get() = continueButtonPassword
}

/** OTP step (layout fragment_reset_otp). */
class ResetOtpBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val backButton: ImageButton,
    val resendButton: TextView,
    val confirmButton: MaterialButton,
    val progressBar: ProgressBar,
    val otpInput1: TextInputEditText,
    val otpInput2: TextInputEditText,
    val otpInput3: TextInputEditText,
    val otpInput4: TextInputEditText,
    val otpInput5: TextInputEditText,
    val otpInput6: TextInputEditText,
    val phoneLabel: TextView,
    val headerTitle: TextView,
    val otpLabel: TextView,
) : ViewBinding {
    override fun getRoot() = root
    val verifyButton get() = confirmButton
    val messageText get() = confirmButton
    val resendView get() = progressBar
    val resend get() = resendButton
    val otpDigit1 get() = otpInput1
    val otpDigit2 get() = otpInput2
    val otpDigit3 get() = otpInput3
    val otpDigit4 get() = otpInput4
    val otpDigit5 get() = otpInput5
    val otpDigit6 get() = otpInput6
    val digit1 get() = otpInput1
    val digit2 get() = otpInput2
    val digit3 get() = otpInput3
    val digit4 get() = otpInput4
    val digit5 get() = otpInput5
    val digit6 get() = otpInput6
    val otp1 get() = otpInput1
    val otp2 get() = otpInput2
    val otp3 get() = otpInput3
    val otp4 get() = otpInput4
    val otp5 get() = otpInput5
    val otp6 get() = otpInput6
}

/** New PIN step (layout fragment_reset_password). */
class NewPinBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val backButton: ImageButton,
    val continueButtonPassword: MaterialButton,
    val progressBar: ProgressBar,
    val newPasswordInput: TextInputEditText,
    val password: TextInputEditText,
) : ViewBinding {
    override fun getRoot() = root
    val submitButton get() = continueButtonPassword
    val passwordInput get() = newPasswordInput
    val confirmPasswordInput get() = password
}

/** Registration form (layout fragment_registration). */
class RegistrationFormBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val closeButton: ImageButton,
    val nextButton: MaterialButton,
    val secondInput: TextInputEditText,
    val firstInput: TextInputEditText,
    val imageView: ImageView,
    val thirdInput: TextInputEditText,
    val fourInput: TextInputEditText,
    val fifthInput: TextInputEditText,
    val sixthInput: TextInputEditText,
) : ViewBinding {
    override fun getRoot() = root
    val emailInput get() = thirdInput
    val businessNameInput get() = fourInput
    val mobileInput get() = fifthInput
    val gstInput get() = sixthInput
    val dateInput get() = secondInput
    val showroomInput get() = firstInput
}

/** Showroom row of the registration picker (layout item_showroom). */
class ShowroomPickRowBinding(
    @get:JvmName("rootView") val root: ConstraintLayout,
    val container: ConstraintLayout,
    val codeText: TextView,
    val nameText: TextView,
) : ViewBinding {
    override fun getRoot() = root
}

/** The login screen's generated binding under the name the login helpers use. */
typealias ColorItemBinding = LoginFragmentBinding
