package ru.valvoro.tvis;

/**
 * The type R.
 */
public final class R {
    /**
     * The type Anim.
     */
    public static final class anim {
        /**
         * The constant scale_in.
         */
        public static final int scale_in = 2130772017;
        /**
         * The constant scale_out.
         */
        public static final int scale_out = 2130772018;
    }

    /**
     * The type Color.
     */
    public static final class color {
        /**
         * The constant button_bg.
         */
        public static final int button_bg = 2131099695;
        /**
         * The constant button_text_color.
         */
        public static final int button_text_color = 2131099699;
        /**
         * The constant white.
         */
        public static final int white = 2131100838;
    }

    /**
     * The type Dimen.
     */
    public static final class dimen {
        /**
         * The constant margin_button_horizontal.
         */
        public static final int margin_button_horizontal = 2131166427;
        /**
         * The constant margin_button_vertical.
         */
        public static final int margin_button_vertical = 2131166428;
        /**
         * The constant radius_count_shadow.
         */
        public static final int radius_count_shadow = 2131166840;
        /**
         * The constant step_count_shadow.
         */
        public static final int step_count_shadow = 2131166844;
        /**
         * The constant tv_button_height.
         */
        public static final int tv_button_height = 2131166871;
        /**
         * The constant tv_button_width.
         */
        public static final int tv_button_width = 2131166872;
        /**
         * The constant tv_margin_button_horizontal.
         */
        public static final int tv_margin_button_horizontal = 2131166881;
        /**
         * The constant tv_margin_button_vertical.
         */
        public static final int tv_margin_button_vertical = 2131166882;
    }

    /**
     * The type Drawable.
     */
    public static final class drawable {
        /**
         * The constant adsdk_close.
         */
        public static final int adsdk_close = 2131230844;
        /**
         * The constant button_bg.
         */
        public static final int button_bg = 2131230885;
        /**
         * The constant close_ic_standart.
         */
        public static final int close_ic_standart = 2131230887;
        /**
         * The constant count_shadow_bg.
         */
        public static final int count_shadow_bg = 2131230909;
        /**
         * The constant play.
         */
        public static final int play = 2131231515;
        /**
         * The constant play_focused.
         */
        public static final int play_focused = 2131231516;
        /**
         * The constant play_standart.
         */
        public static final int play_standart = 2131231517;
        /**
         * The constant tv_ad_button_bg.
         */
        public static final int tv_ad_button_bg = 2131231550;
        /**
         * The constant tv_ad_button_bg_focused.
         */
        public static final int tv_ad_button_bg_focused = 2131231551;
        /**
         * The constant tv_ad_button_bg_standart.
         */
        public static final int tv_ad_button_bg_standart = 2131231552;
        /**
         * The constant tv_close_bg.
         */
        public static final int tv_close_bg = 2131231553;
        /**
         * The constant tv_close_bg_focused.
         */
        public static final int tv_close_bg_focused = 2131231554;
        /**
         * The constant tv_close_bg_standart.
         */
        public static final int tv_close_bg_standart = 2131231555;
        /**
         * The constant tv_close_ic.
         */
        public static final int tv_close_ic = 2131231556;
        /**
         * The constant tv_close_ic_focused.
         */
        public static final int tv_close_ic_focused = 2131231557;
        /**
         * The constant tv_close_ic_standart.
         */
        public static final int tv_close_ic_standart = 2131231558;
    }

    /**
     * The type Font.
     */
    public static final class font {
        /**
         * The constant google_sans_medium.
         */
        public static final int google_sans_medium = 2131296256;
        /**
         * The constant google_sans_medium_italic.
         */
        public static final int google_sans_medium_italic = 2131296257;
    }

    /**
     * The type Layout.
     */
    public static final class layout {
        /**
         * The constant view_loading_v.
         */
        public static final int view_loading_v = 2131624251;
    }

    /**
     * The type Plurals.
     */
    public static final class plurals {
        /**
         * The constant seconds.
         */
        public static final int seconds = 2131755014;
    }

    /**
     * The type String.
     */
    public static final class string {
        /**
         * The constant ad_dialog_negative.
         */
        public static final int ad_dialog_negative = 2131886163;
        /**
         * The constant ad_dialog_positive.
         */
        public static final int ad_dialog_positive = 2131886164;
        /**
         * The constant app_name.
         */
        public static final int app_name = 2131886183;
        /**
         * The constant default_ad_title.
         */
        public static final int default_ad_title = 2131886306;
        /**
         * The constant go_to.
         */
        public static final int go_to = 2131886521;
        /**
         * The constant go_to_ad_site.
         */
        public static final int go_to_ad_site = 2131886522;
        /**
         * The constant skip.
         */
        public static final int skip = 2131887130;
        /**
         * The constant tv_go_to.
         */
        public static final int tv_go_to = 2131887173;
    }
}
