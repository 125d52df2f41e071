package notification

import android.widget.ImageView
import app.main.jobs.ViewUpdateListener
import app.media.requestWithCallback
import app.model.User
import databinding.ProductFragmentBinding

suspend fun loadAvatarCoroutine(userData: User?, binding: ProductFragmentBinding) {
    // Only a user whose token starts with "Bearer " gets the logo request.
    if (userData != null && userData.token?.startsWith("Bearer ") == true) {
        requestWithCallback(
            userData.vendorInfo?.vendorLogo,
            ViewUpdateListener(binding, 2)
        )
        (binding.avatar as ImageView).setImageResource(0)
    }
}
