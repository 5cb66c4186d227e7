/*
 * Reports whether the app may use full-screen intent notifications, opens the settings screen that
 * grants this, and stops the screen-capture service. Below API 34 the check resolves true without
 * asking. From 34 on it asks NotificationManager and rejects with FSI_CHECK_ERROR on an exception.
 * The settings opener tries the per-app full-screen-intent screen first and falls back to the app
 * details screen.
 */
package com.cytatro.messengerapp

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.oney.WebRTCModule.MediaProjectionService

class FullScreenIntentModule(private val ctx: ReactApplicationContext) :
    ReactContextBaseJavaModule(ctx) {
    override fun getName() = "FullScreenIntentModule"

    @ReactMethod
    fun canUseFullScreenIntent(promise: Promise) {
        try {
            // UPSIDE_DOWN_CAKE is API 34; earlier versions have no canUseFullScreenIntent query,
            // so the permission is treated as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                promise.resolve(true)
                return
            }
            val nm = ctx.getSystemService(NotificationManager::class.java)
            val result = nm.canUseFullScreenIntent()
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("FSI_CHECK_ERROR", e)
        }
    }

    // Aborts the screen-capture MediaProjectionService.
    @ReactMethod
    fun stopMediaProjection() {
        MediaProjectionService.abort(ctx)
    }

    @ReactMethod
    fun openFullScreenIntentSettings() {
        val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
            data = Uri.parse("package:${ctx.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // If this screen cannot be started, for example when no activity handles the action,
            // the catch opens the app details screen instead.
            ctx.startActivity(intent)
        } catch (_: Exception) {
            // fallback: open app info
            val fallback = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The fallback uses the same package URI and NEW_TASK flag as the first intent.
                data = Uri.parse("package:${ctx.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(fallback)
        }
    }
}
