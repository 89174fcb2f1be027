/*
 * Holds int constants named after appcompat and material color resources, with no methods or other
 * state. Entries are sorted by name, and their values rise in that same order, so each value is
 * larger than the one above it.
 */
package unnamed;

public final class ColorResIds {
    /**
     * Every field is a static final int set from a literal, so javac inlines the value into each
     * class that reads it; a changed value reaches compiled callers only once they are rebuilt.
     */
    public static final int abc_background_cache_hint_selector_material_dark=2131099651;
    public static final int abc_background_cache_hint_selector_material_light=2131099652;
    public static final int abc_btn_colored_borderless_text_material=2131099653;
    public static final int abc_btn_colored_text_material=2131099654;
    public static final int abc_color_highlight_material=2131099655;
    public static final int abc_hint_foreground_material_dark=2131099656;
    public static final int abc_hint_foreground_material_light=2131099657;
    public static final int abc_input_method_navigation_guard=2131099658;
    public static final int abc_primary_text_disable_only_material_dark=2131099659;
    public static final int abc_primary_text_disable_only_material_light=2131099660;
    public static final int abc_primary_text_material_dark=2131099661;
    public static final int abc_primary_text_material_light=2131099662;
    /**
     * The four abc_search_url_text entries take consecutive values 2131099663 to 2131099666: the
     * base name first, then normal, pressed and selected in name order.
     */
    public static final int abc_search_url_text=2131099663;
    public static final int abc_search_url_text_normal=2131099664;
    public static final int abc_search_url_text_pressed=2131099665;
    public static final int abc_search_url_text_selected=2131099666;
    public static final int abc_secondary_text_material_dark=2131099667;
    public static final int abc_secondary_text_material_light=2131099668;
    /**
     * The abc_tint_ entries run without gaps from 2131099669 to 2131099674.
     */
    public static final int abc_tint_btn_checkable=2131099669;
    public static final int abc_tint_default=2131099670;
    public static final int abc_tint_edittext=2131099671;
    public static final int abc_tint_seek_thumb=2131099672;
    public static final int abc_tint_spinner=2131099673;
    public static final int abc_tint_switch_track=2131099674;
    public static final int accent_material_dark=2131099675;
    public static final int accent_material_light=2131099676;
    /**
     * Values jump here from 2131099676 to 2131099682, so the five values between them have no
     * constant in this class.
     */
    public static final int background_floating_material_dark=2131099682;
    public static final int background_floating_material_light=2131099683;
    public static final int background_material_dark=2131099684;
    public static final int background_material_light=2131099685;
    /**
     * The six bright_foreground entries are consecutive, 2131099696 to 2131099701.
     */
    public static final int bright_foreground_disabled_material_dark=2131099696;
    public static final int bright_foreground_disabled_material_light=2131099697;
    public static final int bright_foreground_inverse_material_dark=2131099698;
    public static final int bright_foreground_inverse_material_light=2131099699;
    public static final int bright_foreground_material_dark=2131099700;
    public static final int bright_foreground_material_light=2131099701;
    public static final int button_material_dark=2131099705;
    public static final int button_material_light=2131099706;
    /**
     * From 2131099706 to 2131099779 there are 72 values with no constant here.
     */
    public static final int dim_foreground_disabled_material_dark=2131099779;
    public static final int dim_foreground_disabled_material_light=2131099780;
    public static final int dim_foreground_material_dark=2131099781;
    public static final int dim_foreground_material_light=2131099782;
    public static final int error_color_material_dark=2131099793;
    public static final int error_color_material_light=2131099794;
    public static final int foreground_material_dark=2131099797;
    public static final int foreground_material_light=2131099798;
    public static final int highlighted_text_material_dark=2131099815;
    public static final int highlighted_text_material_light=2131099816;
    /**
     * The material_ colors follow name order, so material_grey_50 (2131099869) comes after
     * material_grey_300 (2131099868), because the digits sort as text and not as numbers.
     */
    public static final int material_blue_grey_800=2131099862;
    public static final int material_blue_grey_900=2131099863;
    public static final int material_blue_grey_950=2131099864;
    public static final int material_deep_teal_200=2131099865;
    public static final int material_deep_teal_500=2131099866;
    public static final int material_grey_100=2131099867;
    public static final int material_grey_300=2131099868;
    public static final int material_grey_50=2131099869;
    public static final int material_grey_600=2131099870;
    public static final int material_grey_800=2131099871;
    public static final int material_grey_850=2131099872;
    public static final int material_grey_900=2131099873;
    public static final int notification_action_color_filter=2131099916;
    public static final int notification_icon_bg_color=2131099917;
    /**
     * Each _dark entry sits directly above its _light partner and is exactly one less, as with
     * primary_material_dark 2131099938 and primary_material_light 2131099939.
     */
    public static final int primary_dark_material_dark=2131099936;
    public static final int primary_dark_material_light=2131099937;
    public static final int primary_material_dark=2131099938;
    public static final int primary_material_light=2131099939;
    public static final int primary_text_default_material_dark=2131099940;
    public static final int primary_text_default_material_light=2131099941;
    public static final int primary_text_disabled_material_dark=2131099942;
    public static final int primary_text_disabled_material_light=2131099943;
    public static final int ripple_material_dark=2131099953;
    public static final int ripple_material_light=2131099954;
    public static final int secondary_text_default_material_dark=2131099968;
    public static final int secondary_text_default_material_light=2131099969;
    public static final int secondary_text_disabled_material_dark=2131099970;
    public static final int secondary_text_disabled_material_light=2131099971;
    /**
     * Values jump here from 2131099971 to 2131100008, leaving 36 values with no constant.
     */
    public static final int switch_thumb_disabled_material_dark=2131100008;
    public static final int switch_thumb_disabled_material_light=2131100009;
    public static final int switch_thumb_material_dark=2131100010;
    public static final int switch_thumb_material_light=2131100011;
    public static final int switch_thumb_normal_material_dark=2131100012;
    public static final int switch_thumb_normal_material_light=2131100013;
    /**
     * The last pair holds the largest value, 2131100029, which is still below Integer.MAX_VALUE
     * 2147483647 and so fits an int.
     */
    public static final int tooltip_background_dark=2131100028;
    public static final int tooltip_background_light=2131100029;

}
