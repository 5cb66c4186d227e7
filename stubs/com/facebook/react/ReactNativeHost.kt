// Stand-in for React Native's ReactNativeHost: holds the application and the packages whose
// native modules React Native creates.
package com.facebook.react

import android.app.Application

abstract class ReactNativeHost(val application: Application) {
    abstract fun getPackages(): List<ReactPackage>
}
