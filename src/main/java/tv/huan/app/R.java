package tv.huan.app;

public final class R {
    public static final class anim {
        public static final int disappear_left = 0x7f040000;
        public static final int left = 0x7f040005;
        public static final int show_left = 0x7f04000c;
    }
    public static final class color {
        public static final int green = 0x7f060001;
        public static final int yellow = 0x7f060000;
    }
    public static final class dimen {
        public static final int acr_tips_title_pleft = 0x7f070016;
        public static final int acr_tips_title_pright = 0x7f070018;
        public static final int activity_horizontal_margin = 0x7f070002;
        public static final int activity_vertical_margin = 0x7f070003;
        public static final int btn_mBottom = 0x7f07000f;
        public static final int btn_mLeft = 0x7f07000d;
        public static final int btn_mRight = 0x7f07000e;
        public static final int btn_mTop = 0x7f07000c;
        public static final int default_title_mRight = 0x7f07000b;
        public static final int font_15 = 0x7f070001;
        public static final int font_17 = 0x7f070000;
        public static final int left_height = 0x7f070007;
        public static final int left_mLeft = 0x7f070008;
        public static final int left_width = 0x7f070006;
        public static final int tip_default_word_pleft = 0x7f070017;
        public static final int title_mLeft = 0x7f070009;
        public static final int title_mRight = 0x7f07000a;
        public static final int tips_font_padding_left = 0x7f070010;
        public static final int tips_font_padding_right = 0x7f070011;
        public static final int tips_height = 0x7f070005;
        public static final int tips_param_h = 0x7f070015;
        public static final int tips_param_w = 0x7f070014;
        public static final int tips_width = 0x7f070004;
        public static final int tips_x = 0x7f070012;
        public static final int tips_y = 0x7f070013;
    }
    public static final class drawable {
        public static final int bg1 = 0x7f020004;
        public static final int bg10 = 0x7f020005;
        public static final int bg11 = 0x7f020006;
        public static final int bg12 = 0x7f020007;
        public static final int bg13 = 0x7f020008;
        public static final int bg14 = 0x7f020009;
        public static final int bg15 = 0x7f02000a;
        public static final int bg16 = 0x7f02000b;
        public static final int bg2 = 0x7f02000c;
        public static final int bg3 = 0x7f02000d;
        public static final int bg4 = 0x7f02000e;
        public static final int bg5 = 0x7f02000f;
        public static final int bg6 = 0x7f020010;
        public static final int bg7 = 0x7f020011;
        public static final int bg8 = 0x7f020012;
        public static final int bg9 = 0x7f020013;
        public static final int dd = 0x7f020022;
        public static final int disappear_right = 0x7f020024;
        public static final int drawablearridall = 0x7f020025;
        public static final int ic_launcher = 0x7f020040;
        public static final int show_right = 0x7f02009d;
        public static final int tips_focus = 0x7f0200a6;
        public static final int tips_txt_bg = 0x7f0200a7;
        public static final int tips_unfocus = 0x7f0200a8;
    }
    public static final class id {
        public static final int Button01 = 0x7f05001a;
        public static final int Button02 = 0x7f05001b;
        public static final int acr_tips_title = 0x7f050016;
        public static final int action_settings = 0x7f0500ba;
        public static final int other_tv = 0x7f050054;
        public static final int tip_default_word = 0x7f050017;
        public static final int tip_right = 0x7f050015;
        public static final int tips_logo_bg = 0x7f050018;
        public static final int tips_logo_pic = 0x7f050019;
    }
    public static final class integer {
        public static final int frame_time = 0x7f080000;
    }
    public static final class layout {
        public static final int acr_tips = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int other = 0x7f03000e;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f090002;
        public static final int app_name = 0x7f090000;
        public static final int hello_world = 0x7f090003;
        public static final int service_start = 0x7f090004;
        public static final int str_buton_01 = 0x7f090005;
        public static final int str_buton_02 = 0x7f090006;
        public static final int tip_word = 0x7f090001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
    }
}
