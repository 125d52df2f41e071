/*
 * Fills the navigation header with the signed-in user's name and, when an image value is present,
 * starts loading it into the header image view.
 */
package app.main.jobs

import android.widget.ImageView
import android.widget.TextView
import app.media.requestWithCallback
import app.model.User
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity

class HeaderUpdater(
    private val userInfo: User?,
    private val activity: MainActivity,
) {
    fun update() {
        // A null user, a null token, or a token without the Bearer prefix leaves the header
        // untouched.
        if (userInfo?.token?.startsWith("Bearer ") != true) return
        val name = activity.navHeaderView.findViewById<TextView>(R.id.user_name)
        name.text = userInfo.name
        val image = activity.navHeaderView.findViewById<ImageView>(R.id.user_image)
        // A null or empty image skips the request, so the image view keeps whatever it showed
        // before.
        if (userInfo.image?.isNotEmpty() == true) {
            userInfo.image.requestWithCallback(ViewUpdateListener(image, 1))
        }
    }
}
