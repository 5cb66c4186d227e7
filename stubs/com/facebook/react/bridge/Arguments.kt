// Stand-in for React Native's Arguments: makes the arrays and maps handed to JavaScript.
package com.facebook.react.bridge

object Arguments {
    fun createArray() = WritableArray()

    fun createMap() = WritableMap()
}
