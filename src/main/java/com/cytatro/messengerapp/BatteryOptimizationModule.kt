/*
 * Lets JS check whether the app is exempt from battery optimizations and open the system screens
 * that change this. The check resolves a Boolean or rejects. The two launch calls return nothing
 * and swallow any failure, so JS learns nothing about whether a screen opened.
 */
package com.cytatro.messengerapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class BatteryOptimizationModule(private val ctx: ReactApplicationContext) :
    ReactContextBaseJavaModule(ctx) {
    override fun getName() = "BatteryOptimizationModule"

    @ReactMethod
    fun isIgnoringBatteryOptimizations(promise: Promise) {
        try {
            // A failed cast or query lands in the catch and rejects with BATTERY_OPT_CHECK_ERROR.
            val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            val result = pm.isIgnoringBatteryOptimizations(ctx.packageName)
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("BATTERY_OPT_CHECK_ERROR", e)
        }
    }

    @ReactMethod
    fun openBatteryOptimizationSettings() {
        try {
            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            // NEW_TASK is needed because the launch comes from the application context, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (_: Exception) {}
    }

    @ReactMethod
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                // The package URI names this app, so the request concerns it alone.
                data = Uri.parse("package:${ctx.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        } catch (_: Exception) {}
    }
}
