/*
 * Exposes promise-based calls to React Native that send call audio to the built-in loudspeaker or
 * earpiece, or put it back to normal. routeToSpeaker and routeToEarpiece both go through
 * applyRoute. It sets communication mode, picks a matching communication device on API 31 and up,
 * and also sets the deprecated speakerphone flag. Its result is true if either path appears to
 * have taken effect. Each system call sits in its own try, so one failing step does not stop the
 * later ones, and safeRun turns anything that still escapes into false.
 */
package com.cytatro.messengerapp

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AudioRouteModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AudioRouteModule"

    @ReactMethod
    fun routeToSpeaker(promise: Promise) {
        // Resolves applyRoute's true or false, and also false if anything throws inside it.
        promise.resolve(safeRun(false) { applyRoute(useSpeaker = true) })
    }

    @ReactMethod
    fun routeToEarpiece(promise: Promise) {
        promise.resolve(safeRun(false) { applyRoute(useSpeaker = false) })
    }

    @ReactMethod
    fun resetRoute(promise: Promise) {
        // On success this resolves null. It resolves false only if something escapes the inner try
        // blocks.
        promise.resolve(safeRun<Any?>(false) {
            // With no AudioManager this resolves null, the same value as a successful reset.
            val am = getAudioManager() ?: return@safeRun null
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    am.clearCommunicationDevice()
                }
            } catch (_: Exception) {
            }

            // Runs on every API level, after the device is cleared, so older devices also leave
            // speaker mode.
            setSpeakerphoneOnCompat(am, false)
            try {
                am.mode = AudioManager.MODE_NORMAL
            } catch (_: Exception) {
            }
            null
        })
    }

    private fun applyRoute(useSpeaker: Boolean): Boolean {
        val am = getAudioManager() ?: return false

        try {
            // The mode is set first so the device choice and the speakerphone flag below apply
            // while in call-audio mode.
            am.mode = AudioManager.MODE_IN_COMMUNICATION
        } catch (_: Exception) {
        }

        var communicationOk = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // Drops any earlier device choice before a new one is picked.
                am.clearCommunicationDevice()
            } catch (_: Exception) {
            }
            val desiredType = if (useSpeaker) {
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            } else {
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
            }

            val device = try {
                am.availableCommunicationDevices.firstOrNull { it.type == desiredType }
            } catch (_: Exception) {
                null
            }
            // True only when a device of the wanted type exists and setCommunicationDevice returns
            // true; no match gives false.
            communicationOk = device?.let {
                try {
                    am.setCommunicationDevice(it)
                } catch (_: Exception) {
                    false
                }
            } ?: false
        }

        // Applied on every API level, as a second path beside the communication device.
        setSpeakerphoneOnCompat(am, useSpeaker)

        // Example: on API 31, if setCommunicationDevice fails but the speakerphone flag then reads
        // true, the speaker route still returns true; for the earpiece, success means the flag
        // reads off.
        return if (useSpeaker) {
            communicationOk || isSpeakerphoneEnabled(am)
        } else {
            communicationOk || !isSpeakerphoneEnabled(am)
        }
    }

    private fun getAudioManager(): AudioManager? =
        reactContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private fun setSpeakerphoneOnCompat(am: AudioManager, enabled: Boolean) {
        try {
            @Suppress("DEPRECATION")
            am.isSpeakerphoneOn = enabled
        } catch (_: Exception) {
        }
    }

    /**
     * A read that throws counts as off, so the earpiece route then reports success.
     */
    private fun isSpeakerphoneEnabled(am: AudioManager): Boolean =
        try {
            @Suppress("DEPRECATION")
            am.isSpeakerphoneOn
        } catch (_: Exception) {
            false
        }

    /**
     * Catches Throwable, not only Exception, so errors also turn into the default.
     */
    private inline fun <T> safeRun(default: T, block: () -> T): T = try {
        block()
    } catch (_: Throwable) {
        default
    }
}
