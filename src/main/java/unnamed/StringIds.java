/*
 * Holds int constants only: some given at declaration and so inlined into callers, others blank
 * finals assigned once in the static block. The abc_ values form an unbroken run from 2131755008
 * to 2131755046, and the static block supplies exactly the values the inline ones leave out of
 * that run.
 */
package unnamed;

public final class StringIds {

    public static final int abc_action_bar_home_description = 2131755008;
    /**
     * Blank final: other classes read it at run time through class initialization rather than
     * inlining it, and it cannot serve as a switch case label.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    /**
     * The ten shortcut labels from here through abc_prepend_shortcut_label take the consecutive
     * values 2131755028 to 2131755037 in the static block.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;

    /**
     * These two sit outside the abc_ run: search_menu_title is 156 above its last value, and
     * status_bar_notification_info_overflow is 450 above that.
     */
    public static final int search_menu_title = 2131755202;
    public static final int status_bar_notification_info_overflow = 2131755652;

    static {
        // Each blank final above must be assigned here exactly once; this block runs on first
        // active use of the class, not when only inline constants are read.
        abc_action_bar_up_description = 2131755009;
        abc_activity_chooser_view_see_all = 2131755012;
        abc_activitychooserview_choose_application = 2131755013;
        abc_menu_alt_shortcut_label = 2131755028;
        abc_menu_ctrl_shortcut_label = 2131755029;
        abc_menu_delete_shortcut_label = 2131755030;
        abc_menu_enter_shortcut_label = 2131755031;
        abc_menu_function_shortcut_label = 2131755032;
        abc_menu_meta_shortcut_label = 2131755033;
        abc_menu_shift_shortcut_label = 2131755034;
        abc_menu_space_shortcut_label = 2131755035;
        abc_menu_sym_shortcut_label = 2131755036;
        abc_prepend_shortcut_label = 2131755037;
        abc_searchview_description_search = 2131755041;
    }

    /**
     * Does nothing; since every field is static, an instance carries no state.
     */
    public StringIds() {

    }
}
