/*
 * Holds, as one shared instance, a song delivered with a push notification and plays it later.
 * getNotificationData parses the song JSON from a launch Intent into songInNotification and resets
 * isUsedNotificationSong. In debug mode it loads a bundled sample instead. playSongInNotification
 * then hands that song to the media player once and sets the flag, so repeat calls do nothing.
 * Callers must parse before playing, and hasNotificationSong tells them whether there is anything
 * to play.
 */
package com.brarano.sindu.notification

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.brarano.sindu.MyApp
import com.brarano.sindu.R
import com.brarano.sindu.audioService.MedialPlayer
import com.brarano.sindu.models.Song
import com.brarano.sindu.services.AnalyticsLogs
import com.brarano.sindu.util.JsonSamples
import kotlin.jvm.JvmStatic

class FCMService private constructor() {
    var gson: Gson = Gson()
    var songInNotification: Song? = null
    /**
     * True once the current notification song has been handed to the player; only a new parse sets
     * it back to false.
     */
    var isUsedNotificationSong = false

    /**
     * When true, getNotificationData ignores the intent and loads the bundled sample song instead.
     */
    var debug = false

    fun subscribeToTopic(topic: String?) {
        // The !! makes a null topic throw here, before any subscription request is made.
        FirebaseMessaging.getInstance().subscribeToTopic(topic!!)
                .addOnCompleteListener { task ->
                    Log.d(TAG, "sub success")
                    if (!task.isSuccessful) {
                        Log.e(TAG, "sub failed")
                    }
                }
    }

    fun getNotificationData(intent: Intent) {
        // Debug mode returns before any analytics call, so sample loads are never logged as
        // notification opens.
        if (debug) {
            debugNotificationData()
            return
        }
        if (intent.extras == null)
            return
        try {
            // Extras are known to be non-null here; a launch without a song key leaves the earlier
            // song and its flag unchanged.
            if (intent.extras?.containsKey("song")!!) {
                Crashlytics.log("have notification Data")
                Log.d(TAG, "has payload data")
                val songS = intent.getStringExtra("song")
                Log.d(TAG, "song Data \n $songS")
                // The flag is cleared after parsing. If parsing throws, the earlier song stays
                // and keeps its used mark.
                songInNotification = gson.fromJson(songS, Song::class.java)
                isUsedNotificationSong = false
                Log.d(TAG, "playSongInNotification in getNotificationData")
                // Runs only after a successful parse, so the event describes the newly stored
                // song.
                pushNotificationSongAnalytics()
            } else
                Log.e(TAG, "No payload data")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun pushNotificationSongAnalytics() {
        try {
            // A parse that yields null leaves no song to report, so no event is sent.
            if (songInNotification == null)
                return
            val data = HashMap<String, String>()
            data["song_id"] = songInNotification!!.id.toString()
            // Example: a song with a null name is logged with song_name "no_name", while song_id
            // is always taken from id.
            data["song_name"] = songInNotification?.name ?: "no_name"
            Log.e(TAG, "pushNotificationSongAnalytics data song : " + songInNotification?.name)
            AnalyticsLogs.getInstance()
                    .showLog(MyApp.getAppContext(), data, "notification_song_open")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "Error on analytics data")
        }

    }


    fun playSongInNotification() {
        if (isUsedNotificationSong) {
            Log.d(TAG, "used Notification song")
            return
        }
        try {
            Log.d(TAG, "playSongInNotification called")
            // If the player is not ready or no song was parsed, the flag stays false, so a later
            // call can still play it.
            if (MedialPlayer.getInstance().isPlayerInitialized && songInNotification != null) {
                // skip if the notification song is already the one playing
                if (MedialPlayer.getInstance().audioService.nowPlayingSong != null && MedialPlayer.getInstance().audioService.nowPlayingSong.id == songInNotification!!.id) {
                    Log.d(TAG, "Song is in now playing")
                    return
                }
                Log.d(TAG, "Started playing song in notification")
                MedialPlayer.getInstance().audioService.player.playWhenReady = true
                MedialPlayer.getInstance().audioService.playNext(songInNotification!!)
                // The follow-up call is posted to the main looper. It runs on the main thread 350
                // ms after the song was passed to playNext, whichever thread called this method.
                Handler(Looper.getMainLooper()).postDelayed({ MedialPlayer.getInstance().audioService.playNext() }, 350)
                // This is set only after both player calls were issued; an exception above leaves
                // it false.
                isUsedNotificationSong = true
            } else
                Log.e(TAG, "Player not initialized .....")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun hasNotificationSong(): Boolean {
        return songInNotification != null
    }

    fun debugNotificationData() {
        try {
            val s = JsonSamples.getJson(MyApp.context, R.raw.song)
            Log.d(TAG, "debugNotificationData -> song Data \n $s")
            isUsedNotificationSong = false
            songInNotification = gson.fromJson(s, Song::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "debugNotificationData")
        }

    }

    companion object {
        private val TAG = "FCMService"
        private var fcmService: FCMService? = null
        @JvmStatic
        val instance: FCMService
            get() {
                // The instance is created on first access and then reused, so the song and flags
                // are shared by every caller of instance.
                if (fcmService == null)
                    fcmService = FCMService()
                return fcmService!!
            }
    }

}
