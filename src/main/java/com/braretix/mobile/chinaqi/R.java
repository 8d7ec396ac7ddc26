package com.braretix.mobile.chinaqi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_default=0x7f020000;
        public static final int back_press=0x7f020001;
        public static final int bg_a=0x7f020002;
        public static final int bg_b=0x7f020003;
        public static final int bg_c=0x7f020004;
        public static final int bg_d=0x7f020005;
        public static final int bg_e=0x7f020006;
        public static final int bg_s=0x7f020007;
        public static final int btn_back=0x7f020008;
        public static final int btn_info=0x7f020009;
        public static final int btn_refresh=0x7f02000a;
        public static final int btn_share=0x7f02000b;
        public static final int default_image=0x7f02000c;
        public static final int face_a=0x7f02000d;
        public static final int face_b=0x7f02000e;
        public static final int face_c=0x7f02000f;
        public static final int face_d=0x7f020010;
        public static final int face_e=0x7f020011;
        public static final int face_s=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int icon_refresh=0x7f020014;
        public static final int icon_share=0x7f020015;
        public static final int info_default=0x7f020016;
        public static final int info_press=0x7f020017;
        public static final int logo=0x7f020018;
        public static final int more=0x7f020019;
        public static final int pellet_a=0x7f02001a;
        public static final int pellet_b=0x7f02001b;
        public static final int pellet_c=0x7f02001c;
        public static final int pellet_d=0x7f02001d;
        public static final int pellet_e=0x7f02001e;
        public static final int pellet_s=0x7f02001f;
        public static final int progress_bar=0x7f020020;
        public static final int progress_bar_style=0x7f020021;
        public static final int refresh_default=0x7f020022;
        public static final int refresh_press=0x7f020023;
        public static final int share_default=0x7f020024;
        public static final int share_press=0x7f020025;
        public static final int splash=0x7f020026;
        public static final int splash_pad=0x7f020027;
        public static final int tdc=0x7f020028;
        public static final int test=0x7f020029;
    }
    public static final class id {
        public static final int app_list=0x7f080016;
        public static final int btn_info_back=0x7f080011;
        public static final int btn_monitor_info=0x7f080019;
        public static final int btn_monitor_refresh=0x7f08001b;
        public static final int btn_monitor_share=0x7f08001e;
        public static final int click_layout=0x7f080006;
        public static final int description=0x7f08000b;
        public static final int fl_bg=0x7f080010;
        public static final int fl_main=0x7f08000f;
        public static final int fl_monitor_info=0x7f080018;
        public static final int fl_monitor_refresh=0x7f08001a;
        public static final int fl_monitor_share=0x7f08001d;
        public static final int fl_splash=0x7f080020;
        public static final int iv_face=0x7f080000;
        public static final int iv_pellet=0x7f080002;
        public static final int ll_about=0x7f080012;
        public static final int ll_main=0x7f080017;
        public static final int ll_mornitor=0x7f08001f;
        public static final int logo=0x7f080007;
        public static final int notify_progress=0x7f08000d;
        public static final int notify_progress_info=0x7f08000e;
        public static final int notify_title=0x7f08000c;
        public static final int pb_monitor_refresh=0x7f08001c;
        public static final int text_layout=0x7f080009;
        public static final int title=0x7f08000a;
        public static final int tv_aqi=0x7f080001;
        public static final int tv_city=0x7f080004;
        public static final int tv_date=0x7f080005;
        public static final int triangle=0x7f080008;
        public static final int tv_info_about=0x7f080013;
        public static final int tv_info_qr_tip=0x7f080015;
        public static final int tv_info_version=0x7f080014;
        public static final int tv_result=0x7f080003;
    }
    public static final class layout {
        public static final int air_widget_layout=0x7f030000;
        public static final int app_list_item=0x7f030001;
        public static final int download_notification=0x7f030002;
        public static final int info=0x7f030003;
        public static final int monitor=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class string {
        public static final int app_download_soft_str=0x7f06000c;
        public static final int app_name=0x7f060002;
        public static final int app_upgrade_str=0x7f06000f;
        public static final int corp=0x7f06000a;
        public static final int hello=0x7f060000;
        public static final int loaded=0x7f060005;
        public static final int loading=0x7f060004;
        public static final int loading_share_list=0x7f06000b;
        public static final int no_net_connect=0x7f060003;
        public static final int powered_by=0x7f060009;
        public static final int qr_tip=0x7f060007;
        public static final int remind_later_btn_str=0x7f06000e;
        public static final int source=0x7f060001;
        public static final int updating=0x7f060006;
        public static final int upgrade_now_btn_str=0x7f06000d;
        public static final int version=0x7f060008;
    }
    public static final class style {
        public static final int info_rect=0x7f070001;
        public static final int monitor_rect=0x7f070000;
        public static final int notify_progress_info_text=0x7f070002;
    }
    public static final class xml {
        public static final int air_widget=0x7f040000;
    }
    public static final class color {
        public static final int bg_a_result=0x7f050003;
        public static final int bg_a_translucent_4=0x7f050005;
        public static final int bg_a_translucent_6=0x7f050004;
        public static final int bg_b_result=0x7f050006;
        public static final int bg_b_translucent_4=0x7f050008;
        public static final int bg_b_translucent_6=0x7f050007;
        public static final int bg_c_result=0x7f050009;
        public static final int bg_c_translucent_4=0x7f05000b;
        public static final int bg_c_translucent_6=0x7f05000a;
        public static final int bg_d_result=0x7f05000c;
        public static final int bg_d_translucent_4=0x7f05000e;
        public static final int bg_d_translucent_6=0x7f05000d;
        public static final int bg_e_result=0x7f05000f;
        public static final int bg_e_translucent_4=0x7f050011;
        public static final int bg_e_translucent_6=0x7f050010;
        public static final int bg_s_result=0x7f050000;
        public static final int bg_s_translucent_4=0x7f050002;
        public static final int bg_s_translucent_6=0x7f050001;
        public static final int widget_a=0x7f050013;
        public static final int widget_b=0x7f050014;
        public static final int widget_bg=0x7f050018;
        public static final int widget_c=0x7f050015;
        public static final int widget_d=0x7f050016;
        public static final int widget_e=0x7f050017;
        public static final int widget_s=0x7f050012;
    }
}
