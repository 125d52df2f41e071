package com.ralnonor.bizli.presentation.main.notification

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import data.NotificationHandler
import di.AppModule
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.logData

@AndroidEntryPoint
class NotificationReceiver : BroadcastReceiver() {

    @Inject
    lateinit var notificationHandler: NotificationHandler

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val extras = intent.extras
        // The "phone" and "notifyId" keys come from the reply intent extras built in
        // NotificationService.
        val phoneIntent = extras?.getString("phone")
        val idIntent = extras?.getString("notifyId")

        val remoteInput = RemoteInput.getResultsFromIntent(intent)

        logData(extras, "NotificationReceiver")
        logData(remoteInput, "NotificationReceiver")

        // Null when the intent did not come from the inline reply action; then nothing is sent.
        remoteInput?.let {
            // A missing "text_reply" value becomes the literal text "null" through toString().
            val input = it.getCharSequence("text_reply").toString()
            logData(input, "NotificationReceiver")

            val apiService = AppModule.provideApiService()
            // Send the inline reply in the background
            MainScope().launch(Dispatchers.IO) {
                notificationHandler.sendReply(apiService, phoneIntent, input, idIntent, context)
            }
        }
    }
}
