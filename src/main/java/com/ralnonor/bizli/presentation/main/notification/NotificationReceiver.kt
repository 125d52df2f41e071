/*
 * Handles the inline reply typed into a chat notification. It takes the phone and notifyId extras
 * that NotificationService attached to the reply intent and reads the text under the "text_reply"
 * remote input key. These go, with the stored preferences and this receiver, to
 * readUserDataCoroutine on the IO dispatcher.
 */
package com.ralnonor.bizli.presentation.main.notification

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import app.api.calls.ApiMessageRepository
import app.repository.MessageRepository
import app.store.AppPreferences
import com.ralnonor.bizli.BizliCableApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notification.readUserDataCoroutine
import util.logData

@AndroidEntryPoint
class NotificationReceiver : BroadcastReceiver() {

    /** The chat calls the inline reply is sent through. */
    val messageRepository: MessageRepository by lazy { ApiMessageRepository(BizliCableApplication.application.api) }

    override fun onReceive(context: Context, intent: Intent) {

        val extras = intent.extras
        val phone = extras?.getString("phone")
        val notifyId = extras?.getString("notifyId")

        // Null when the broadcast carries no remote input results; then only the extras are logged
        // and nothing is sent.
        val remoteInput = RemoteInput.getResultsFromIntent(intent)

        logData(extras, "NotificationReceiver")
        logData(remoteInput, "NotificationReceiver")

        remoteInput?.let {
            val input = it.getCharSequence("text_reply").toString()
            logData(input, "NotificationReceiver")

            // Send the inline reply in the background
            MainScope().launch(Dispatchers.IO) {
                readUserDataCoroutine(AppPreferences.store(), this@NotificationReceiver, phone, input, notifyId, context)
            }
        }
    }
}
