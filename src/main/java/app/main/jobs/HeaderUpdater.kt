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
        // Only a token with the "Bearer " prefix counts as signed in; otherwise the header stays
        // untouched.
        if (userInfo?.token?.startsWith("Bearer ") != true) return
        val name = activity.headerView.findViewById<TextView>(R.id.user_name)
        name.text = userInfo.name
        val image = activity.headerView.findViewById<ImageView>(R.id.user_image)
        // With a null or empty image, the header image view is neither requested nor changed.
        if (userInfo.image?.isNotEmpty() == true) {
            requestWithCallback(userInfo.image, MainContentsCallback(image, 1))
        }
    }
}
