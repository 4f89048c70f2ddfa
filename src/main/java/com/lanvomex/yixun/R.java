package com.lanvomex.yixun;


public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int msp_demo_title=0x7f020001;
        public static final int msp_demo_title_bg=0x7f020002;
        public static final int msp_icon=0x7f020003;
    }
    public static final class id {
        public static final int button=0x7f06000a;
        public static final int check=0x7f06000f;
        public static final int file_date=0x7f060005;
        public static final int file_info=0x7f060002;
        public static final int file_list=0x7f060009;
        public static final int file_size=0x7f060003;
        public static final int file_title=0x7f060001;
        public static final int file_type=0x7f060004;
        public static final int fragment=0x7f060010;
        public static final int item_count=0x7f060008;
        public static final int map=0x7f060000;
        public static final int path=0x7f060007;
        public static final int pay=0x7f06000e;
        public static final int product_price=0x7f06000d;
        public static final int product_subject=0x7f06000c;
        public static final int titlebutton=0x7f06000b;
        public static final int top=0x7f060006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int file_list_item=0x7f030001;
        public static final int file_manager=0x7f030002;
        public static final int main=0x7f030003;
        public static final int pay_external=0x7f030004;
        public static final int pay_main=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;

        public static final int AppTheme=0x7f050001;
    }
}
