package com.cytatro.messengerapp

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes the audio, battery, full-screen intent and share modules to JavaScript. It provides no
 * native views.
 */
class AppModulesPackage : ReactPackage {
    override fun createNativeModules(
        context: ReactApplicationContext
    ): List<NativeModule> = listOf(
        AudioRouteModule(context),
        BatteryOptimizationModule(context),
        FullScreenIntentModule(context),
        ShareIntentModule(context)
    )

    override fun createViewManagers(
        context: ReactApplicationContext
    ): List<ViewManager<*, *>> = emptyList()
}
