/*
 * A callback for TransferCashFragment whose caseId picks the action: opening the QR screen,
 * leaving with the scan result cleared, handling back, storing the user, filling the phone field
 * from a picked contact, or toggling the loading overlay. The argument must match the type that
 * each case casts to.
 */
package app.ui.home

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.media.navigateTo
import app.media.setGone
import app.media.showView
import app.model.Contact
import app.model.User
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.TransferCashFragment

internal class TransferCashClickHandler(private val fragment: TransferCashFragment, private val caseId: Int) : (Any?) -> Unit {
   override fun invoke(it: Any?) {
     when(caseId) {
       0 -> {
         fragment.navigateTo(R.id.richQR);
       }
       1 -> {
         fragment.viewModel.clearScanResult();
         // Both this path and the back path clear the scan result before leaving.
         fragment.findNavController().navigateUp();
       }
       2 -> {
         val callback = it as OnBackPressedCallback;
         fragment.viewModel.clearScanResult();
         // Removing the callback before dispatching again stops this handler from catching the
         // same press, so the activity handles it.
         callback.remove();
         fragment.getActivity()?.onBackPressedDispatcher?.onBackPressed();
       }
       3-> {
         // A null user falls back to a default User().
         fragment.state = it as User? ?: User();
       }
       4-> {
         // A contact without a number leaves the field unchanged.
         val number = (it as Contact?)?.number;
         if (number != null) {
           fragment.binding!!.phoneInput.setText(number);
         }
       }
       else-> {
         // Any caseId from 5 up lands here: true shows the dialog overlay and false removes it
         // from the layout.
         val loading = it as Boolean;
         if (loading) {
           val fragmentDialog = fragment.binding!!.fragmentDialog;
           fragmentDialog.showView();
         } else {
           val fragmentDialog = fragment.binding!!.fragmentDialog;
           fragmentDialog.setGone();
         }
       }
     }
   }

}
