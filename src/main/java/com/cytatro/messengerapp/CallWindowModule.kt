package com.cytatro.messengerapp

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * CallWindowModule
 *
 * Switches between the two activities of a call:
 *   MainActivity  — renders the Dialog component
 *   CallActivity  — renders the CallScreenApp component
 *
 * moveToBackground()   → brings MainActivity in front of CallActivity.
 * bringToFront()       → reorders CallActivity to the front, or launches it.
 * finishCallActivity() → finishes CallActivity.
 */
class CallWindowModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds a live Activity. Only one is kept, and the last created CallActivity wins.
     */
    companion object {
        /**
         * Set by CallActivity.onCreate() and cleared in onDestroy().
         */
        var callActivityRef: Activity? = null
    }

    override fun getName() = "CallWindowModule"

    // ── moveToBackground ──────────────────────────────────────────────────────

    @ReactMethod
    fun moveToBackground() {
        // Does nothing when no CallActivity is registered.
        val activity = callActivityRef ?: return
        // React methods do not run on the main thread, so the start is posted to the UI thread.
        activity.runOnUiThread {
            val intent = Intent(activity, MainActivity::class.java).apply {
                // REORDER_TO_FRONT raises an existing MainActivity in the task instead of stacking
                // a new one.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            activity.startActivity(intent)
        }
    }

    // ── bringToFront ──────────────────────────────────────────────────────────

    @ReactMethod
    fun bringToFront() {
        val current = callActivityRef
        // If CallActivity is missing, finishing or destroyed, launch a new
        // CallActivity in a new task instead of reordering the old one.
        if (current == null || current.isFinishing || current.isDestroyed) {
            val fallback = Intent(reactContext, CallActivity::class.java).apply {
                // NEW_TASK is required because reactContext is not an Activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            reactContext.startActivity(fallback)
            return
        }
        current.runOnUiThread {
            val intent = Intent(current, CallActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            current.startActivity(intent)
        }
    }

    // ── finishCallActivity ────────────────────────────────────────────────────

    /**
     * Clears the reference and finishes CallActivity on the UI thread.
     */
    @ReactMethod
    fun finishCallActivity() {
        val activity = callActivityRef ?: return
        // Cleared before finish, so calls made before onDestroy already see no activity.
        callActivityRef = null
        activity.runOnUiThread { activity.finish() }
    }
}
