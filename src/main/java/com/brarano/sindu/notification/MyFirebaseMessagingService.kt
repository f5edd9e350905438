/*
 * Receives Firebase Cloud Messaging callbacks and turns messages that carry a notification payload
 * into a system notification. Tapping the notification opens SplashActivity. A song entry in the
 * message data rides along as the song extra that FCMService.getNotificationData parses. New
 * tokens are only logged.
 */
package com.brarano.sindu.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brarano.sindu.R
import com.brarano.sindu.activities.splash.SplashActivity
import android.util.Log
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFBMessagingService"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e(TAG, "onNewToken calling ->")
        Log.d(TAG, "onNewToken : $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.e(TAG, "onMessageReceived calling ->")
        Log.d(TAG, "From: " + remoteMessage.from)

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
        }

        val context: Context = this
        val intent = Intent(context, SplashActivity::class.java)
        // With both flags, an existing SplashActivity at the top of the task receives the intent
        // instead of a new instance being created, and any activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // The key matches the one FCMService reads, so the song JSON string passes through
        // unchanged.
        if (remoteMessage.data.containsKey("song")) {
            intent.putExtra("song", remoteMessage.data["song"])
            Log.d(TAG, "event available")
        }
        // The fixed request code plus FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent whose extras are replaced by the latest message. Tapping an older
        // notification therefore delivers the newest song.
        val pendingIntent = PendingIntent.getActivity(context, 2222, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Android reads this pattern as a 500 ms delay, then vibrate 500, pause 500, vibrate 500
        // and pause 500.
        val pattern = longArrayOf(500, 500, 500, 500, 500)
        val mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_new)

        // data-only messages carry no notification payload to show
        val notification = remoteMessage.notification ?: return
        val mNotificationBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_new)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setVibrate(pattern)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
                .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Ids are drawn from 0 to 9998, so notifications usually appear side by side; a repeated
        // id replaces the earlier notification.
        notificationManager.notify(Random().nextInt(9999), mNotificationBuilder.build())
    }
}
