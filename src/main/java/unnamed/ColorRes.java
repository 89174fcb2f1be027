/*
 * Holds a flat table of named int constants and nothing else. Most are compile-time constants,
 * which javac copies into any class that reads them. Six are blank finals set in the static block,
 * so reading one of those goes through this class at run time and triggers its initialization. The
 * values rise strictly in the same order as the names sort, with gaps between some neighbours, and
 * no two names share a value.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed. Every member is a public static final int, so nothing
 * in the class changes after its static initializer finishes.
 */
public final class ColorRes {
  /**
   * Names ending in _dark and _light come in pairs whose values differ by exactly one, dark first:
   * 2131099651 and 2131099652 here, or 2131099675 and 2131099676 for accent_material. A new entry
   * must take a value no other name uses, since the table keeps every value distinct.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099651;
  public static final int abc_background_cache_hint_selector_material_light = 2131099652;
  public static final int abc_color_highlight_material = 2131099655;
  public static final int abc_input_method_navigation_guard = 2131099658;
  public static final int abc_primary_text_disable_only_material_dark = 2131099659;
  public static final int abc_primary_text_disable_only_material_light = 2131099660;
  public static final int abc_primary_text_material_dark = 2131099661;
  public static final int abc_primary_text_material_light = 2131099662;
  public static final int abc_search_url_text = 2131099663;
  public static final int abc_search_url_text_normal = 2131099664;
  public static final int abc_search_url_text_pressed = 2131099665;
  public static final int abc_search_url_text_selected = 2131099666;
  public static final int abc_secondary_text_material_dark = 2131099667;
  public static final int abc_secondary_text_material_light = 2131099668;
  public static final int accent_material_dark = 2131099675;
  public static final int accent_material_light = 2131099676;
  public static final int background_floating_material_dark = 2131099682;
  public static final int background_floating_material_light = 2131099683;
  public static final int background_material_dark = 2131099684;
  public static final int background_material_light = 2131099685;
  public static final int bg_white = 2131099689;
  public static final int bright_foreground_disabled_material_dark = 2131099696;
  public static final int bright_foreground_disabled_material_light = 2131099697;
  public static final int bright_foreground_inverse_material_dark = 2131099698;
  public static final int bright_foreground_inverse_material_light = 2131099699;
  public static final int bright_foreground_material_dark = 2131099700;
  public static final int bright_foreground_material_light = 2131099701;
  /**
   * Blank final: it has no initializer here and gets its value, 2131099703, in the static block.
   * It is therefore not a constant expression and, unlike its neighbours, cannot appear as a case
   * label in a switch.
   */
  public static final int btn_alert;
  public static final int button_material_dark = 2131099705;
  public static final int button_material_light = 2131099706;
  public static final int color_text_black = 2131099727;
  public static final int color_tie_bg = 2131099728;
  public static final int color_tie_normal = 2131099729;
  public static final int color_tie_select = 2131099730;
  public static final int datepick_surance_blue = 2131099759;
  public static final int design_fab_shadow_end_color = 2131099766;
  public static final int design_fab_shadow_mid_color = 2131099767;
  public static final int design_fab_shadow_start_color = 2131099768;
  public static final int design_fab_stroke_end_inner_color = 2131099769;
  public static final int design_fab_stroke_end_outer_color = 2131099770;
  public static final int design_fab_stroke_top_inner_color = 2131099771;
  public static final int design_fab_stroke_top_outer_color = 2131099772;
  public static final int design_snackbar_background_color = 2131099773;
  public static final int dialogui_btn_normal = 2131099776;
  public static final int dialogui_btn_pressed = 2131099777;
  public static final int dialogui_text_color_tie = 2131099778;
  public static final int dim_foreground_disabled_material_dark = 2131099779;
  public static final int dim_foreground_disabled_material_light = 2131099780;
  public static final int dim_foreground_material_dark = 2131099781;
  public static final int dim_foreground_material_light = 2131099782;
  public static final int foreground_material_dark = 2131099797;
  public static final int foreground_material_light = 2131099798;
  public static final int highlighted_text_material_dark = 2131099815;
  public static final int highlighted_text_material_light = 2131099816;
  /**
   * Also blank, assigned 2131099825 below. Its value still falls between
   * highlighted_text_material_light (2131099816) and line_dd (2131099857), matching the name
   * order.
   */
  public static final int ios_btntext_blue;
  public static final int line_dd = 2131099857;
  public static final int material_blue_grey_800 = 2131099862;
  public static final int material_blue_grey_900 = 2131099863;
  public static final int material_blue_grey_950 = 2131099864;
  public static final int material_deep_teal_200 = 2131099865;
  public static final int material_deep_teal_500 = 2131099866;
  public static final int material_grey_100 = 2131099867;
  public static final int material_grey_300 = 2131099868;
  public static final int material_grey_50 = 2131099869;
  public static final int material_grey_600 = 2131099870;
  public static final int material_grey_800 = 2131099871;
  public static final int material_grey_850 = 2131099872;
  public static final int material_grey_900 = 2131099873;
  public static final int primary_dark_material_dark = 2131099936;
  public static final int primary_dark_material_light = 2131099937;
  public static final int primary_material_dark = 2131099938;
  public static final int primary_material_light = 2131099939;
  public static final int primary_text_default_material_dark = 2131099940;
  public static final int primary_text_default_material_light = 2131099941;
  public static final int primary_text_disabled_material_dark = 2131099942;
  public static final int primary_text_disabled_material_light = 2131099943;
  public static final int ripple_material_dark = 2131099953;
  public static final int ripple_material_light = 2131099954;
  public static final int secondary_text_default_material_dark = 2131099968;
  public static final int secondary_text_default_material_light = 2131099969;
  public static final int secondary_text_disabled_material_dark = 2131099970;
  public static final int secondary_text_disabled_material_light = 2131099971;
  public static final int switch_thumb_disabled_material_dark = 2131100008;
  public static final int switch_thumb_disabled_material_light = 2131100009;
  public static final int switch_thumb_material_dark = 2131100010;
  public static final int switch_thumb_material_light = 2131100011;
  public static final int switch_thumb_normal_material_dark = 2131100012;
  public static final int switch_thumb_normal_material_light = 2131100013;
  /**
   * Blank final set to 2131100016 in the static block, one below text_black_light. From here on
   * the text_ entries run in consecutive values up to text_title_11.
   */
  public static final int text_black;
  public static final int text_black_light = 2131100017;
  public static final int text_gray = 2131100018;
  public static final int text_gray_light = 2131100019;
  /**
   * Blank final set to 2131100020 below. The compiler checks that the static block assigns it
   * exactly once, so removing that assignment or adding a second one fails to compile.
   */
  public static final int text_input_44;
  public static final int text_item_33;
  public static final int text_msg_33 = 2131100022;
  /**
   * Highest value in the table, 2131100023, ending the run of consecutive text_ values.
   */
  public static final int text_title_11;

  static {
    // Assigns the six blank finals in declaration order. These values are set at class
    // initialization rather than inlined, so a changed value here reaches callers without
    // recompiling them, unlike the constants declared with initializers.
    btn_alert = 2131099703;
    ios_btntext_blue = 2131099825;
    text_black = 2131100016;
    text_input_44 = 2131100020;
    text_item_33 = 2131100021;
    text_title_11 = 2131100023;
  }
}
