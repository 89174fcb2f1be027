/*
 * Two-method callback interface, so an implementer can react separately to each answer of the
 * privacy dialog.
 */
package unnamed;

/**
 * Answers of the privacy dialog (AppContext.createPrivacyDialog): agree, or leave the app.
 */
public interface PrivacyListener {
    void onAgree();

    void onExit();
}
