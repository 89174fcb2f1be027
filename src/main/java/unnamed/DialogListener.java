/*
 * Two callbacks for the two answers a user can give in a dialog.
 */
package unnamed;

/**
 * Buttons of an agree/disagree dialog (AppContext.showDialog).
 */
public interface DialogListener {
    void onAgree();

    void onDisagree();
}
