/*
 * Tests CallWindowModule and CallActivity under Robolectric. Setting up a CallActivity stores it
 * in the static CallWindowModule.callActivityRef. The module's methods start activities or finish
 * the registered one depending on that reference. Each launch is read back from the shadow
 * application's started-activity queue. Because the reference is static, setup clears it before
 * each test.
 */
package com.cytatro.messengerapp

import android.content.Intent
import android.view.WindowManager.LayoutParams
import com.cytatro.messengerapp.StartExample.Companion.named
import com.cytatro.messengerapp.StartExample.Companion.startReactNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallWindowTest {
    private lateinit var module: CallWindowModule

    @Before
    fun start() {
        // The static reference outlives a test; without clearing it, one test's CallActivity would
        // change another test's launch flags.
        CallWindowModule.callActivityRef = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        module = startReactNative(main).named("CallWindowModule")
    }

    /**
     * Pops the next activity start, then checks its target class and that the given flag is among
     * its flags.
     */
    private fun assertStarted(activity: Class<*>, flag: Int) {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(activity.name, intent.component?.className)
        assertTrue(intent.flags and flag != 0)
    }

    @Test
    fun callActivityShowsOverTheLockScreenAndRegistersItself() {
        val call = Robolectric.buildActivity(CallActivity::class.java).setup().get()
        // Masking keeps only these four bits, so every one must be set while other window flags
        // are ignored.
        val flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED or LayoutParams.FLAG_DISMISS_KEYGUARD or
            LayoutParams.FLAG_KEEP_SCREEN_ON or LayoutParams.FLAG_TURN_SCREEN_ON
        assertEquals(flags, call.window.attributes.flags and flags)
        assertSame(call, CallWindowModule.callActivityRef)
        // The call screen runs its own JavaScript component, not MainActivity's Dialog.
        assertEquals("CallScreenApp", call.reactActivityDelegate.mainComponentName)
    }

    @Test
    fun bringToFrontLaunchesANewTaskWithoutALiveCallActivityAndReordersOtherwise() {
        // No CallActivity is registered yet, so the module must start one in a new task.
        module.bringToFront()
        assertStarted(CallActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)

        // Setting one up registers it, so the second call must reorder the live activity to the
        // front instead.
        Robolectric.buildActivity(CallActivity::class.java).setup()
        module.bringToFront()
        assertStarted(CallActivity::class.java, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    @Test
    fun moveToBackgroundBringsMainActivityForward() {
        Robolectric.buildActivity(CallActivity::class.java).setup()
        module.moveToBackground()
        assertStarted(MainActivity::class.java, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    @Test
    fun finishCallActivityClearsTheReferenceAndFinishesIt() {
        // Setting up this activity registers it; finishCallActivity must both finish it and drop
        // the reference.
        val call = Robolectric.buildActivity(CallActivity::class.java).setup().get()
        module.finishCallActivity()
        assertNull(CallWindowModule.callActivityRef)
        assertTrue(call.isFinishing)
    }

    @Test
    fun destroyingAnOlderCallActivityKeepsTheNewerRegistered() {
        // Older registers first and newer then replaces it; destroying older must not clear
        // newer's entry.
        val older = Robolectric.buildActivity(CallActivity::class.java).setup()
        val newer = Robolectric.buildActivity(CallActivity::class.java).setup().get()
        older.destroy()
        assertSame(newer, CallWindowModule.callActivityRef)
    }
}
