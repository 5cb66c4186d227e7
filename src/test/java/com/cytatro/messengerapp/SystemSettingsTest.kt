/*
 * Tests BatteryOptimizationModule and FullScreenIntentModule, both taken from one startReactNative
 * call per test. Answers come back through RecordingPromise. Each opened screen is popped from the
 * shadow application's started-activity queue and must carry FLAG_ACTIVITY_NEW_TASK. The
 * full-screen module is also checked for stopping the WebRTC screen-capture service.
 */
package com.cytatro.messengerapp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.cytatro.messengerapp.StartExample.Companion.named
import com.cytatro.messengerapp.StartExample.Companion.startReactNative
import com.oney.WebRTCModule.MediaProjectionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The battery optimisation and full-screen intent modules, which open system screens. */
@RunWith(RobolectricTestRunner::class)
class SystemSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The package URI the modules are expected to put in their intent data for this app.
     */
    private val packageUri = Uri.parse("package:com.cytatro.messengerapp")
    private lateinit var battery: BatteryOptimizationModule
    private lateinit var fullScreen: FullScreenIntentModule

    @Before
    fun start() {
        val modules = startReactNative(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        battery = modules.named("BatteryOptimizationModule")
        fullScreen = modules.named("FullScreenIntentModule")
    }

    /**
     * Passing null for data asserts that the intent carries no data URI at all.
     */
    private fun assertStartedInNewTask(action: String, data: Uri?) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(action, intent.action)
        assertEquals(data, intent.data)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun batteryCheckResolvesWhatThePowerManagerSaysForThisPackage() {
        val pm = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Only this package is marked as exempt, so a true result shows the module asked about its
        // own package name.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.packageName, true)
        val promise = RecordingPromise()
        battery.isIgnoringBatteryOptimizations(promise)
        assertEquals(true, promise.value)
    }

    @Test
    fun batteryRequestAndSettingsOpenInANewTask() {
        // Starts are popped in call order, so each one is checked right after the call that made
        // it.
        battery.requestIgnoreBatteryOptimizations()
        assertStartedInNewTask(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri)
        battery.openBatteryOptimizationSettings()
        assertStartedInNewTask(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, null)
    }

    @Test
    fun canUseFullScreenIntentResolves() {
        val promise = RecordingPromise()
        fullScreen.canUseFullScreenIntent(promise)
        // The notification service answers (Robolectric's says false); nothing is rejected.
        assertNull(promise.rejectCode)
        // Only the type is checked, because the value comes from the shadow notification service.
        assertTrue(promise.value is Boolean)
    }

    @Test
    fun fullScreenSettingsOpenForThisPackage() {
        fullScreen.openFullScreenIntentSettings()
        assertStartedInNewTask(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, packageUri)
    }

    @Test
    fun fullScreenSettingsFallBackToAppDetailsWhenNothingTakesThem() {
        // Only the app-details intent resolves here; nothing is registered for the full-screen
        // settings action.
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        shadowOf(app.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Details" }
        })
        // With checkActivities on, startActivity throws for intents that nothing resolves. That
        // forces the module onto its app-details fallback.
        shadowOf(app).checkActivities(true)
        fullScreen.openFullScreenIntentSettings()
        assertStartedInNewTask(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
    }

    @Test
    fun stopMediaProjectionStopsTheService() {
        fullScreen.stopMediaProjection()
        // The stopped intent must name the WebRTC screen-capture service by its class.
        assertEquals(ComponentName(app, MediaProjectionService::class.java),
            shadowOf(app).nextStoppedService.component)
    }
}
