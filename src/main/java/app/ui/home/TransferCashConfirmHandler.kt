/*
 * A callback for TransferCashConfirmFragment whose caseId picks how the value is applied: hiding
 * the dialog, showing transfer totals, storing the user, filling in recipient details, or handling
 * the transfer result. Results arrive as ApiResult and are split by subtype. LoadingState is
 * handled as an expired session: the user is sent to LoginActivity and the activity is finished.
 * Case 1 derives the remaining balance from the user held in state, which case 2 sets.
 */
package app.ui.home

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.toTitleCase
import app.model.Contact
import app.model.SecondaryUser
import app.model.User
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment

internal class TransferCashConfirmHandler(private val fragment: TransferCashConfirmFragment, private val caseId: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
       when(caseId) {
         0 -> {
           fragment.viewModel.dialogVisibleLiveData.value = false;
         }
          1-> {
            val result = it as ApiResult;
            if (result is SuccessResult) {
              // The data is read as any Number and converted, so integer and decimal payloads both
              // work.
              val pointUsed: Double = (result.data as Number).toDouble();
              // Remaining is current points minus points used, e.g. 500.0 - 120.0 shows "380.00";
              // a user with no points shows "0.00".
              val newBalance = fragment.state.point?.minus(pointUsed) ?: 0.0;
              fragment.binding!!.transferredText.setText("%,.2f".format(pointUsed));
              // The entered amount is shown separately from the points used, and a null amount
              // shows "0.00".
              fragment.binding!!.amountText.setText("%,.2f".format(fragment.amount?.toDouble() ?: 0.0));
              fragment.binding!!.remainingText.setText("%,.2f".format(newBalance));
            }
          }
         2 -> {
           fragment.state = it as User? ?: User();
         }
        3-> {
          val result = it as ApiResult;
          // The earlier picked contact, if any, is held in vendorInfoLiveData; a value of any
          // other type would fail this cast.
          val contact = fragment.viewModel.vendorInfoLiveData.value as Contact?;
          if (result is SuccessResult) {
            val remote = result.data as SecondaryUser;
            val binding = fragment.binding!!;
            // Prefer the locally picked contact, fall back to the remote user
            binding.primaryText.setText(contact?.name ?: remote.name ?: "Unknown");
            binding.phoneText.setText(contact?.number ?: remote.phone ?: "Unknown");
            // "Unknown" appears only when toTitleCase returns null.
            binding.typeText.setText(toTitleCase(remote.type) ?: "Unknown");
            if (contact != null) {
              val drawable = contact.drawable;
              if (drawable != null) {
                val avatarImage = binding.avatarImage;
                avatarImage.setImageDrawable(drawable);
                // Padding is cleared so the contact picture fills the whole view.
                avatarImage.setPadding(0, 0, 0, 0);
              }
            }
          } else if (result == LoadingState) {
              fragment.showInfoFragmentToast("Season Expired");
              fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java));
              fragment.activity?.finish();
            }
         }
         else -> {
           val result = it as ApiResult;
           when (result) {
             is MessageError -> {
               // The dialog is hidden only on error; a success navigates away instead.
               fragment.viewModel.dialogVisibleLiveData.value = false;
               fragment.showErrorFragmentToast(result.message);
             }
             LoadingState -> {
               fragment.showInfoFragmentToast("Season Expired");
               fragment.activity?.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java));
               fragment.activity?.finish();
             }
             is SuccessResult -> {
               // The receipt screen gets the result data under the key "txt", and user info is
               // reloaded before that screen opens.
               val data = bundleOf("txt" to result.data);
               fragment.viewModel.reloadUserInfo();
               fragment.findNavController().navigate(R.id.navigationReceipt, data, null);
             }
           }
         }
       }
    }

}
