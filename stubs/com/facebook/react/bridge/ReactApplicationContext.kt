// Stand-in for React Native's ReactApplicationContext: the application's context as the native
// modules see it, with the activity that is in front.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(context: Context) : ContextWrapper(context.applicationContext) {
    var currentActivity: Activity? = null
        private set

    /** React Native calls this when one of its activities resumes. */
    fun onHostResume(activity: Activity?) {
        currentActivity = activity
    }
}
