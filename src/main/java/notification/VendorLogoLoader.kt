package notification

import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import com.google.gson.Gson
import com.ralnonor.bizli.databinding.NotificationItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A product notification's icon: reads the stored user, then on the main thread shows the vendor
 * logo (loadAvatarCoroutine), or clears the icon when there is no user or the read fails.
 */
class VendorLogoLoader(private val store: PreferenceStore, private val binding: NotificationItemBinding) {
    suspend operator fun invoke() {
        try {
            val s = store.holder.read("userData")
            AppLogger.log("readObject ${s != null}")
            if (s != null) {
                val userData = Gson().fromJson(s, User::class.java)
                withContext(Dispatchers.Main) { loadAvatarCoroutine(userData, binding) }
            } else {
                withContext(Dispatchers.Main) { imageClearCoroutine(binding) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { imageResetCoroutine(binding) }
        }
    }
}
