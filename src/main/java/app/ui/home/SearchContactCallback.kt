/*
 * Handles the contact search screen's results, chosen by type. Type 0 opens the privacy policy
 * page in a Custom Tab. Type 1 handles a user lookup result, 2 and 3 fill the contact list, and 4
 * fills the second list and toggles its buttons. Any other type clears the scan result and
 * navigates up. A type-1 success opens a send-message dialog when the fragment's destination is
 * the chat screen, and otherwise navigates by the user's transferType. The ApiResult cast in type
 * 1 is checked, but the list casts are unchecked and only fail when elements are used.
 */
package app.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.main.jobs.DialogDismissClickListener
import com.ralnonor.bizli.databinding.DialogChatSendBinding
import app.list.ui.MultiTypeAdapter
import app.main.jobs.ContactListBuilder
import app.main.jobs.ConversationViewModel
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.logWithTag
import app.media.navigateTo
import app.media.setClickListenerWithTouch
import app.media.setGone
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.showView
import app.model.Contact
import app.model.SecondaryUser
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchContactCallback(
    private val fragment: SearchContactFragment,
    private val type: Int
): (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0->{
                val uri = Uri.parse("https://app.example/privacy_policy")
                CustomTabsIntent.Builder().build()
                    .launchUrl(fragment.requireContext(), uri)
            }
            1->{
                // This is a nullable cast, so a null p1 passes it and falls through every branch
                // below, only hiding the progress overlay.
                val result=p1 as ApiResult?
                if (fragment.isVisible) {
                    (fragment.binding.progressBar as FrameLayout).setInvisible()
                }
                if (result is SuccessResult) {
                        // Any destination other than the chat screen skips the dialog and routes
                        // by transferType instead.
                        if (fragment.destination == R.id.gpChatFragment) {
                                val conversationViewModel =
                                    fragment.activityViewModels<ConversationViewModel>()
                                val selectedUser = fragment.viewModel.vendorInfoLiveData.value
                                val dialogBuilder = AlertDialog.Builder(fragment.context)
                                val layoutBinding = DialogChatSendBinding.inflate(
                                   LayoutInflater.from(fragment.context))
                                dialogBuilder.setView(layoutBinding.root)
                                // The dialog is created before the buttons are wired so both click
                                // handlers can hold it. The close button uses
                                // DialogDismissClickListener, and the send button uses a
                                // SecondaryUserDialogCallback built with its type-1 constructor.
                                val dialog = dialogBuilder.create()
                                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                // The selected contact's name wins, then the lookup's
                                // SecondaryUser name, then "Unknown". The cast runs only when the
                                // contact or its name is null, and then throws if data is not a
                                // SecondaryUser.
                                val name = selectedUser?.name ?: (result.data as SecondaryUser).name
                                ?: "Unknown"
                                (layoutBinding.nameOrHidden as TextView).text = name
                                // The phone follows the same order as the name: the contact's
                                // number, then the lookup's phone, then "Unknown".
                                val number =
                                    selectedUser?.number ?: (result.data as SecondaryUser).phone ?: "Unknown"
                                (layoutBinding.phoneOrList as TextView).text = number
                                // The avatar is replaced and its padding cleared only when the
                                // contact has a drawable. Otherwise the layout's own image and
                                // padding stay.
                                if (selectedUser != null) {
                                    val drawable = selectedUser.drawable
                                    if (drawable != null) {
                                        val avatar = layoutBinding.avatar as ImageView
                                        avatar.setImageDrawable(drawable)
                                        avatar.setPadding(0, 0, 0, 0)
                                    }
                                }
                                (layoutBinding.closeButton as ImageButton).setClickListenerWithTouch(
                                    DialogDismissClickListener(dialog, 1)
                                )
                                (layoutBinding.listOrSend as ImageButton).setClickListenerWithTouch(
                                    SecondaryUserDialogCallback(
                                        layoutBinding,
                                        result,
                                        conversationViewModel,
                                        selectedUser,
                                        fragment,
                                        dialog
                                    )
                                )
                                // Any exception from show is printed and swallowed, leaving the
                                // dialog unshown and the screen as it was.
                                try {
                                    dialog.show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // "cash" goes to adminFragment and "point" to
                                // miscellaneousFragment, while any other transferType stays on
                                // this screen. Both casts throw if data is not a SecondaryUser.
                                if ((result.data as SecondaryUser).transferType == "cash") { fragment.navigateTo(R.id.adminFragment,null) } else if ((result.data as SecondaryUser).transferType == "point") { fragment.navigateTo(R.id.miscellaneousFragment,null) }
                            }
                }

                else if(result is LoadingState){
                    // A LoadingState is handled here as an expired session: a toast is shown,
                    // LoginActivity is started and the current activity is finished.
                    fragment.showInfoFragmentToast("Season Expired")
                    fragment.activity?.startActivity(Intent(fragment.requireContext(),LoginActivity::class.java))
                    fragment.activity?.finish()
                }
                 else if (result is MessageError) fragment.showErrorFragmentToast(
                     result.message)
            }
            2->{
                // This cast is unchecked, so a list of another element type only fails later when
                // its elements are read.
                val data=p1 as MutableList<Contact>
                val contactList = fragment.viewModel.contactListLiveData.value
                // Contacts are rebuilt on IO only when contactList is null or empty and the
                // fragment is attached. The job gets a copy of vendorList, or an empty list if it
                // is null.
                if (contactList.isNullOrEmpty() && fragment.isAdded) {
                    val homeViewModel = fragment.viewModel
                    val con = fragment.requireContext()
                    // A missing user or token is passed on to ContactListBuilder as null.
                    val token = homeViewModel.userLiveData.value?.token
                    val vendors = ArrayList(homeViewModel.vendorListLiveData.value ?: mutableListOf())
                    // The ContactListBuilder object is the launch block, running on Dispatchers.IO
                    // in the view model's scope. It therefore outlives this callback but is
                    // cancelled when the view model is cleared.
                    homeViewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = ContactListBuilder(homeViewModel, token, vendors, con)
                    )
                }
                // An empty result shows the empty-category label. The header row is still added
                // below.
                if (data.isEmpty()) {
                    (fragment.binding.categoryEmpty as TextView).showView()
                } else {
                    (fragment.binding.categoryEmpty as TextView).setInvisible()
                }
                val items: MutableList<Any> = data.toMutableList() as MutableList<Any>
                // Index 0 holds the "All Contact" header string, so the adapter gets n+1 items;
                // for example, 3 contacts give 4 rows.
                items.add(0, "All Contact")
                items.logWithTag("lstT")
                // The adapter is replaced only when contactList is null. An empty value
                // still skips it, unlike the isNullOrEmpty check above.
                if (fragment.viewModel.contactListLiveData.value == null){
                    (fragment.binding.recyclerViewContacts as RecyclerView).adapter = MultiTypeAdapter(
                        items,
                        fragment.viewModel,
                        fragment.binding.progressBar as FrameLayout,
                        fragment.requireActivity()
                    )
                }
            }
            // Unlike type 2, no header row is added here. An empty list shows the label and leaves
            // the current adapter in place.
            3->{
                val data=p1 as MutableList<Contact>
                if (data.isEmpty()) {
                    (fragment.binding.categoryEmpty as TextView).showView()
                } else {
                    (fragment.binding.categoryEmpty as TextView).setInvisible()
                    (fragment.binding.recyclerViewContacts as RecyclerView).adapter = MultiTypeAdapter(
                        data,
                        fragment.viewModel,
                        fragment.binding.progressBar as FrameLayout,
                        fragment.requireActivity()
                    )
                }
            }
            // The second list's adapter is replaced in both cases. With no contacts the add button
            // shows and cancel is hidden; otherwise the reverse.
            4->{
                val data=p1 as List<Contact>
                if (data.isEmpty()) {
                    (fragment.binding.cancelButton as TextView).setGone()
                    (fragment.binding.addContactButton as TextView).showView()
                } else {
                    (fragment.binding.cancelButton as TextView).showView()
                    (fragment.binding.addContactButton as TextView).setGone()
                }
                (fragment.binding.recyclerViewContacts2 as RecyclerView).adapter = MultiTypeAdapter(
                    data,
                    fragment.viewModel,
                    fragment.binding.progressBar as FrameLayout,
                    fragment.requireActivity()
                )
            }
            else->{
                    // The scan result is cleared before navigation moves up one level.
                    fragment.viewModel.clearScanResult()
                    fragment.findNavController().navigateUp()
            }
        }

    }


}
