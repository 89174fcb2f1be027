package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Holds the application context and makes the app's dialogs (see DialogParams).
 */
public class AppContext {
    /** Set from the first dialog's context; DialogUtils falls back to it. */
    public static Context context;

    /** Privacy consent: cannot be cancelled, so the user must agree or exit. */
    public static DialogParams createPrivacyDialog(Context ctx, String title, String content, final PrivacyListener listener) {
        DialogParams p = newParams(ctx, title, content);
        p.cancelable = false;
        p.cancelOutside = false;
        p.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAgree();
            }
        };
        p.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onExit();
            }
        };
        return p;
    }

    public static DialogParams createDialog(Context ctx, String title, String content, final DialogActionListener listener) {
        DialogParams p = newParams(ctx, title, content);
        p.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        };
        p.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        };
        return p;
    }

    /** Makes the dialog; the caller sets the buttons and calls show(). */
    public static DialogParams showDialog(Context ctx, String title, String content, final DialogListener listener) {
        DialogParams p = newParams(ctx, title, content);
        p.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAgree();
            }
        };
        p.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDisagree();
            }
        };
        return p;
    }

    public static DialogParams newParams(Context ctx, String title, String content) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
        DialogParams p = new DialogParams();
        p.context = ctx;
        p.title = title;
        p.content = content;
        return p;
    }
}
