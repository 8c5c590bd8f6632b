package mh.adib.shiveh;

/** Automatically generated file. DO NOT MODIFY **/
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b2=0x7f020001;
        public static final int b3=0x7f020002;
        public static final int b4=0x7f020003;
        public static final int b5=0x7f020004;
        public static final int b6=0x7f020005;
        public static final int back_list=0x7f020006;
        public static final int back_menu=0x7f020007;
        public static final int back_show=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int list_item=0x7f02000a;
        public static final int search=0x7f02000b;
        public static final int setting=0x7f02000c;
        public static final int setting_fav=0x7f02000d;
        public static final int setting_fav1=0x7f02000e;
        public static final int setting_header=0x7f02000f;
        public static final int setting_note=0x7f020010;
        public static final int setting_search=0x7f020011;
        public static final int setting_size=0x7f020012;
        public static final int splash=0x7f020013;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080007;
        public static final int RelativeLayout1=0x7f08000b;
        public static final int SCROLLER_ID=0x7f08000f;
        public static final int action_settings=0x7f080018;
        public static final int all=0x7f08000c;
        public static final int button1=0x7f080006;
        public static final int button2=0x7f080005;
        public static final int custom_search_btn=0x7f08000a;
        public static final int custom_search_edit=0x7f080009;
        public static final int drawer=0x7f080011;
        public static final int drawer_layout=0x7f08000e;
        public static final int editText1=0x7f080004;
        public static final int fav=0x7f080014;
        public static final int imageView1=0x7f080000;
        public static final int listView1=0x7f080003;
        public static final int note=0x7f080013;
        public static final int scrollView1=0x7f080002;
        public static final int search=0x7f080015;
        public static final int seekBar1=0x7f080017;
        public static final int setting_h=0x7f080012;
        public static final int size=0x7f080016;
        public static final int text=0x7f080010;
        public static final int textView1=0x7f080001;
        public static final int textView2=0x7f080008;
        public static final int top=0x7f08000d;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int comment=0x7f030002;
        public static final int custom_comment=0x7f030003;
        public static final int custom_list_search_text=0x7f030004;
        public static final int custom_search=0x7f030005;
        public static final int custom_show_comment=0x7f030006;
        public static final int fav=0x7f030007;
        public static final int list_item=0x7f030008;
        public static final int lists=0x7f030009;
        public static final int menu=0x7f03000a;
        public static final int search=0x7f03000b;
        public static final int show=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
