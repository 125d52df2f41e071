/*
 * Loads the stored user record and passes the reply on the main thread. A stored record goes to
 * the signed-in path, no record goes to the fallback, and a failure while reading or parsing goes
 * to the error handler.
 */
package notification

import android.content.Context
import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun readUserDataCoroutine(
    store: PreferenceStore,
    receiver: NotificationReceiver,
    phone: String?,
    reply: String?,
    payload: String?,
    context: Context
) {
    try {
        val s = store.holder.read("userData")
        // Logs only whether a value was found, never its contents.
        AppLogger.log("readObject ${s != null}")
        if (s != null) {
            // replyIfSignedIn takes a nullable User, so a null parse result just skips the reply.
            val userData = Gson().fromJson(s, User::class.java)
            withContext(Dispatchers.Main) {
                replyIfSignedIn(userData, receiver, phone, reply, payload, context)
            }
        } else {
            withContext(Dispatchers.Main) {
                receiverFallbackCoroutine(receiver, phone, reply, payload, context)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            receiverErrorCoroutine(receiver, phone, reply, payload, context)
        }
    }
}
