/*
 * These classes are hand-built view bindings for the reset, OTP, new-PIN and registration screens,
 * plus the showroom picker row; each one holds views that its fragment looked up and passed to the
 * constructor. Classes with two names for one view, such as sendButton and submitButton, return
 * the same button object through both names.
 */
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
    /**
     * The root property's getter is renamed to rootView for Java so it does not clash with this
     * getRoot override, which ViewBinding requires.
     */
    override fun getRoot() = root
    /**
     * sendButton and submitButton both return continueButtonPassword, so a click listener set
     * through one name replaces a listener set through the other.
     */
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
}

/** New PIN step (layout fragment_reset_password). */
class NewPinBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val backButton: ImageButton,
    val continueButtonPassword: MaterialButton,
    val progressBar: ProgressBar,
    val newPasswordInput: TextInputEditText,
    val confirmPasswordInput: TextInputEditText,
) : ViewBinding {
    override fun getRoot() = root
    /**
     * submitButton and passwordInput are aliases of the constructor views; confirmPasswordInput
     * has no second name.
     */
    val submitButton get() = continueButtonPassword
    val passwordInput get() = newPasswordInput
}

/** Registration form (layout fragment_registration). */
class RegistrationFormBinding(
    @get:JvmName("rootView") val root: LinearLayout,
    val closeButton: ImageButton,
    val nextButton: MaterialButton,
    val dateInput: TextInputEditText,
    val showroomInput: TextInputEditText,
    val imageView: ImageView,
    val nameInput: TextInputEditText,
    val nidInput: TextInputEditText,
    val pinInput: TextInputEditText,
    val rePinInput: TextInputEditText,
) : ViewBinding {
    override fun getRoot() = root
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
