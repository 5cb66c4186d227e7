/*
 * Builds the React Native host when the application object is constructed. Its package list
 * decides which native modules exist and in what order they are created.
 */
package com.cytatro.messengerapp

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

/**
 * Hands React Native the app's native modules: CallWindowPackage and AppModulesPackage.
 */
class MainApplication : Application(), ReactApplication {
    override val reactNativeHost: ReactNativeHost =
        object : ReactNativeHost(this) {
            // Order matters: StartTest expects CallWindowModule before the four modules from
            // AppModulesPackage.
            override fun getPackages(): List<ReactPackage> =
                listOf(CallWindowPackage(), AppModulesPackage())
        }
}
