/*
 * Reads the stored user JSON from preferences, parses it into a User and subscribes to topics for
 * that user on the main thread. When nothing is stored, no subscription happens. If reading or
 * parsing throws, topics are subscribed with a null user instead.
 */
package app.main.jobs

import json.JsonParser
import app.util.AppLogger
import app.model.User
import app.store.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStoredUserCoroutine(
    private val preferencesHolder: PreferenceStore
) {
    suspend operator fun invoke() {
        try {
            val userValue = preferencesHolder.holder.read("userData")
            // The log records only whether a value exists, never its content.
            AppLogger.log("readObject " + if (userValue != null) "<stored>" else "null")
            
            val userData = if (userValue != null) {
                JsonParser().parse(User::class.java, userValue)
            } else {
                null
            }
            
            withContext(Dispatchers.Main) {
                userData?.let { 
                    SubscribeTopicsLambda(it)()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                SubscribeTopicsLambda(null)()
            }
        }
    }
}
