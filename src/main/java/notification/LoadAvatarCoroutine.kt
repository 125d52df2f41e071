/*
 * For a signed-in user, requests the vendor logo into the item's icon and clears the second icon.
 */
package notification

import app.main.jobs.ViewUpdateListener
import app.media.requestWithCallback
import app.model.User
import com.ralnonor.bizli.databinding.NotificationItemBinding

suspend fun loadAvatarCoroutine(userData: User?, binding: NotificationItemBinding) {
    // A null user or token, or a token without the "Bearer " prefix, leaves both icons untouched.
    if (userData != null && userData.token?.startsWith("Bearer ") == true) {
        userData.vendorInfo?.vendorLogo?.requestWithCallback(ViewUpdateListener(binding.icon, 1))
        binding.icon2.setImageResource(0)
    }
}
