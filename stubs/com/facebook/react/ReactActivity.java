// Stand-in for React Native's ReactActivity (react-android is not served here, and its JavaScript
// engine is native code). It keeps the delegate that names the JavaScript component to show; it
// renders nothing.
package com.facebook.react;

import android.app.Activity;

public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  /** The name of the JavaScript component this activity shows. */
  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return mDelegate;
  }
}
