/*
 * Checks start-up wiring. The Robolectric application must be MainApplication, and MainActivity
 * must show the Dialog component locked to portrait. startReactNative must yield the five modules
 * in package order. The tests also cover orientation on a wide screen and that a new intent
 * replaces the activity's intent.
 */
package com.cytatro.messengerapp

import android.content.Intent
import android.content.pm.ActivityInfo
import com.cytatro.messengerapp.StartExample.Companion.startReactNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startsMainActivityWithDialogAndEveryModule() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Dialog", activity.reactActivityDelegate.mainComponentName)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Order follows getPackages: CallWindowPackage's module first, then AppModulesPackage's
        // four in their listOf order.
        assertEquals(
            listOf("CallWindowModule", "AudioRouteModule", "BatteryOptimizationModule",
                "FullScreenIntentModule", "ShareIntentModule"),
            startReactNative(activity).map { it.getName() })
    }

    @Test
    @Config(qualifiers = "sw800dp")
    fun tabletIsNotLockedToPortrait() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun newIntentReplacesTheActivityIntent() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Delivering a new intent to the running activity must make it the activity's current
        // intent, rather than keeping the launch intent.
        controller.newIntent(intent)
        assertSame(intent, controller.get().intent)
    }
}
