/*
 * Detects the soft keyboard opening and closing by comparing the root view's size with the
 * window's visible display frame on every global layout pass. attachTo builds a watcher and
 * registers it on the view's ViewTreeObserver. A listener set afterwards through setListener gets
 * a callback only when the shown state flips, not on every layout.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

  public static interface KeyboardListener {
    void onKeyboardShown(int onMode, int keyboardHeight);

    void onKeyboardHidden(int offMode);
  }

  /**
   * Last known state. Callbacks fire only on a change, and the state is tracked even while no
   * listener is set, so a listener attached while the keyboard is up hears only the next hide.
   */
  public boolean keyboardShown = false;

  public View rootView;
  public KeyboardListener listener;
  public Rect visibleFrame;
  /**
   * Compared against the Configuration orientation constants. Any other value leaves the measured
   * height at 0.
   */
  public int mode;

  public KeyboardWatcher(View rootView, int mode) {
    this.rootView = rootView;
    this.mode = mode;
    this.visibleFrame = new Rect();
  }

  /**
   * Always measures in portrait terms, whatever the current orientation.
   */
  public static KeyboardWatcher watch(Activity activity) {
    final View rootView = activity.findViewById(android.R.id.content);
    return attachTo(rootView, Configuration.ORIENTATION_PORTRAIT);
  }

  @Override
  public void onGlobalLayout() {
    visibleFrame.setEmpty();
    rootView.getWindowVisibleDisplayFrame(visibleFrame);
    int keyboardHeight = 0;
    switch (mode) {
      case Configuration.ORIENTATION_PORTRAIT:
        // A 2000px root with a visible frame from 0 to 1200 gives 800px taken by the keyboard.
        keyboardHeight = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        keyboardHeight = rootView.getWidth() - (visibleFrame.right - visibleFrame.left);
        break;
    }

    int navBarHeight;
    if (NavBarUtils.hasNavigationBar(rootView.getContext())) {
      navBarHeight = NavBarUtils.getNavigationBarHeight(rootView.getContext());
    } else {
      navBarHeight = 0;
    }

    // The keyboard counts as shown while its height is over twice the navigation bar height, e.g.
    // over 252 for a 126px bar; with no navigation bar, any height over 0.
    if (keyboardHeight > navBarHeight * 2) {
      if (!keyboardShown && listener != null) {
        listener.onKeyboardShown(mode, keyboardHeight);
      }
      keyboardShown = true;
    } else {
      if (keyboardShown && listener != null) {
        listener.onKeyboardHidden(mode);
      }
      keyboardShown = false;
    }
  }

  public void setListener(KeyboardListener listener) {
    this.listener = listener;
  }

  public static KeyboardWatcher attachTo(Activity activity, int mode) {
    final View rootView = activity.findViewById(android.R.id.content);
    return attachTo(rootView, mode);
  }

  /**
   * The constructor leaves listener null, so nothing is reported until setListener is called.
   */
  public static KeyboardWatcher attachTo(View rootView, int mode) {
    final KeyboardWatcher watcher = new KeyboardWatcher(rootView, mode);
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
    return watcher;
  }
}
