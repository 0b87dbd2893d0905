package androidx.lifecycle.extensions;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771998;

        private anim() {
        }
    }

    public static final class attr {
        public static int alpha = 2130968623;
        public static int font = 2130969058;
        public static int fontProviderAuthority = 2130969060;
        public static int fontProviderCerts = 2130969061;
        public static int fontProviderFetchStrategy = 2130969062;
        public static int fontProviderFetchTimeout = 2130969063;
        public static int fontProviderPackage = 2130969064;
        public static int fontProviderQuery = 2130969065;
        public static int fontStyle = 2130969067;
        public static int fontVariationSettings = 2130969068;
        public static int fontWeight = 2130969069;
        public static int ttcIndex = 2130969799;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100297;
        public static int notification_icon_bg_color = 2131100298;
        public static int ripple_material_light = 2131100312;
        public static int secondary_text_default_material_light = 2131100314;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165274;
        public static int compat_button_inset_vertical_material = 2131165275;
        public static int compat_button_padding_horizontal_material = 2131165276;
        public static int compat_button_padding_vertical_material = 2131165277;
        public static int compat_control_corner_material = 2131165278;
        public static int compat_notification_large_icon_max_height = 2131165279;
        public static int compat_notification_large_icon_max_width = 2131165280;
        public static int notification_action_icon_size = 2131165909;
        public static int notification_action_text_size = 2131165910;
        public static int notification_big_circle_margin = 2131165911;
        public static int notification_content_margin_start = 2131165912;
        public static int notification_large_icon_height = 2131165913;
        public static int notification_large_icon_width = 2131165914;
        public static int notification_main_column_padding_top = 2131165915;
        public static int notification_media_narrow_margin = 2131165916;
        public static int notification_right_icon_size = 2131165917;
        public static int notification_right_side_padding_top = 2131165918;
        public static int notification_small_icon_background_padding = 2131165919;
        public static int notification_small_icon_size_as_large = 2131165920;
        public static int notification_subtext_size = 2131165921;
        public static int notification_top_pad = 2131165922;
        public static int notification_top_pad_large_text = 2131165923;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231131;
        public static int notification_bg = 2131231132;
        public static int notification_bg_low = 2131231133;
        public static int notification_bg_low_normal = 2131231134;
        public static int notification_bg_low_pressed = 2131231135;
        public static int notification_bg_normal = 2131231136;
        public static int notification_bg_normal_pressed = 2131231137;
        public static int notification_icon_background = 2131231138;
        public static int notification_template_icon_bg = 2131231140;
        public static int notification_template_icon_low_bg = 2131231141;
        public static int notification_tile_bg = 2131231142;
        public static int notify_panel_notification_icon_bg = 2131231143;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361807;
        public static int accessibility_custom_action_0 = 2131361808;
        public static int accessibility_custom_action_1 = 2131361809;
        public static int accessibility_custom_action_10 = 2131361810;
        public static int accessibility_custom_action_11 = 2131361811;
        public static int accessibility_custom_action_12 = 2131361812;
        public static int accessibility_custom_action_13 = 2131361813;
        public static int accessibility_custom_action_14 = 2131361814;
        public static int accessibility_custom_action_15 = 2131361815;
        public static int accessibility_custom_action_16 = 2131361816;
        public static int accessibility_custom_action_17 = 2131361817;
        public static int accessibility_custom_action_18 = 2131361818;
        public static int accessibility_custom_action_19 = 2131361819;
        public static int accessibility_custom_action_2 = 2131361820;
        public static int accessibility_custom_action_20 = 2131361821;
        public static int accessibility_custom_action_21 = 2131361822;
        public static int accessibility_custom_action_22 = 2131361823;
        public static int accessibility_custom_action_23 = 2131361824;
        public static int accessibility_custom_action_24 = 2131361825;
        public static int accessibility_custom_action_25 = 2131361826;
        public static int accessibility_custom_action_26 = 2131361827;
        public static int accessibility_custom_action_27 = 2131361828;
        public static int accessibility_custom_action_28 = 2131361829;
        public static int accessibility_custom_action_29 = 2131361830;
        public static int accessibility_custom_action_3 = 2131361831;
        public static int accessibility_custom_action_30 = 2131361832;
        public static int accessibility_custom_action_31 = 2131361833;
        public static int accessibility_custom_action_4 = 2131361834;
        public static int accessibility_custom_action_5 = 2131361835;
        public static int accessibility_custom_action_6 = 2131361836;
        public static int accessibility_custom_action_7 = 2131361837;
        public static int accessibility_custom_action_8 = 2131361838;
        public static int accessibility_custom_action_9 = 2131361839;
        public static int action_container = 2131361851;
        public static int action_divider = 2131361853;
        public static int action_image = 2131361854;
        public static int action_text = 2131361860;
        public static int actions = 2131361861;
        public static int async = 2131361878;
        public static int blocking = 2131361889;
        public static int chronometer = 2131361920;
        public static int dialog_button = 2131361963;
        public static int forever = 2131362069;
        public static int fragment_container_view_tag = 2131362070;
        public static int icon = 2131362094;
        public static int icon_group = 2131362095;
        public static int info = 2131362104;
        public static int italic = 2131362109;
        public static int line1 = 2131362121;
        public static int line3 = 2131362122;
        public static int normal = 2131362212;
        public static int notification_background = 2131362214;
        public static int notification_main_column = 2131362215;
        public static int notification_main_column_container = 2131362216;
        public static int right_icon = 2131362260;
        public static int right_side = 2131362261;
        public static int tag_accessibility_actions = 2131362355;
        public static int tag_accessibility_clickable_spans = 2131362356;
        public static int tag_accessibility_heading = 2131362357;
        public static int tag_accessibility_pane_title = 2131362358;
        public static int tag_screen_reader_focusable = 2131362362;
        public static int tag_transition_group = 2131362364;
        public static int tag_unhandled_key_event_manager = 2131362365;
        public static int tag_unhandled_key_listeners = 2131362366;
        public static int text = 2131362368;
        public static int text2 = 2131362369;
        public static int time = 2131362387;
        public static int title = 2131362388;
        public static int visible_removing_fragment_view_tag = 2131362463;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427390;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558433;
        public static int notification_action = 2131558517;
        public static int notification_action_tombstone = 2131558518;
        public static int notification_template_custom_big = 2131558525;
        public static int notification_template_icon_group = 2131558526;
        public static int notification_template_part_chronometer = 2131558530;
        public static int notification_template_part_time = 2131558531;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131886364;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952093;
        public static int TextAppearance_Compat_Notification_Info = 2131952094;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952096;
        public static int TextAppearance_Compat_Notification_Time = 2131952099;
        public static int TextAppearance_Compat_Notification_Title = 2131952101;
        public static int Widget_Compat_NotificationActionContainer = 2131952461;
        public static int Widget_Compat_NotificationActionText = 2131952462;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968623, 2130969167};
        public static int[] FontFamily = {2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066};
        public static int[] FontFamilyFont = {};
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int[] GradientColor = {};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
