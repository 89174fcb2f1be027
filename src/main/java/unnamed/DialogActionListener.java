/*
 * Two callbacks, one per dialog button; PermissionsHelper opens the settings page on onConfirm.
 */
package unnamed;

/**
 * Buttons of a confirm dialog (AppContext.createDialog).
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
