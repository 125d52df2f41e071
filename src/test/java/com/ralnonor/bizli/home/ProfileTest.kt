/*
 * Drives ProfileFragment, opened through HomeTest.open: it shows the signed-in user, saves edited
 * details, changes the PIN and uploads a picked photo. The profile helper waits until the name has
 * loaded, so later edits are not replaced by the loaded user. Each action is a click on the
 * binding view that triggers it, and each result is read from the view model's user, a toast or
 * the stored preferences.
 */
package com.ralnonor.bizli.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The profile screen shows the user, saves details, changes the PIN and uploads a photo. */
class ProfileTest : HomeTest() {
    private fun profile(phone: String = "01711111111", pin: String = "1234"): ProfileFragment =
        open<ProfileFragment>(R.id.navigation_dashboard, phone = phone, pin = pin).also { f ->
            waitFor { f.binding.nameText.text.toString().isNotEmpty() }
        }

    @Test
    fun showsTheSignedInUser() {
        val b = profile().binding
        assertEquals("Rahim Uddin", b.nameText.text.toString())
        assertEquals("01711111111", b.phoneText.text.toString())
        assertEquals("1988-04-12", b.dobText.text.toString())
        assertEquals("1234567890", b.nidText.text.toString())
    }

    @Test
    fun savesDetailsThenShowsAndStoresTheUser() {
        val b = profile().binding
        b.nameText.setText("rahim khan")
        b.addressText.setText("1 New Road, Dhaka")
        click(b.logoOverlay)
        // The name typed in lower case comes back as "Rahim Khan", and the saved address stays in
        // its field.
        waitFor { vm.userLiveData.value?.name == "Rahim Khan" }
        assertEquals("Profile updated.", toast())
        assertEquals("1 New Road, Dhaka", b.addressText.text.toString())
        // The updated user is also written to the "userData" preference, not only to the view
        // model.
        assertTrue(pref("userData")!!.contains("Rahim Khan"))
    }

    @Test
    fun aBirthDateInAnotherFormatStillShows() {
        val b = profile("01933333333", "246810").binding
        b.emailText.setText("salma@example.com")
        b.dobText.setText("05/01/1995")
        click(b.logoOverlay)
        // A birth date in day/month/year form is saved as typed.
        waitFor { vm.userLiveData.value?.dateOfBirth == "05/01/1995" }
        go(R.id.navigation_dashboard)
        // Opening the profile again shows the saved email, so the new screen reads the updated
        // user.
        assertEquals("salma@example.com", screen<ProfileFragment>().binding.emailText.text.toString())
    }

    @Test
    fun changesThePinOnlyWithTheOldOne() {
        val b = profile("01822222222", "5678").binding
        // emailInput holds the old PIN and passwordInput the new one. The first attempt uses an
        // old PIN that does not match.
        b.emailInput.setText("0000")
        b.passwordInput.setText("9999")
        click(b.cameraImage)
        waitFor { toast() == "The old PIN is incorrect." }
        b.emailInput.setText("5678")
        click(b.cameraImage)
        waitFor { toast() == "The PIN has been changed." }
        // After a successful change, the new-PIN field is cleared.
        assertEquals("", b.passwordInput.text.toString())
    }

    @Test
    fun uploadsThePickedPhotoAndShowsIt() {
        // The providers must be registered before the profile opens, so the picked URI and its
        // display name can be resolved.
        pick()
        val b = profile().binding
        click(b.profileImage)
        val pick = shadowOf(main).nextStartedActivityForResult
        // The pick activity's result is returned with the URI that pick() registered.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/1")))
        val header = main.navHeaderView.findViewById<ImageView>(R.id.user_image)
        val before = header.drawable
        waitFor { vm.userLiveData.value?.image?.startsWith(stub.baseUrl + "files/avatar-1") == true }
        assertEquals("Profile image updated.", toast())
        // The drawer header image must change to a new drawable once the uploaded image URL is set
        // on the user.
        waitFor { header.drawable != null && header.drawable !== before }
    }
}
