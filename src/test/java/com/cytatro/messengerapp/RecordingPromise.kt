package com.cytatro.messengerapp

import com.facebook.react.bridge.Promise

/** The promise a JavaScript call hands a module: keeps what it was settled with. */
class RecordingPromise : Promise {
    var settled = false
    var value: Any? = null
    var rejectCode: String? = null

    override fun resolve(value: Any?) {
        settled = true
        this.value = value
    }

    override fun reject(code: String, throwable: Throwable?) {
        settled = true
        rejectCode = code
    }

    override fun reject(code: String, message: String?) {
        settled = true
        rejectCode = code
    }
}
