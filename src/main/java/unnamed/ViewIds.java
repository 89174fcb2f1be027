/*
 * Groups int constants named after view ids common to several layouts. The class holds only static
 * final literals and no methods, so each value is a compile-time constant that Java inlines into
 * the classes reading it. Changing one therefore needs those callers recompiled.
 */
package unnamed;

/**
 * Across the class, values rise strictly as the names sort in ASCII order, which also keeps every
 * value distinct.
 */
public final class ViewIds {
/**
 * Resource number ids for views that are common to various layouts.
 */

    public static final int action_bar = 2131296302;

    public static final int action_bar_activity_content = 2131296303;

    public static final int action_bar_container = 2131296304;

    public static final int action_bar_root = 2131296305;

    public static final int action_bar_spinner = 2131296306;

    public static final int action_bar_subtitle = 2131296307;

    public static final int action_bar_title = 2131296308;

    public static final int action_container = 2131296309;

    public static final int action_context_bar = 2131296310;

    public static final int action_divider = 2131296311;

    public static final int action_image = 2131296312;

    public static final int action_menu_divider = 2131296313;

    public static final int action_menu_presenter = 2131296314;

    public static final int action_mode_bar = 2131296315;

    public static final int action_mode_bar_stub = 2131296316;

    public static final int action_mode_close_button = 2131296317;

    public static final int action_text = 2131296318;

    /**
     * actions sorts after action_text because the underscore comes before the letter s in ASCII.
     */
    public static final int actions = 2131296319;

    public static final int activity_chooser_view_content = 2131296320;

    public static final int add = 2131296321;

    /**
     * The run by one breaks here: alertTitle sits five above add, 2131296321 plus 5.
     */
    public static final int alertTitle = 2131296326;

    public static final int async = 2131296331;

    public static final int blocking = 2131296348;

    public static final int bottom = 2131296350;

    /**
     * A gap of 42 separates this from bottom: 2131296350 plus 42 gives 2131296392.
     */
    public static final int buttonPanel = 2131296392;

    public static final int checkbox = 2131296425;

    public static final int chronometer = 2131296426;

    public static final int content = 2131296449;

    public static final int contentPanel = 2131296450;

    public static final int custom = 2131296456;

    public static final int customPanel = 2131296457;

    public static final int decor_content_parent = 2131296463;

    public static final int default_activity_button = 2131296464;

    public static final int edit_query = 2131296489;

    public static final int end = 2131296491;

    /**
     * expand_activities_button sorts before expanded_menu since the underscore precedes the letter
     * e.
     */
    public static final int expand_activities_button = 2131296502;

    public static final int expanded_menu = 2131296503;

    public static final int forever = 2131296520;

    public static final int group_divider = 2131296524;

    public static final int home = 2131296530;

    public static final int icon = 2131296533;

    public static final int icon_group = 2131296534;

    public static final int image = 2131296536;

    public static final int info = 2131296542;

    public static final int italic = 2131296545;

    public static final int left = 2131296578;

    public static final int line1 = 2131296582;

    /**
     * line3 takes the next value up from line1, with no line2 constant between them.
     */
    public static final int line3 = 2131296583;

    /**
     * listMode comes before list_item because uppercase M sorts before the underscore.
     */
    public static final int listMode = 2131296589;

    public static final int list_item = 2131296591;

    public static final int message = 2131296621;

    public static final int multiply = 2131296630;

    /**
     * none and normal are adjacent values, 2131296665 and 2131296666.
     */
    public static final int none = 2131296665;

    public static final int normal = 2131296666;

    public static final int notification_background = 2131296672;

    /**
     * notification_main_column sits two above notification_background, and its container sits one
     * above that.
     */
    public static final int notification_main_column = 2131296674;

    public static final int notification_main_column_container = 2131296675;

    public static final int parentPanel = 2131296682;

    public static final int progress_circular = 2131296704;

    public static final int progress_horizontal = 2131296705;

    public static final int radio = 2131296717;

    public static final int right = 2131296736;

    public static final int right_icon = 2131296738;

    public static final int right_side = 2131296739;

    public static final int screen = 2131296749;

    /**
     * The two scroll indicator ids and scrollView take consecutive values, 2131296751 to
     * 2131296753.
     */
    public static final int scrollIndicatorDown = 2131296751;

    public static final int scrollIndicatorUp = 2131296752;

    public static final int scrollView = 2131296753;

    /**
     * search_badge starts a run of ten search_ constants rising by one, ending at
     * search_voice_btn.
     */
    public static final int search_badge = 2131296756;

    public static final int search_bar = 2131296757;

    public static final int search_button = 2131296758;

    public static final int search_close_btn = 2131296759;

    public static final int search_edit_frame = 2131296760;

    public static final int search_go_btn = 2131296761;

    public static final int search_mag_icon = 2131296762;

    public static final int search_plate = 2131296763;

    public static final int search_src_text = 2131296764;

    public static final int search_voice_btn = 2131296765;

    public static final int select_dialog_listview = 2131296766;

    public static final int shortcut = 2131296772;

    public static final int spacer = 2131296801;

    public static final int split_action_bar = 2131296802;

    /**
     * The three src_ constants take consecutive values, 2131296805 to 2131296807.
     */
    public static final int src_atop = 2131296805;

    public static final int src_in = 2131296806;

    public static final int src_over = 2131296807;

    public static final int start = 2131296824;

    public static final int submenuarrow = 2131296829;

    public static final int submit_area = 2131296830;

    public static final int tabMode = 2131296832;

    /**
     * The tag_ constants run by one into text and its neighbours, through textSpacerNoTitle at
     * 2131296844.
     */
    public static final int tag_transition_group = 2131296838;

    public static final int tag_unhandled_key_event_manager = 2131296839;

    public static final int tag_unhandled_key_listeners = 2131296840;

    public static final int text = 2131296841;

    /**
     * text2 sorts before textSpacerNoButtons because the digit 2 precedes uppercase S.
     */
    public static final int text2 = 2131296842;

    public static final int textSpacerNoButtons = 2131296843;

    public static final int textSpacerNoTitle = 2131296844;

    public static final int time = 2131296855;

    public static final int title = 2131296861;

    public static final int titleDividerNoCustom = 2131296862;

    /**
     * title_template, two above titleDividerNoCustom, sorts after it because the underscore
     * follows uppercase D.
     */
    public static final int title_template = 2131296864;

    public static final int top = 2131296869;

    public static final int topPanel = 2131296870;

    /**
     * A gap of 69 separates uniform from topPanel: 2131296870 plus 69 gives 2131296939.
     */
    public static final int uniform = 2131296939;

    public static final int up = 2131296941;

    /**
     * Last and largest value in the class, 2131296967, which is 26 above up.
     */
    public static final int wrap_content = 2131296967;
}
