package Chinese.ZXC;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app0=0x7f020000;
        public static final int ba=0x7f020001;
        public static final int background=0x7f020002;
        public static final int bb=0x7f020003;
        public static final int bc=0x7f020004;
        public static final int bk=0x7f020005;
        public static final int bn=0x7f020006;
        public static final int board1=0x7f020007;
        public static final int bp=0x7f020008;
        public static final int br=0x7f020009;
        public static final int close1=0x7f02000a;
        public static final int cursor=0x7f02000b;
        public static final int cursor1=0x7f02000c;
        public static final int cursor2=0x7f02000d;
        public static final int filled_box=0x7f02000e;
        public static final int hole_btn_color=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int icon_150=0x7f020011;
        public static final int key11=0x7f020012;
        public static final int login1=0x7f020013;
        public static final int login2=0x7f020014;
        public static final int login_bg=0x7f020015;
        public static final int look=0x7f020016;
        public static final int ra=0x7f020017;
        public static final int rb=0x7f020018;
        public static final int rc=0x7f020019;
        public static final int rk=0x7f02001a;
        public static final int rn=0x7f02001b;
        public static final int rp=0x7f02001c;
        public static final int rr=0x7f02001d;
        public static final int selected=0x7f02001e;
        public static final int selected1=0x7f02001f;
        public static final int selected2=0x7f020020;
        public static final int send_press=0x7f020021;
        public static final int start=0x7f020022;
        public static final int startad=0x7f020023;
        public static final int store=0x7f020024;
        public static final int xqwlight=0x7f020025;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070014;
        public static final int AdLinearLayout1=0x7f070013;
        public static final int app_close1=0x7f07000c;
        public static final int app_icon=0x7f07000e;
        public static final int app_title=0x7f07000b;
        public static final int buttonapp=0x7f070005;
        public static final int dialog_all=0x7f070000;
        public static final int dialog_bottom=0x7f070006;
        public static final int dialog_cancel=0x7f070008;
        public static final int dialog_layout=0x7f07000d;
        public static final int dialog_look=0x7f070009;
        public static final int dialog_ok=0x7f070007;
        public static final int dialog_title=0x7f070002;
        public static final int game_name=0x7f07000f;
        public static final int imgapp=0x7f070004;
        public static final int king=0x7f070016;
        public static final int layout=0x7f07000a;
        public static final int rl_dialog_content=0x7f070001;
        public static final int shaohou=0x7f070015;
        public static final int start_jixu=0x7f070011;
        public static final int start_tuichu=0x7f070012;
        public static final int startadimg=0x7f070010;
        public static final int txt_title=0x7f070003;
    }
    public static final class layout {
        public static final int dialog1=0x7f030000;
        public static final int dialog2=0x7f030001;
        public static final int dialog_hpad=0x7f030002;
        public static final int login1=0x7f030003;
        public static final int login2=0x7f030004;
        public static final int store=0x7f030005;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int fall=0x7f040001;
        public static final int lose=0x7f040002;
        public static final int win=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int FullHeightDialog=0x7f060000;
    }
}
