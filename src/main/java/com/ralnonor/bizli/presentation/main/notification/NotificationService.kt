/*
 * Turns Firebase data messages into system notifications, with one channel per
 * NotificationCategory created in onCreate. onMessageReceived reads title, body, type, id and
 * image link from the data map and resolves the category. It builds a notification that opens
 * MainActivity with the data as extras, and chat notifications also get an inline reply action
 * handled by NotificationReceiver. A chat message for the conversation already open is not posted
 * but signalled to ConversationFragment. Non-chat messages are stored through mainUseCases. The
 * companion fields keep the id counter and the last title and time across messages.
 */
package com.ralnonor.bizli.presentation.main.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.channelName
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.NotificationEntity
import notification.NotificationCategory
import timber.log.Timber
import usecase.MainUseCases
import util.logObject
import util.stringHtmlDeserialization
import util.toBundle
import util.toImageBitmap

@AndroidEntryPoint
class NotificationService : FirebaseMessagingService() {

    /**
     * Hilt fills this during super.onCreate(), after which onCreate overwrites it, so the instance
     * actually used is the application's account use case.
     */
    @Inject
    lateinit var mainUseCases: MainUseCases

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Missing keys fall back to a "News" title and an empty body, type, id and image link.
        var messageTitle = remoteMessage.data["title"] ?: "News"
        var messageBody = remoteMessage.data["body"] ?: ""
        var pushType = remoteMessage.data["type"] ?: ""
        val notificationId = remoteMessage.data["id"] ?: ""
        val image = remoteMessage.data["image_link"] ?: ""

        var resultBitmap: Bitmap? = null

        // A failed image load is swallowed; the notification then goes out without a large icon or
        // picture style.
        try {
            resultBitmap = image.toImageBitmap(context = this)
        } catch (e: Exception) {}

        // The resolved reference is also the channel id used below, so any type, known or not,
        // ends up on one of the channels created in onCreate.
        var categoryFromType = NotificationCategory.entries.firstOrNull { it.reference == pushType }
            ?: NotificationCategory.Others

        Timber.tag("Firebase Notification Service").d("From: ${remoteMessage.from}")
        Timber.tag("Firebase Notification Service").d("Data: ${remoteMessage.data}")

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Overwrites "type" with the resolved reference, so MainActivity only sees known
        // categories; for example, an unrecognised type arrives as the Others reference.
        // Known types (transaction, order, category, product, chat...) stay as they came.
        val activityData = remoteMessage.data as MutableMap<String, String>
        activityData["type"] = categoryFromType.reference
        intent.putExtras(activityData.toBundle())

        // The request code is this notification's id, so each notification keeps its own extras.
        val pendingIntent = PendingIntent.getActivity(
            this, notificationCounter,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        /** Reply action from notification **/
        val replyLabel = "Reply"
        // The key must match the one NotificationReceiver reads the reply text from.
        val remoteInput = RemoteInput.Builder("text_reply").run {
            setLabel(replyLabel)
            build()
        }

        val replyIntent = Intent(this, NotificationReceiver::class.java).apply {
            // The cast returns the same map as activityData, so notifyId is written into
            // remoteMessage.data itself. The activity extras were bundled before this, but the
            // entity saved at the end is built from this map, with the rewritten type and this
            // extra key.
            val replyData = remoteMessage.data as MutableMap<String, String>
            // The id this notification is posted under below, so the reply cancels it.
            replyData["notifyId"] = notificationCounter.toString()
            putExtras(replyData.toBundle())
        }

        // FLAG_MUTABLE lets the system add the typed reply to the intent. The request code is the
        // notification's id, so each chat's reply action keeps that chat's phone and id.
        val replyPendingIntent: PendingIntent = PendingIntent.getBroadcast(
            this,
            notificationCounter,
            replyIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val action = NotificationCompat.Action.Builder(
            R.drawable.rectangle, replyLabel,
            replyPendingIntent
        )

            // Add the remote input
            .addRemoteInput(remoteInput)
            .build()

        Timber.tag("Firebase Notification Service").d("Message Notification: $remoteMessage")

        val notificationBuilder = NotificationCompat.Builder(
            applicationContext, categoryFromType.reference
        ).apply {
            setContentTitle(messageTitle)
            setSmallIcon(R.drawable.ic_stat_ic_notification)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setColor(ContextCompat.getColor(this@NotificationService, R.color.orange))
            setVibrate(longArrayOf(1000, 500, 1000, 500))
            setContentIntent(pendingIntent)
            setFullScreenIntent(pendingIntent, true)

            // Only chat bodies are HTML-deserialized and given the reply action; other bodies are
            // shown as received.
            if (categoryFromType.reference == "chat") {
                setContentText(messageBody.stringHtmlDeserialization())

                addAction(action)
            } else {
                setContentText(messageBody)
            }

            resultBitmap?.let {
                setLargeIcon(it)
                // Hides the large icon in the expanded view so the picture is not shown twice; the
                // cast picks the Bitmap overload of bigLargeIcon.
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).bigLargeIcon(null as Bitmap?))
            }
        }

        // An empty or non-numeric id gives null, so such a message never counts as the open chat.
        val currentChatId = notificationId.toIntOrNull()
        val isCurrentChatActive = currentChatId != null && currentChatId == ConversationFragment.currentChatId.value

        // No system notification for a chat message whose conversation is open
        if (isCurrentChatActive && categoryFromType == NotificationCategory.Chats) {
            // MainScope runs on the main dispatcher, so the open conversation's state is updated
            // on the main thread.
            MainScope().launch {
                // The message shows in the open conversation instead: its pages reload.
                ConversationFragment.incomingMessage.value = currentChatId
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    /* context = */ this,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // Skip repeated notifications with the same title within two seconds
                if (lastTitle != messageTitle || System.currentTimeMillis() - lastNotifiedTime > 2000) {
                    with(NotificationManagerCompat.from(this)) {
                        with(this) {
                            // Posts under the current counter value, the one the pending intents
                            // and notifyId used, then advances it; the counter only moves when
                            // something is posted.
                            notify(notificationCounter++, notificationBuilder.build())
                        }
                    }
                }
            } else {
                Timber.tag("Firebase Notification Service").d("onMessageReceived: PERMISSION_denied")
            }

            // Updated even when the notification was skipped or permission was denied, so
            // same-titled messages arriving under two seconds apart keep being dropped.
            lastNotifiedTime = System.currentTimeMillis()
            lastTitle = messageTitle

            if (categoryFromType.reference != "chat") {
                // Round-trips the data map through JSON to fill NotificationEntity from matching
                // keys. The topic is the sender with its "/topics/" prefix removed, for example
                // "/topics/news" becomes "news". Chat messages are not stored.
                Gson().fromJson(Gson().toJson(remoteMessage.data), NotificationEntity::class.java).run {
                    logObject(this)
                    mainUseCases.saveNotification(
                        copy(isSeen = false, topic = remoteMessage.from.toString().removePrefix("/topics/"))
                    )
                }
            }
        }


    }

    override fun onNewToken(token: String) {
        Timber.tag("Firebase Notification Service").d("Refreshed token received")
    }

    override fun onCreate() {
        super.onCreate()
        // No Hilt here: pushes are stored through the app's AccountUseCase, which stamps the time.
        mainUseCases = BizliCableApplication.application.appRepository.accountUseCase
        // Channels exist only from API 26; creating a channel that already exists does not reset
        // the user's settings for it, so this can run on every service creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // One channel per notification category
            NotificationCategory.entries.forEach { category ->
                Timber.tag("Firebase Notification Service").d("onCreate NotificationService: $category")
                val channel = NotificationChannel(
                    category.reference, category.channelName(), NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                manager.createNotificationChannel(channel)
            }
        }
    }

    companion object {
        /**
         * Static state shared by every message in the process; it starts again at 0 and empty when
         * the process restarts.
         */
        var notificationCounter = 0
        var lastNotifiedTime = 0L
        var lastTitle = ""
    }
}
