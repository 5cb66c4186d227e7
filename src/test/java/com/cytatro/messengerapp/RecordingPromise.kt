package com.cytatro.messengerapp

import com.facebook.react.bridge.Promise

/** The promise a JavaScript call hands a module: keeps what it was resolved or rejected with. */
class RecordingPromise : Promise {
    var value: Any? = null
    var rejectCode: String? = null

    override fun resolve(value: Any?) {
        this.value = value
    }

    override fun reject(code: String, throwable: Throwable?) {
        rejectCode = code
    }

    override fun reject(code: String, message: String?) {
        rejectCode = code
    }
}
