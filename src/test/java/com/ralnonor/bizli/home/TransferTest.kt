/*
 * Covers the recipient search, SearchContactFragment, opened at nav_addAmount with a "destination"
 * argument that decides where a found user leads. Device contacts come from HomeTest's Provider,
 * registered under the contacts authority with READ_CONTACTS granted. A number is looked up either
 * by tapping a listed contact or by typing it into the search view. Point and cash transfers end
 * in a hold-to-send control, and the balance is compared before and after. The last test drives
 * TouchActionListener on a bare View with raw touch events.
 */
package com.ralnonor.bizli.home

import android.Manifest
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.main.jobs.ConversationViewModel
import app.model.Contact
import app.ui.home.TouchActionListener
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashFragment
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import com.ralnonor.bizli.presentation.main.home.TransferSuccessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.jvm.internal.Ref

/** The recipient search, the point transfer and the cash transfer. */
class TransferTest : HomeTest() {
    /** Opens the recipient search as the home's transfer item does, with the contacts permission granted. */
    private fun search(phone: String = "01711111111", pin: String = "1234"): SearchContactFragment {
        // The providers and the permission must both be in place before the screen opens, because
        // the contact list is read when it starts.
        provide()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        return open(R.id.nav_addAmount, bundleOf("destination" to R.id.nav_pointTransfer), phone, pin)
    }

    /** Taps the search bar, types the number in the search view that opens and looks it up. */
    private fun lookUp(f: SearchContactFragment, number: String) {
        click(f.requireView().findViewById(R.id.searchBar))
        settle()
        // The search view opens only after settle(), and typing needs it to be showing.
        assertTrue(f.binding.searchView.editText.isShown && f.binding.content.isShown)
        f.binding.searchView.editText.setText(number)
        // Clicking the results area submits the typed number.
        click(f.binding.content)
    }

    @Test
    fun aTappedContactIsLookedUpAsATypedNumberIs() {
        val f = search()
        val list = f.binding.recyclerViewContacts
        // Four rows: two section headers and the two provider contacts. layOut is needed so that
        // the RecyclerView creates child views.
        waitFor { layOut(list); list.childCount == 4 }
        val karim = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title)?.text == "Karim" }
        assertTrue(karim.isShown)
        click(karim)
        waitFor { destination() == R.id.nav_pointTransfer }
        // The contact's number is stored as "+88 018-2222-2222", and the field must end with the
        // same eight digits after lookup.
        waitFor { screen<TransferPointFragment>().binding!!.phoneInput.text.toString().endsWith("22222222") }
    }

    @Test
    fun contactsAreSplitIntoAppUsersAndOthersAndAnUnknownNumberIsNotFound() {
        val f = search()
        waitFor { vm.contactListLiveData.value != null }
        assertEquals(listOf("App users", "Karim", "Other contacts", "Baker"),
            vm.contactListLiveData.value!!.map { (it as? Contact)?.name ?: it })
        lookUp(f, "01999999999")
        // No contact holds the number: the results show their empty label, and find still looks it up.
        waitFor { f.binding.addContactButton.isShown && toast() == "User Not Found" }
        // Besides the not-found toast, the add-contact button shows and the cancel button stays
        // hidden.
        assertEquals(View.GONE, f.binding.cancelButton.visibility)
    }

    @Test
    fun forAChatTheFoundUserGetsAFirstMessage() {
        search()
        // A new chat starts from the chat list, which gives the chat's view model the user.
        main.navController.navigate(R.id.nav_chats)
        waitFor { ViewModelProvider(main)[ConversationViewModel::class.java].userLiveData.value != null }
        main.navController.navigate(R.id.nav_addAmount, bundleOf("destination" to R.id.gpChatFragment))
        idle()
        lookUp(screen(), "01822222222")
        waitFor { dialog() != null }
        inDialog<TextView>(R.id.emptyOrMessage).text = "Hello Karim"
        click(inDialog(R.id.listOrSend))
        // Sending the first message from the dialog opens the single chat.
        waitFor { destination() == R.id.nav_single_chat }
    }

    @Test
    fun pointTransferGoesThroughTheHoldDialogToTheReceipt() {
        lookUp(search(), "01822222222")
        val before = points(user)!!
        waitFor { destination() == R.id.nav_pointTransfer }
        val form = screen<TransferPointFragment>().binding!!
        waitFor { form.phoneInput.text.toString() == "01822222222" }
        form.pointInput.setText("100")
        form.pinInput.setText("1234")
        click(form.submitButton)
        // The confirmation dialog shows the recipient's full name before the hold.
        assertEquals("Karim Hossain", inDialog<TextView>(R.id.name).text.toString())
        hold(inDialog(R.id.execute))
        waitFor { destination() == R.id.navigationReceipt }
        waitFor { screen<TransferSuccessFragment>().binding!!.amountText.text.toString() == "100" }
        assertEquals(before - 100, points(user))
    }

    @Test
    fun cashTransferChecksTheFormPreviewsThePointsThenSends() {
        // The account signed in with PIN 5678 lands on the cash form (adminFragment), not the
        // point form, for the same search destination.
        lookUp(search("01822222222", "5678"), "01711111111")
        val before = points(user)!!
        waitFor { destination() == R.id.adminFragment }
        val cash = screen<TransferCashFragment>()
        val form = cash.binding!!
        waitFor { form.phoneInput.text.toString() == "01711111111" }
        form.pointInput.setText("50")
        form.pinInput.setText("56")
        click(form.submitButton)
        // The PIN-length check runs before the self-transfer check: both faults are present here,
        // and only the PIN one is reported.
        assertEquals("PIN length is smaller than 4", toast())
        form.pinInput.setText("5678")
        form.phoneInput.setText("01822222222")
        click(form.submitButton)
        assertEquals("Can't transfer to yourself", toast())
        form.phoneInput.setText("01711111111")
        click(form.submitButton)
        assertEquals(View.VISIBLE, form.fragmentDialog.visibility)
        val confirm = cash.childFragmentManager.fragments.single() as TransferCashConfirmFragment
        // The preview shows 100.00 for 50 points, which matches the conversion of 10 points to
        // 20.0 in RulesTest.
        waitFor { confirm.binding!!.transferredText.text.toString() == "100.00" }
        hold(confirm.binding!!.sendButton)
        waitFor { destination() == R.id.navigationReceipt }
        assertEquals(before - 100, points(user))
    }

    @Test
    fun aSwipeActsOnReleaseInItsDirection() {
        val calls = mutableListOf<String>()
        val view = View(app)
        // The two Ref.FloatRef values hold touch state between events. The lambdas record which
        // callback fired, and 3 is passed unchanged.
        view.setOnTouchListener(TouchActionListener(Ref.FloatRef(), Ref.FloatRef(), { _: View -> calls += "up" }, { _: View -> calls += "down" }, 3))
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 300f); touch(MotionEvent.ACTION_UP, 450f)
        touch(MotionEvent.ACTION_DOWN, 450f); touch(MotionEvent.ACTION_UP, 450f)
        touch(MotionEvent.ACTION_DOWN, 500f); touch(MotionEvent.ACTION_UP, 350f)
        // A move from 300 to 450 calls the second callback ("down"). A release with no movement
        // calls neither. A move from 500 to 350 calls "up". The result is down followed by up.
        assertEquals(listOf("down", "up"), calls)
    }
}
