/*
 * Holds fixed integer resource ids for the checked and unchecked radio states and the button text
 * color.
 */
package unnamed;

/**
 *
 * 资源id
 */
public final class ThemeResIds {
    public final static int radio_checked = 2131230996;
    public final static int radio_unchecked = 2131230997;
    public final static int button_text_color = 2131230825;
}
