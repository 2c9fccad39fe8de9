package com.melroro.library;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int google_api_web_key=0x7f090192;
        public static final int msg_generic_error=0x7f090220;
        public static final int app_name=0x7f0900e8;
    }
    public static final class drawable {
        public static final int ic_camera_alt_gold_24dp=0x7f020142;
        public static final int ic_photo_gold_24dp=0x7f0201bb;
    }
    public static final class color {
        public static final int yellow_warning=0x7f1000f1;
        public static final int medium_green=0x7f1000a5;
        public static final int accent_96=0x7f100007;
        public static final int light_gray=0x7f100098;
        public static final int accent=0x7f100005;
        public static final int primary_dark=0x7f1000b4;
        public static final int black_80=0x7f100011;
        public static final int accent_dark=0x7f100008;
        public static final int accent_80=0x7f100006;
        public static final int colorPrimaryDark=0x7f100042;
        public static final int btn_primary=0x7f100035;
        public static final int primary=0x7f1000b1;
        public static final int disabled_gray=0x7f10007c;
        public static final int colorAccent=0x7f100040;
        public static final int colorPrimary=0x7f100041;
        public static final int divider_light=0x7f10007e;
        public static final int divider_dark=0x7f10007d;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class layout {
        public static final int item_list_icon=0x7f0400c5;
    }
    public static final class id {
        public static final int listview_icon=0x7f11031d;
        public static final int listview_text=0x7f11031e;
    }
}
