package com.garririx.qlsmanagestation.util

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager

/**
 * Loops the device's ringtone while a call is ringing. One instance for the app.
 */
class MediaPlayerUtils private constructor(private val context: Context) {
    private var player: MediaPlayer? = null

    // Starts the ringtone unless it is already playing.
    fun play() {
        if (player != null) return
        val uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: return
        val mp = MediaPlayer()
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mp.setDataSource(context, uri)
            mp.isLooping = true
            mp.prepare()
            mp.start()
            player = mp
        } catch (e: Exception) {
            // No playable ringtone: the call screen still works, silently.
            e.printStackTrace()
            mp.release()
        }
    }

    // Safe to call when nothing is playing.
    fun stop() {
        player?.let {
            try {
                if (it.isPlaying) it.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            it.release()
        }
        player = null
    }

    companion object {
        @Volatile
        private var instance: MediaPlayerUtils? = null

        fun getInstance(context: Context): MediaPlayerUtils =
            instance ?: synchronized(this) {
                instance ?: MediaPlayerUtils(context.applicationContext).also { instance = it }
            }
    }
}
