// Stand-in for React Native's DefaultNewArchitectureEntryPoint: this build has no new
// architecture (Fabric) renderer, so it is off.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
    val fabricEnabled: Boolean = false
}
