package com.dalleza.breakscreen;

public final class R {
    public static final class array {
        public static final int breakSounds=0x7f090006;
        public static final int breakSoundsValues=0x7f090007;
        public static final int breakVibCounts=0x7f090002;
        public static final int breakvibCountsValues=0x7f090003;
        public static final int mendVibCounts=0x7f090004;
        public static final int mendvibCountsValues=0x7f090005;
        public static final int triggers=0x7f090008;
        public static final int triggers_values=0x7f090009;
        public static final int updateIntervals=0x7f090000;
        public static final int updateIntervalsValues=0x7f090001;
    }
    public static final class attr {
        public static final int animation=0x7f010002;
        public static final int banner_type=0x7f010001;
        public static final int canShowMR=0x7f010004;
        public static final int placementType=0x7f010003;
        public static final int test_mode=0x7f010000;
    }
    public static final class color {
        public static final int transparent=0x7f060000;
        public static final int white=0x7f060001;
        public static final int yellow=0x7f060002;
    }
    public static final class drawable {
        public static final int broken_screen=0x7f020000;
        public static final int crack1=0x7f020001;
        public static final int crack10=0x7f020002;
        public static final int crack11=0x7f020003;
        public static final int crack12=0x7f020004;
        public static final int crack13=0x7f020005;
        public static final int crack14=0x7f020006;
        public static final int crack15=0x7f020007;
        public static final int crack16=0x7f020008;
        public static final int crack17=0x7f020009;
        public static final int crack18=0x7f02000a;
        public static final int crack2=0x7f02000b;
        public static final int crack3=0x7f02000c;
        public static final int crack4=0x7f02000d;
        public static final int crack5=0x7f02000e;
        public static final int crack6=0x7f02000f;
        public static final int crack7=0x7f020010;
        public static final int crack8=0x7f020011;
        public static final int crack9=0x7f020012;
        public static final int gradient_black_btn=0x7f020013;
        public static final int ic_launcher=0x7f020014;
        public static final int icon=0x7f020015;
    }
    public static final class id {
        public static final int background1=0x7f0b0000;
        public static final int howto=0x7f0b0001;
        public static final int menu_settings=0x7f0b0007;
        public static final int myAdView=0x7f0b0006;
        public static final int opinion=0x7f0b0004;
        public static final int settings=0x7f0b0003;
        public static final int start=0x7f0b0002;
        public static final int tellafriend=0x7f0b0005;
    }
    public static final class layout {
        public static final int crash=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int breaking=0x7f050000;
        public static final int cracking=0x7f050001;
        public static final int glass=0x7f050002;
        public static final int longglass=0x7f050003;
    }
    public static final class string {
        public static final int app_market_URL=0x7f070001;
        public static final int app_name=0x7f070002;
        public static final int auto=0x7f070033;
        public static final int automatic_break=0x7f070012;
        public static final int automatic_settings=0x7f070016;
        public static final int automatic_summary=0x7f070017;
        public static final int break_shake_summary=0x7f070018;
        public static final int break_sound_settings=0x7f070014;
        public static final int break_trigger=0x7f070030;
        public static final int choose_sound=0x7f07000f;
        public static final int choose_trigger=0x7f070031;
        public static final int crack=0x7f07002e;
        public static final int eight_times=0x7f070021;
        public static final int enable_sound=0x7f07000d;
        public static final int enable_vibration=0x7f07000b;
        public static final int fifteen_min=0x7f070029;
        public static final int fifteen_sec=0x7f070024;
        public static final int five_min=0x7f070027;
        public static final int five_sec=0x7f070022;
        public static final int five_times=0x7f07001e;
        public static final int fix_shake_summary=0x7f070019;
        public static final int font=0x7f070000;
        public static final int four_times=0x7f07001d;
        public static final int general_settings=0x7f070013;
        public static final int glass_long=0x7f07002d;
        public static final int glass_short=0x7f07002c;
        public static final int howto=0x7f070003;
        public static final int immediate=0x7f070032;
        public static final int number_shakes_break=0x7f070010;
        public static final int number_shakes_fix=0x7f070011;
        public static final int off=0x7f07000a;
        public static final int once=0x7f07001a;
        public static final int one_hour=0x7f07002b;
        public static final int one_min=0x7f070026;
        public static final int opinion=0x7f070006;
        public static final int settings=0x7f070005;
        public static final int seven_times=0x7f070020;
        public static final int shake=0x7f070034;
        public static final int shake_settings=0x7f070015;
        public static final int share_via=0x7f070009;
        public static final int six_times=0x7f07001f;
        public static final int sound_summary=0x7f07000e;
        public static final int start=0x7f070004;
        public static final int tellafriend=0x7f070007;
        public static final int tellafriendmessage=0x7f070008;
        public static final int ten_min=0x7f070028;
        public static final int ten_sec=0x7f070023;
        public static final int thirty_min=0x7f07002a;
        public static final int thirty_sec=0x7f070025;
        public static final int three_times=0x7f07001c;
        public static final int tic=0x7f07002f;
        public static final int twice=0x7f07001b;
        public static final int vibration_summary=0x7f07000c;
        public static final int whistle=0x7f070035;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080002;
        public static final int Theme_Transparent=0x7f080001;
        public static final int Transparent=0x7f080000;
    }
    public static final class styleable {
        public static final int[] AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int AdView_animation=2;
        public static final int AdView_banner_type=1;
        public static final int AdView_canShowMR=4;
        public static final int AdView_placementType=3;
        public static final int AdView_test_mode=0;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
