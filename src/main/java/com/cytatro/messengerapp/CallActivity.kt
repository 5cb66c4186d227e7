package com.cytatro.messengerapp

import android.os.Bundle
import android.view.WindowManager
import com.facebook.react.ReactActivity

/**
 * CallActivity — separate Activity that renders the call screen.
 *
 * Shows over the lock screen, turns the screen on and keeps it on.
 */
class CallActivity : ReactActivity() {

    /**
     * Must match the JavaScript component registered as "CallScreenApp".
     */
    override fun getMainComponentName(): String = "CallScreenApp"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        // Register this Activity in the companion so CallWindowModule can reach it
        CallWindowModule.callActivityRef = this
    }

    /**
     * Clears the ref only if it still points here, so an older instance cannot unset a newer
     * CallActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clear companion ref if this is the active Activity
        if (CallWindowModule.callActivityRef == this) CallWindowModule.callActivityRef = null
    }
}
