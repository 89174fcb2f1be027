/*
 * Collects a dialog's texts, button listeners and display settings, and show() turns them into an
 * AlertDialog that it hands to DialogUtils in a fixed order. The built dialog is kept in
 * alertDialog for those DialogUtils steps.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * One dialog to show: its texts and button actions, and the settings DialogUtils applies.
 * show() builds an AlertDialog; a button with an empty label is left out.
 */
public class DialogParams {
    public Context context;
    public String title;
    public String content;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialog alertDialog;
    public Dialog dialog;
    public boolean cancelable = true;
    public boolean cancelOutside = true;
    public int contentHeight;
    public float buttonTextSize = 16;
    public int positiveColor;
    public int negativeColor;
    public int neutralColor;
    public int gravity = Gravity.CENTER;
    public int style;

    /**
     * Returns this so the call chains straight into show(), as PermissionsHelper does.
     */
    public DialogParams setButtons(String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

    public void show() {
        // Runs before the builder reads context.
        DialogUtils.ensureContext(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
        // TextUtils.isEmpty is true for both null and "", so an unset label drops its button.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        alertDialog = builder.create();
        // Cancel settings go on before the dialog is shown; style changes come only after it is on
        // screen.
        DialogUtils.applyCancelable(this);
        DialogUtils.show(alertDialog);
        DialogUtils.adjustStyle(this);
    }
}
