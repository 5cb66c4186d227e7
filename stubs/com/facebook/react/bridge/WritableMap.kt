// Stand-in for React Native's WritableMap, here a map of strings, the only kind the modules put.
package com.facebook.react.bridge

class WritableMap {
    private val strings = mutableMapOf<String, String?>()

    fun putString(key: String, value: String?) {
        strings[key] = value
    }

    fun getString(key: String): String? = strings[key]
}
