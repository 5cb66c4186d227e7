// Stand-in for React Native's ReactApplication: the application that hands React Native its host.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}
