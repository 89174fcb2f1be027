/*
 * Holds named int constants and nothing else; no method reads or changes them. Fields given a
 * value at their declaration are compile-time constants, while those declared without one are
 * blank finals that the static block assigns once when the class is initialized. All values are
 * distinct, and the inline ones rise down the list, with the static-block values falling into gaps
 * between them.
 */
package unnamed;

/**
 * Final, with no declared constructor, so it gets the implicit public no-argument one; an instance
 * holds no state because every field is static.
 */
public final class IdResources {

    /**
     * Blank finals: each must be assigned exactly once in the static block below, or compilation
     * fails. Because they are not constant variables, other classes read them at run time, which
     * triggers class initialization, and they cannot be used as switch case labels or annotation
     * values.
     */
    public static final int content;
    public static final int iv_thumb;
    public static final int iv_cover;
    public static final int tv_des;
    public static final int iv_folder_check;
    public static final int tv_image_count;
    public static final int ll_dir;
    public static final int recycler;
    public static final int cv_crop_image;
    public static final int masker;
    public static final int margin;
    public static final int mask;
    public static final int viewpager;
    public static final int top_bar;
    public static final int margin_bottom;
    public static final int bottom_bar;
    public static final int btn_ok;
    public static final int btn_del;
    public static final int btn_back;
    /**
     * listView (2131296590) falls between the inline listMode (2131296589) and list_item
     * (2131296591), one example of how this group fills gaps in the inline sequence.
     */
    public static final int listView;
    public static final int tv_dir;
    public static final int btn_preview;
    public static final int cb_origin;
    public static final int cb_check;
    public static final int tv_folder_name;
    public static final int footer_bar;
    public static final int checkView;

    /**
     * Constant variables: javac copies these values into every class that reads them, so changing
     * one here has no effect on callers that are already compiled until they are rebuilt too.
     * Reading one does not initialize the class.
     */
    public static final int accessibility_action_clickable_span = 2131296267;
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    /**
     * Values follow the names' character order, not numeric suffix order: _1 is 2131296269, _10 to
     * _19 take 2131296270 to 2131296279, and _2 comes only at 2131296280.
     */
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * action0 precedes action_bar because the digit 0 sorts before the underscore; by the same
     * rule listMode precedes list_item, since uppercase letters also sort before it.
     */
    public static final int action0 = 2131296301;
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
    public static final int actions = 2131296319;
    public static final int activity_chooser_view_content = 2131296320;
    /**
     * The sequence is not contiguous: no field here takes the values between add (2131296321) and
     * alertTitle (2131296326), so no field can be derived from another by adding an offset.
     */
    public static final int add = 2131296321;
    public static final int alertTitle = 2131296326;
    public static final int async = 2131296331;
    public static final int blocking = 2131296348;
    /**
     * bottom (2131296350) is followed in value by the blank final bottom_bar (2131296351), which
     * sits in the gap before buttonPanel (2131296392).
     */
    public static final int bottom = 2131296350;
    public static final int buttonPanel = 2131296392;
    public static final int camera = 2131296404;
    public static final int cancel_action = 2131296406;
    /**
     * The blank finals cb_check (2131296417), cb_origin (2131296418) and checkView (2131296424)
     * fall between cancel_action (2131296406) and this value 2131296425.
     */
    public static final int checkbox = 2131296425;
    public static final int chronometer = 2131296426;
    public static final int circle = 2131296427;
    public static final int contentPanel = 2131296450;
    public static final int custom = 2131296456;
    public static final int customPanel = 2131296457;
    public static final int decor_content_parent = 2131296463;
    public static final int default_activity_button = 2131296464;
    public static final int dialog_button = 2131296470;
    public static final int edit_query = 2131296489;
    public static final int end = 2131296491;
    public static final int end_padder = 2131296492;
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
    public static final int item_touch_helper_previous_elevation = 2131296548;
    public static final int left = 2131296578;
    public static final int line1 = 2131296582;
    public static final int line3 = 2131296583;
    public static final int listMode = 2131296589;
    public static final int list_item = 2131296591;
    public static final int media_actions = 2131296615;
    public static final int message = 2131296621;
    public static final int multiply = 2131296630;
    public static final int none = 2131296665;
    public static final int normal = 2131296666;
    public static final int notification_background = 2131296672;
    public static final int notification_main_column = 2131296674;
    public static final int notification_main_column_container = 2131296675;
    public static final int parentPanel = 2131296682;
    public static final int progress_circular = 2131296704;
    public static final int progress_horizontal = 2131296705;
    public static final int radio = 2131296717;
    public static final int rectangle = 2131296726;
    public static final int right = 2131296736;
    public static final int right_icon = 2131296738;
    public static final int right_side = 2131296739;
    public static final int screen = 2131296749;
    public static final int scrollIndicatorDown = 2131296751;
    public static final int scrollIndicatorUp = 2131296752;
    public static final int scrollView = 2131296753;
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
    public static final int src_atop = 2131296805;
    public static final int src_in = 2131296806;
    public static final int src_over = 2131296807;
    public static final int start = 2131296824;
    public static final int status_bar_latest_event_content = 2131296827;
    public static final int submenuarrow = 2131296829;
    public static final int submit_area = 2131296830;
    public static final int tabMode = 2131296832;
    public static final int tag_accessibility_actions = 2131296833;
    public static final int tag_accessibility_clickable_spans = 2131296834;
    public static final int tag_accessibility_heading = 2131296835;
    public static final int tag_accessibility_pane_title = 2131296836;
    public static final int tag_screen_reader_focusable = 2131296837;
    public static final int tag_transition_group = 2131296838;
    public static final int tag_unhandled_key_event_manager = 2131296839;
    public static final int tag_unhandled_key_listeners = 2131296840;
    public static final int text = 2131296841;
    public static final int text2 = 2131296842;
    public static final int textSpacerNoButtons = 2131296843;
    public static final int textSpacerNoTitle = 2131296844;
    public static final int time = 2131296855;
    public static final int title = 2131296861;
    public static final int titleDividerNoCustom = 2131296862;
    public static final int title_template = 2131296864;
    /**
     * top (2131296869) and topPanel (2131296870) are followed by the blank final top_bar
     * (2131296871), then the tv_ blank finals from 2131296902 before uniform (2131296939).
     */
    public static final int top = 2131296869;
    public static final int topPanel = 2131296870;
    public static final int uniform = 2131296939;
    public static final int up = 2131296941;
    /**
     * Largest value in the class; the smallest is accessibility_action_clickable_span at
     * 2131296267.
     */
    public static final int wrap_content = 2131296967;

    static {
        // Runs once, on first active use of the class. No assignment reads another field, so their
        // order here is free; it is not value order, for example iv_thumb (2131296565) comes
        // before iv_cover (2131296561).
        content = 2131296449;
        iv_thumb = 2131296565;
        iv_cover = 2131296561;
        tv_des = 2131296902;
        iv_folder_check = 2131296563;
        tv_image_count = 2131296910;
        ll_dir = 2131296599;
        recycler = 2131296728;
        cv_crop_image = 2131296462;
        masker = 2131296614;
        margin = 2131296610;
        mask = 2131296612;
        viewpager = 2131296954;
        top_bar = 2131296871;
        margin_bottom = 2131296611;
        bottom_bar = 2131296351;
        btn_ok = 2131296382;
        btn_del = 2131296376;
        btn_back = 2131296373;
        listView = 2131296590;
        tv_dir = 2131296905;
        btn_preview = 2131296384;
        cb_origin = 2131296418;
        cb_check = 2131296417;
        tv_folder_name = 2131296908;
        footer_bar = 2131296519;
        checkView = 2131296424;
    }
}
