/*
 * Named int identifiers for views, one fixed number per name, for code that refers to a view by
 * identifier. Most fields carry a literal value at their declaration, and three blank finals get
 * theirs in the static block. Nothing is computed, and no two fields share a value.
 */
package com.braroto.lockscreen;

/**
 * View identifiers.
 */
public final class ResourceIds {
    /**
     * Literal-initialized fields are compile-time constants: their values are copied into the
     * classes that read them at compile time, and they may be used as switch case labels.
     */
    public static final int action_bar_title = 2131755076;
    public static final int action_bar_subtitle = 2131755077;
    public static final int action_mode_close_button = 2131755078;
    public static final int activity_chooser_view_content = 2131755079;
    public static final int expand_activities_button = 2131755080;
    public static final int image = 2131755081;
    public static final int default_activity_button = 2131755082;
    public static final int list_item = 2131755083;
    public static final int icon = 2131755084;
    public static final int title = 2131755085;
    public static final int buttonPanel = 2131755086;
    public static final int spacer = 2131755087;
    public static final int parentPanel = 2131755088;
    public static final int topPanel = 2131755089;
    public static final int contentPanel = 2131755092;
    public static final int scrollIndicatorUp = 2131755093;
    public static final int scrollView = 2131755094;
    public static final int textSpacerNoButtons = 2131755095;
    public static final int scrollIndicatorDown = 2131755096;
    public static final int customPanel = 2131755097;
    public static final int custom = 2131755098;
    public static final int expanded_menu = 2131755099;
    public static final int checkbox = 2131755100;
    public static final int shortcut = 2131755101;
    public static final int radio = 2131755102;
    public static final int decor_content_parent = 2131755107;
    public static final int action_bar_container = 2131755108;
    public static final int action_bar = 2131755109;
    public static final int action_context_bar = 2131755110;
    public static final int edit_query = 2131755111;
    public static final int search_bar = 2131755112;
    public static final int search_badge = 2131755113;
    public static final int search_button = 2131755114;
    public static final int search_edit_frame = 2131755115;
    public static final int search_mag_icon = 2131755116;
    public static final int search_plate = 2131755117;
    public static final int search_src_text = 2131755118;
    public static final int search_close_btn = 2131755119;
    public static final int submit_area = 2131755120;
    public static final int search_go_btn = 2131755121;
    public static final int search_voice_btn = 2131755122;
    public static final int select_dialog_listview = 2131755123;
    /**
     * These three have no initializer and are set in the static block, so they are not constants:
     * they cannot be switch case labels, and reading one first initializes this class.
     */
    public static final int layout_drawer;
    public static final int view_container;
    public static final int view_placeholder;
    /**
     * Declaration order carries no meaning; the values are not in ascending order.
     */
    public static final int top_layout = 2131755174;
    public static final int action0 = 2131755175;
    public static final int cancel_action = 2131755176;
    public static final int action_bar_spinner = 2131755009;
    public static final int action_bar_activity_content = 2131755008;
    public static final int action_menu_presenter = 2131755011;
    public static final int action_menu_divider = 2131755010;
    public static final int action_bar_root = 2131755104;
    public static final int action_mode_bar_stub = 2131755105;
    public static final int action_mode_bar = 2131755106;
    public static final int media_actions = 2131755178;
    public static final int status_bar_latest_event_content = 2131755177;
    public static final int action_divider = 2131755179;
    public static final int title_template = 2131755090;
    public static final int alertTitle = 2131755091;
    public static final int line1 = 2131755180;
    public static final int time = 2131755181;
    public static final int chronometer = 2131755182;
    public static final int text2 = 2131755183;
    public static final int line3 = 2131755184;
    public static final int text = 2131755185;
    public static final int info = 2131755186;
    public static final int end_padder = 2131755187;
    public static final int progress_horizontal = 2131755016;
    public static final int progress_circular = 2131755015;
    public static final int split_action_bar = 2131755017;
    public static final int up = 2131755018;
    public static final int home = 2131755012;
    public static final int pager = 2131755014;
    public static final int tabMode = 2131755022;
    public static final int disableHome = 2131755023;
    public static final int homeAsUp = 2131755024;
    public static final int listMode = 2131755020;
    public static final int none = 2131755025;
    public static final int normal = 2131755021;
    public static final int showCustom = 2131755026;
    public static final int showHome = 2131755027;
    public static final int showTitle = 2131755028;
    public static final int useLogo = 2131755029;
    public static final int beginning = 2131755060;
    public static final int middle = 2131755061;
    public static final int end = 2131755046;
    public static final int collapseActionView = 2131755065;
    public static final int always = 2131755064;
    public static final int ifRoom = 2131755066;
    public static final int never = 2131755067;
    public static final int withText = 2131755068;
    public static final int multiply = 2131755036;
    public static final int screen = 2131755037;
    public static final int src_atop = 2131755038;
    public static final int src_in = 2131755039;
    public static final int src_over = 2131755040;
    public static final int wrap_content = 2131755041;

    static {
        // Java requires each blank final to be definitely assigned exactly once here; dropping or
        // repeating an assignment is a compile error.
        layout_drawer = 2131755171;
        view_container = 2131755172;
        view_placeholder = 2131755173;
    }
}
