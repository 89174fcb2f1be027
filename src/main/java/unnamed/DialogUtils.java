/*
 * Applies cancel behaviour, button styling and window sizing to a dialog described by a
 * DialogParams, falling back to AppContext.context when no usable context is given. The params
 * carry either an alertDialog or a plain dialog. applyCancelable and adjustStyle both check
 * alertDialog first and use dialog only when it is null. adjustWindow dereferences the context it
 * gets, so p.context must be non-null by then, which ensureContext provides.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class DialogUtils {
  /**
   * Returns the same params object so calls can be chained. With both dialogs null it changes
   * nothing.
   */
  public static DialogParams applyCancelable(DialogParams p) {
    if (p.alertDialog != null) {
      p.alertDialog.setCancelable(p.cancelable);
      p.alertDialog.setCanceledOnTouchOutside(p.cancelOutside);
    } else if (p.dialog != null) {
      p.dialog.setCancelable(p.cancelable);
      p.dialog.setCanceledOnTouchOutside(p.cancelOutside);
    }
    return p;
  }
  /**
   * Does nothing for null and catches any exception from show(), so a failed show leaves the
   * caller running with the dialog simply not displayed.
   */
  public static void show(Dialog dl) {
    if (dl != null) {
      try {
        dl.show();
      } catch (Exception e) {
      }
    }
  }

  public static void adjustStyle(DialogParams p) {
    if (p.alertDialog != null) {
      styleAlertDialog(p);
    } else {
      adjustWindow(p.context, p.dialog, p.contentHeight, p);
    }
  }

  /**
   * Button text colors are overridden only when the matching color field is non-zero. Each color
   * is looked up through getColor with a null context, so it resolves against AppContext.context.
   * Gravity is applied even when the buttons are missing.
   */
  public static void styleAlertDialog(DialogParams p) {
    final Button pos = p.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    final Button neg = p.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    final Button neu = p.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
    if (pos != null && neg != null) {
      pos.setTextSize(p.buttonTextSize);
      neg.setTextSize(p.buttonTextSize);
      neu.setTextSize(p.buttonTextSize);
      if (p.positiveColor != 0) {
        pos.setTextColor(getColor(null, p.positiveColor));
      }
      if (p.negativeColor != 0) {
        neg.setTextColor(getColor(null, p.negativeColor));
      }
      if (p.neutralColor != 0) {
        neu.setTextColor(getColor(null, p.neutralColor));
      }
    }
    p.alertDialog.getWindow().setGravity(p.gravity);
  }

  /**
   * On API 17 and above a destroyed Activity is swapped for AppContext.context. Below that, an
   * Activity context is kept unchecked.
   */
  public static DialogParams ensureContext(DialogParams p) {
    if (p.context == null) {
      p.context = AppContext.context;
    } else if (p.context instanceof Activity) {
      final Activity act = (Activity) p.context;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        if (act.isDestroyed()) {
          p.context = AppContext.context;
        }
      }
    }
    return p;
  }

  public static int getColor(Context context, int color) {
    if (context == null) context = AppContext.context;
    return context.getResources().getColor(color);
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncation: 3dp at density 2.625 gives 7.875
   * + 0.5 = 8.375, so 8.
   */
  public static int dip2px(Context context, int dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  public static void adjustWindow(Context context, Dialog dialog, int contentHeight, DialogParams p) {
    if (dialog == null) return;
    Window w = dialog.getWindow();
    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    w.setGravity(p.gravity);
    WindowManager.LayoutParams params = w.getAttributes();
    int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    // A 2000px-high screen gives an 1800px limit. The width below becomes 94% of the screen width,
    // so a 1080px-wide screen gives 1015.
    height = (int) (height * 0.9);
    if (p.style != 2) {
      params.width = (int) (width * 0.94);
    } else {
      // Style 2 lets the dialog size its own width instead.
      params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // cap the dialog at 90% of the screen height
    if (contentHeight > height) {
      params.height = height;
    }
    if (context instanceof Activity) {
      final Activity act = (Activity) context;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        act.isDestroyed();
      }
    } else {
      // Without an Activity the dialog gets a toast-type window.
      params.type = WindowManager.LayoutParams.TYPE_TOAST;
    }
    // Pushes the edited attributes to the dialog so the size, gravity and type take effect.
    dialog.onWindowAttributesChanged(params);
  }
}
