/*
 * Named int identifiers for color resources, one fixed number per name, for code that refers to a
 * color by identifier. Most fields get a literal value at their declaration; two are blank finals
 * filled in by the static block. Nothing here is computed, and no two fields share a value.
 */
package com.braroto.lockscreen;

/**
 * Color resource identifiers.
 */
public final class ResourceColors {
    /**
     * Blank final with no initializer, assigned only in the static block, so it is not a
     * compile-time constant: readers fetch it at run time, reading it triggers class
     * initialization, and it cannot be a switch case label.
     */
    public static final int lock_screen_draw_layout_background_shadow;
    public static final int ic_background;
    /**
     * A field with a literal initializer is a compile-time constant, copied into each class that
     * reads it when that class is compiled; changing a value here takes effect there only after
     * those classes are rebuilt.
     */
    public static final int yellow_5 = 2131689585;
    public static final int abc_background_cache_hint_selector_material_dark = 2131689586;
    public static final int abc_background_cache_hint_selector_material_light = 2131689587;
    public static final int abc_color_highlight_material = 2131689589;
    public static final int abc_input_method_navigation_guard = 2131689472;
    public static final int abc_primary_text_disable_only_material_dark = 2131689590;
    public static final int abc_primary_text_disable_only_material_light = 2131689591;
    public static final int abc_primary_text_material_dark = 2131689592;
    public static final int abc_primary_text_material_light = 2131689593;
    public static final int abc_search_url_text = 2131689594;
    public static final int abc_search_url_text_normal = 2131689473;
    public static final int abc_search_url_text_pressed = 2131689474;
    public static final int abc_search_url_text_selected = 2131689475;
    public static final int abc_secondary_text_material_dark = 2131689595;
    public static final int abc_secondary_text_material_light = 2131689596;
    public static final int accent_material_dark = 2131689476;
    public static final int accent_material_light = 2131689477;
    public static final int background_floating_material_dark = 2131689478;
    public static final int background_floating_material_light = 2131689479;
    public static final int background_material_dark = 2131689480;
    public static final int background_material_light = 2131689481;
    public static final int bright_foreground_disabled_material_dark = 2131689489;
    public static final int bright_foreground_disabled_material_light = 2131689490;
    public static final int bright_foreground_inverse_material_dark = 2131689491;
    public static final int bright_foreground_inverse_material_light = 2131689492;
    public static final int bright_foreground_material_dark = 2131689493;
    public static final int bright_foreground_material_light = 2131689494;
    public static final int button_material_dark = 2131689498;
    public static final int button_material_light = 2131689499;
    public static final int colorAccent = 2131689504;
    public static final int colorPrimary = 2131689505;
    public static final int colorPrimaryDark = 2131689506;

    /**
     * Field order in the class has no effect on the values; the numbers are not sorted, and gaps
     * between them are not filled by anything here.
     */
    public static final int dim_foreground_disabled_material_dark = 2131689533;
    public static final int dim_foreground_disabled_material_light = 2131689534;
    public static final int dim_foreground_material_dark = 2131689535;
    public static final int dim_foreground_material_light = 2131689536;
    public static final int foreground_material_dark = 2131689537;
    public static final int foreground_material_light = 2131689538;
    public static final int highlighted_text_material_dark = 2131689540;
    public static final int highlighted_text_material_light = 2131689541;
    public static final int hint_foreground_material_dark = 2131689542;
    public static final int hint_foreground_material_light = 2131689543;
    public static final int material_blue_grey_800 = 2131689546;
    public static final int material_blue_grey_900 = 2131689547;
    public static final int material_blue_grey_950 = 2131689548;
    public static final int material_deep_teal_200 = 2131689549;
    public static final int material_deep_teal_500 = 2131689550;
    public static final int material_grey_100 = 2131689551;
    public static final int material_grey_300 = 2131689552;
    public static final int material_grey_50 = 2131689553;
    public static final int material_grey_600 = 2131689554;
    public static final int material_grey_800 = 2131689555;
    public static final int material_grey_850 = 2131689556;
    public static final int material_grey_900 = 2131689557;
    public static final int primary_dark_material_dark = 2131689558;
    public static final int primary_dark_material_light = 2131689559;
    public static final int primary_material_dark = 2131689560;
    public static final int primary_material_light = 2131689561;
    public static final int primary_text_default_material_light = 2131689563;

    public static final int primary_text_disabled_material_light = 2131689565;
    public static final int ripple_material_dark = 2131689566;
    public static final int ripple_material_light = 2131689567;
    public static final int secondary_text_default_material_dark = 2131689569;
    public static final int secondary_text_default_material_light = 2131689570;
    public static final int secondary_text_disabled_material_dark = 2131689571;
    public static final int secondary_text_disabled_material_light = 2131689572;

    public static final int switch_thumb_normal_material_light = 2131689578;


    public static final int primary_text_default_material_dark = 2131689562;
    public static final int primary_text_disabled_material_dark = 2131689564;
    public static final int switch_thumb_disabled_material_dark = 2131689575;
    public static final int switch_thumb_disabled_material_light = 2131689576;


    public static final int switch_thumb_normal_material_dark = 2131689577;
    public static final int switch_thumb_material_dark = 2131689609;
    public static final int switch_thumb_material_light = 2131689610;

    static {
        // Each blank final must be assigned exactly once before this block ends or the class fails
        // to compile; the order of these two assignments does not matter.
        ic_background = 2131689544;
        lock_screen_draw_layout_background_shadow = 2131689545;
    }
}
