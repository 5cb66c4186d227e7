// Stand-in for React Native's WritableArray, here an array of maps, the only kind the modules push.
package com.facebook.react.bridge

class WritableArray {
    private val maps = mutableListOf<WritableMap?>()

    fun pushMap(map: WritableMap?) {
        maps.add(map)
    }

    fun getMap(index: Int): WritableMap? = maps[index]

    fun size(): Int = maps.size
}
