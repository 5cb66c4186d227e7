package com.cytatro.messengerapp

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "Dialog"

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so the window is built with it.
    setTheme(R.style.AppTheme)
    // Passing null drops saved state, so the activity always starts fresh instead of restoring
    // views.
    super.onCreate(null)

    // A smallest width under 600dp counts as a phone. Example: 411dp is locked to portrait, while
    // an 800dp tablet may rotate.
    val isPhone = resources.configuration.smallestScreenWidthDp < 600
    if (isPhone) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  }

  /**
   * Called when a new Intent arrives for the running MainActivity.
   *
   * Stores it with setIntent(intent) so later getIntent() calls see the new extras.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
  }

  /**
   * The delegate follows the build's fabricEnabled flag for the new architecture.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled)
}
