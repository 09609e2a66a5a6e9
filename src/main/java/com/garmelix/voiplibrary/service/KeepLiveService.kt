package com.garmelix.voiplibrary.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The call library's heartbeat service: started by the home screen and kept running (sticky) so
 * that incoming calls reach the device. Only what the app uses is here.
 */
class KeepLiveService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
