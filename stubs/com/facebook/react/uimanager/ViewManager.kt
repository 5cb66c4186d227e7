// Stand-in for React Native's ViewManager: a native view type offered to JavaScript. This project
// offers none.
package com.facebook.react.uimanager

import android.view.View

abstract class ViewManager<T : View, C>
