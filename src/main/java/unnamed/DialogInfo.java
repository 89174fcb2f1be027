/*
 * Holds the texts PermissionsHelper.onLockedForever puts into its settings dialog, with enabled
 * deciding whether that dialog appears at all.
 */
package unnamed;

/**
 * What a permission dialog shows: title, message (content) and the texts of its two buttons, and
 * whether it shows at all. Fields are public, so setters can be bypassed, and no value is checked.
 */
public class DialogInfo {
    /**
     * Label of the button whose click reaches the helper's negative listeners.
     */
    public String negativeButtonText;
    public String title;
    public String content;
    /**
     * Label of the button that opens the app's settings page.
     */
    public String positiveButtonText;
    /**
     * When false, onLockedForever only notifies its callback and shows nothing.
     */
    public boolean enabled;

    /**
     * False until set, since the field has no initializer.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
