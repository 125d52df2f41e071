/*
 * Holds the profile screen's views as constructor fields and exposes many of them again under role
 * names through getters. The getters are aliases, not separate views. Several pairs return the
 * same view: firstInput and nameText both give edtShopName, and secondInput and emailText both
 * give edtWhatsAppNumber. A change made through one alias shows under every name that maps to that
 * view.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText

/**
 * Binding of the profile screen (layout fragment_profile), built by ProfileFragment from views looked
 * up by id. ProfileActions and ProfileFragmentLambda read the same views under the names of their roles.
 */
class ProfileBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val editUserName: TextInputEditText,
    val btnBack: ImageButton,
    val logoOverlay: MaterialCardView,
    val cameraImage: TextView,
    val txtUserName: TextView,
    val edtMobileNumber: TextInputEditText,
    val edtWhatsAppNumber: TextInputEditText,
    val edtEmail: TextInputEditText,
    val userImage: ImageView,
    val progressBar: FrameLayout,
    val addressInput: TextInputEditText,
    val deliveryLocationInput: TextInputEditText,
    val deliveryLocation: TextInputEditText,
    val edtLandmark: TextInputEditText,
    val userImageOverlay: ImageView,
    val edtShopName: TextInputEditText,
) : ViewBinding {
    /**
     * Implements ViewBinding; the JvmName on root's getter keeps that getter from clashing with
     * this method's JVM signature.
     */
    override fun getRoot() = root
    val loadingLayout get() = progressBar
    /**
     * profileImage returns the back button, not userImage.
     */
    val profileImage get() = btnBack
    val phoneText get() = txtUserName
    val showroomText get() = edtMobileNumber
    val firstInput get() = edtShopName
    val secondInput get() = edtWhatsAppNumber
    val thirdInput get() = edtLandmark
    val fourthInput get() = addressInput
    val fifthInput get() = edtEmail
    val nameText get() = edtShopName
    val emailText get() = edtWhatsAppNumber
    val nidText get() = edtLandmark
    val addressText get() = addressInput
    /**
     * Typed as TextView, so callers reach edtEmail only through the TextView API.
     */
    val dobText: TextView get() = edtEmail
    val emailInput get() = deliveryLocationInput
    val passwordInput get() = deliveryLocation
    /**
     * Both container getters return the root, so a visibility change made through either applies
     * to the whole screen.
     */
    val firstInputContainer: View get() = root
    val secondInputContainer: View get() = root
}
