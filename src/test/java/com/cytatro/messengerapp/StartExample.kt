package com.cytatro.messengerapp

import android.app.Activity
import android.content.pm.ActivityInfo
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, the Android host here, and does React Native's part: it makes
 * the ReactApplicationContext, tells it the activity in front and creates the native modules from
 * MainApplication's packages. Run it with `mvn -B test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val modules = startReactNative(activity)
        println("main component: ${activity.reactActivityDelegate.mainComponentName}")
        println("locked to portrait: " +
            (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
        modules.forEach { println("native module: ${it.getName()}") }
    }

    companion object {
        /** React Native's part of the start: the modules, made as it makes them, with [activity] in front. */
        fun startReactNative(activity: Activity): List<NativeModule> {
            val host = (activity.application as ReactApplication).reactNativeHost
            val context = ReactApplicationContext(host.application)
            context.onHostResume(activity)
            return host.getPackages().flatMap { it.createNativeModules(context) }
        }

        /** The module JavaScript reaches under [name]. */
        inline fun <reified T : NativeModule> List<NativeModule>.named(name: String): T =
            single { it.getName() == name } as T
    }
}
