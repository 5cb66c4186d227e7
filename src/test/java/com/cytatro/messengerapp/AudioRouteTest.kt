/*
 * Tests AudioRouteModule against Robolectric's shadow AudioManager. Each test starts MainActivity,
 * creates the modules as React Native would and picks the audio module by name. It calls the
 * module's promise methods through RecordingPromise, then checks the manager's mode, communication
 * device and speakerphone flag. The shadow's list of available communication devices decides which
 * routing path the module takes.
 */
package com.cytatro.messengerapp

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.cytatro.messengerapp.StartExample.Companion.named
import com.cytatro.messengerapp.StartExample.Companion.startReactNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AudioRouteTest {
    private lateinit var module: AudioRouteModule
    /**
     * The tests read every routing result from this manager, not from the module.
     */
    private val am = RuntimeEnvironment.getApplication()
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Before
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        module = startReactNative(main).named("AudioRouteModule")
    }

    /**
     * A shadow device that carries only a type; the tests tell speaker from earpiece by type
     * alone.
     */
    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    /**
     * Runs a module method that takes a promise and returns what it resolved with. A rejection
     * leaves null, so assertEquals(true, ...) also fails on rejection.
     */
    private fun call(method: (RecordingPromise) -> Unit) = RecordingPromise().also(method).value

    @Test
    fun routesToTheListedSpeakerOrEarpieceInCallMode() {
        // With both devices listed, the module can choose a communication device instead of
        // falling back to the speakerphone flag.
        shadowOf(am).setAvailableCommunicationDevices(listOf(
            device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE), device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))

        assertEquals(true, call(module::routeToSpeaker))
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, am.communicationDevice?.type)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.mode)

        assertEquals(true, call(module::routeToEarpiece))
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, am.communicationDevice?.type)
        // isSpeakerphoneOn is deprecated, but it is still the flag that the fallback path sets.
        @Suppress("DEPRECATION")
        assertFalse(am.isSpeakerphoneOn)
    }

    @Test
    fun speakerWithNoListedDeviceFallsBackToTheSpeakerphoneFlag() {
        // No devices are listed, so the module still resolves true but leaves the communication
        // device unset.
        assertEquals(true, call(module::routeToSpeaker))
        assertNull(am.communicationDevice)
        @Suppress("DEPRECATION")
        assertTrue(am.isSpeakerphoneOn)
    }

    @Test
    fun resetRouteReturnsToNormalModeWithTheSpeakerOff() {
        shadowOf(am).setAvailableCommunicationDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        call(module::routeToSpeaker)

        // resetRoute resolves with no value; the mode and both speaker routes must be undone.
        assertNull(call(module::resetRoute))
        assertEquals(AudioManager.MODE_NORMAL, am.mode)
        assertNull(am.communicationDevice)
        @Suppress("DEPRECATION")
        assertFalse(am.isSpeakerphoneOn)
    }
}
