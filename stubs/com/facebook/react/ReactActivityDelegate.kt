// Stand-in for React Native's ReactActivityDelegate: it keeps the main component of its activity.
// It cannot render it, as there is no JavaScript engine here.
package com.facebook.react

import android.app.Activity

open class ReactActivityDelegate(activity: Activity, val mainComponentName: String?)
