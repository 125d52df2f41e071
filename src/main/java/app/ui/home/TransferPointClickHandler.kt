/*
 * Handles several TransferPointFragment events, chosen by mode. Mode 0 shows a user's point
 * balance and stores the user as state. Mode 1 fills the phone field from a picked contact. Mode 3
 * builds a transfer confirmation dialog from state, sheetState and the number lookup result, then
 * shows it only if the inputs pass validation. The remaining modes either clear the scan result
 * and go back, or navigate to the success screen.
 */
package app.ui.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.api.calls.ActionThunk
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.DialogLayoutTransferMobileBinding
import app.model.Contact
import app.model.SecondaryUser
import app.model.User
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import app.media.SuccessResult
import app.media.navigateTo
import app.media.setClickListenerWithTouch
import app.media.showErrorFragmentToast
import app.media.toTitleCase
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

class TransferPointClickHandler(
    val fragment: TransferPointFragment,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(mode) {
            0 -> {
                val user = value as User?
                with(fragment.binding!!) {
                    // %,.2f groups thousands and keeps two decimals, so 1234.5 shows as 1,234.50
                    // in a locale that uses commas; a null user or point shows 0.00.
                    balanceText.text =
                        String.format("%,.2f", user?.point ?: 0.0)
                    // A missing user is stored as a default User() rather than null.
                    fragment.state = user ?: User()
                }
            }
            1 -> {
                val data = value as Contact?
                fragment.sheetState = data
                data?.number?.let {
                    fragment.binding!!.phoneInput.setText(it)
                }
            }
            2 -> {
                val callback = value as OnBackPressedCallback
                fragment.viewModel.clearScanResult()
                // The callback is removed before onBackPressed, so the dispatcher handles the back
                // press itself instead of calling this callback again.
                callback.remove()
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            3 -> with(fragment.binding!!) {
                // The lookup must hold a SuccessResult whose data is a SecondaryUser, or these
                // casts throw ClassCastException.
                val data = (fragment.viewModel.numberLookupLiveData.value as SuccessResult).data as SecondaryUser
                val pointTran = this.pointInput.text.toString()

                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    val view = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.dialog_layout_transfer_mobile, null, false)

                    val dialogBinding = DialogLayoutTransferMobileBinding.bind(view)
                    setView(dialogBinding.root)
                    setCancelable(false)
                    create().also { alertDialog ->
                        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        with(dialogBinding) {
                            // sheetState must be set here, since it is dereferenced with !!.
                            // Contact details win over lookup details, and fixed placeholders come
                            // last.
                            name.text = fragment.sheetState!!.name ?: data.name ?: "No Name"
                            number.text =
                                fragment.sheetState!!.number ?: data.phone ?: "No Phone Number"
                            type.text = toTitleCase(data.type) ?: "None"

                            fragment.sheetState!!.drawable?.let {
                                icon.setImageDrawable(it)
                                icon.setPadding(0, 0, 0, 0)
                            }

                            transferType.text = data.transferType ?: "Unknown"
                            transferPoint.text = pointTran
                            // Shows the balance after the transfer: with state.point 100.0 and
                            // input 30, this reads 70.00; input that cannot be parsed subtracts 0.
                            currentPoint.text = String.format(
                                "%,.2f", fragment.state.point?.minus(
                                    pointTran.toDoubleOrNull() ?: 0.0
                                ) ?: 0.0
                            )

                            close.setClickListenerWithTouch { alertDialog.dismiss() }
                            val onFinish = ActionThunk(dialogBinding, fragment, alertDialog, 2)
                            execute.setOnTouchListener(
                                TouchActionListener(Ref.ObjectRef<Job?>(), fragment, execute, onFinish, 2)
                            )
                        }

                        // The checks run after the dialog is built. Each failure shows a toast and
                        // returns from the outer with block, so show is skipped.
                        try {
                            // The amount is parsed as an Int here, so 12.5 or blank input becomes
                            // 0 and is rejected by the zero check if the phone number passes.
                            val pointValue = pointInput.text.toString().toIntOrNull() ?: 0

                            val point = fragment.state.point
                            if (point != null && point < pointValue) {
                                fragment.showErrorFragmentToast("Insufficient point")
                                return@with
                            }

                            if (phoneInput.text.toString().length < 11) {
                                fragment.showErrorFragmentToast("Phone number invalid")
                                return@with
                            }

                            if (pointValue == 0) {
                                fragment.showErrorFragmentToast("0 point can not be transferred")
                                return@with
                            }

                            if (pinInput.text.toString().length < 4) {
                                fragment.showErrorFragmentToast("PIN length is smaller than 4")
                                return@with
                            }

                            alertDialog.show()

                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            4 -> {
                fragment.navigateTo(R.id.action_transferPointFragment_to_successFragment)
            }
            else -> {
                fragment.viewModel.clearScanResult()
                fragment.findNavController().navigateUp()
            }
        }
    }
}
