package com.meldetro.android.view;

public final class R {

    public static final class attr {
        public static final int animationDuration = 2130771981;
        public static final int bgColor = 2130771970;
        public static final int bgStrokeWidth = 2130771972;
        public static final int closedHeight = 2130771982;
        public static final int diameter = 2130771974;
        public static final int endColor = 2130771977;
        public static final int fontFamily = 2130771968;
        public static final int initialAnimationDuration = 2130771980;
        public static final int max = 2130771969;
        public static final int maxCardHeight = 2130771983;
        public static final int progressColor = 2130771971;
        public static final int progressStrokeWidth = 2130771973;
        public static final int segmentCount = 2130771979;
        public static final int showText = 2130771975;
        public static final int startColor = 2130771976;
        public static final int unfilledColor = 2130771978;
    }

    public static final class color {
        public static final int black;
        public static final int gray;
        public static final int white;

        static {
            black = 2131230721;
            gray = 2131230722;
            white = 2131230720;
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837758;
    }

    public static final class id {
        public static final int textView1 = 2131624165;
    }

    public static final class layout {
        public static final int test_mytextview_activity;

        static {
            test_mytextview_activity = 2130903119;
        }
    }

    public static final class raw {
        public static final int roboto_black;
        public static final int roboto_black_italic;
        public static final int roboto_bold;
        public static final int roboto_bold_condensed;
        public static final int roboto_bold_condensed_italic;
        public static final int roboto_bold_italic;
        public static final int roboto_condensed;
        public static final int roboto_condensed_italic;
        public static final int roboto_condensed_light;
        public static final int roboto_condensed_light_italic;
        public static final int roboto_light;
        public static final int roboto_light_italic;
        public static final int roboto_medium;
        public static final int roboto_medium_italic;
        public static final int roboto_regular;
        public static final int roboto_regular_italic;
        public static final int roboto_thin;
        public static final int roboto_thin_italic;

        static {
            roboto_black = 2131165187;
            roboto_black_italic = 2131165188;
            roboto_bold = 2131165189;
            roboto_bold_condensed = 2131165190;
            roboto_bold_condensed_italic = 2131165191;
            roboto_bold_italic = 2131165192;
            roboto_condensed = 2131165193;
            roboto_condensed_italic = 2131165194;
            roboto_condensed_light = 2131165195;
            roboto_condensed_light_italic = 2131165196;
            roboto_light = 2131165197;
            roboto_light_italic = 2131165198;
            roboto_medium = 2131165199;
            roboto_medium_italic = 2131165200;
            roboto_regular = 2131165201;
            roboto_regular_italic = 2131165202;
            roboto_thin = 2131165203;
            roboto_thin_italic = 2131165204;
        }
    }

    public static final class string {
        public static final int app_name = 2131296256;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }

    public static final class styleable {
        public static final int[] circularProgressBar = {16842901, 16842904, 16842998, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
        public static final int circularProgressBar_android_layout_margin;
        public static final int circularProgressBar_android_textColor;
        public static final int circularProgressBar_android_textSize;
        public static final int circularProgressBar_bgColor;
        public static final int circularProgressBar_bgStrokeWidth;
        public static final int circularProgressBar_diameter;
        public static final int circularProgressBar_max;
        public static final int circularProgressBar_progressColor;
        public static final int circularProgressBar_progressStrokeWidth;
        public static final int circularProgressBar_showText;
        public static final int[] clickToOpenClosedLayout = {2130771980, 2130771981, 2130771982, 2130771983};
        public static final int clickToOpenClosedLayout_animationDuration;
        public static final int clickToOpenClosedLayout_closedHeight;
        public static final int clickToOpenClosedLayout_initialAnimationDuration;
        public static final int clickToOpenClosedLayout_maxCardHeight;
        public static final int[] fonts = {16842903, 2130771968};
        public static final int fonts_android_textStyle;
        public static final int fonts_fontFamily;
        public static final int[] segmentedProgressBar = {16843073, 2130771976, 2130771977, 2130771978, 2130771979};
        public static final int segmentedProgressBar_android_interpolator;
        public static final int segmentedProgressBar_endColor;
        public static final int segmentedProgressBar_segmentCount;
        public static final int segmentedProgressBar_startColor;
        public static final int segmentedProgressBar_unfilledColor;

        static {
            circularProgressBar_android_layout_margin = 2;
            circularProgressBar_android_textColor = 1;
            circularProgressBar_android_textSize = 0;
            circularProgressBar_bgColor = 4;
            circularProgressBar_bgStrokeWidth = 6;
            circularProgressBar_diameter = 8;
            circularProgressBar_max = 3;
            circularProgressBar_progressColor = 5;
            circularProgressBar_progressStrokeWidth = 7;
            circularProgressBar_showText = 9;
            clickToOpenClosedLayout_animationDuration = 1;
            clickToOpenClosedLayout_closedHeight = 2;
            clickToOpenClosedLayout_initialAnimationDuration = 0;
            clickToOpenClosedLayout_maxCardHeight = 3;
            fonts_android_textStyle = 0;
            fonts_fontFamily = 1;
            segmentedProgressBar_android_interpolator = 0;
            segmentedProgressBar_endColor = 2;
            segmentedProgressBar_segmentCount = 4;
            segmentedProgressBar_startColor = 1;
            segmentedProgressBar_unfilledColor = 3;
        }
    }
}
