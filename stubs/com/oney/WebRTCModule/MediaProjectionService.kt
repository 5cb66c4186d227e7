// Stand-in for react-native-webrtc's MediaProjectionService, the foreground service that keeps
// screen capture going. The library is built on React Native and org.webrtc, neither of which is
// served here; this service captures nothing, and abort stops it as the library's does.
package com.oney.WebRTCModule

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class MediaProjectionService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun abort(context: Context) {
            context.stopService(Intent(context, MediaProjectionService::class.java))
        }
    }
}
