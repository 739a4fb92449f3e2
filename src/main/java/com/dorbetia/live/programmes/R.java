package com.dorbetia.live.programmes;

public final class R {
    private R() {}

    public static final class attr {
        public static int arc_cropDirection = 2130968643;
        public static int arc_height = 2130968644;
        public static int arc_position = 2130968645;

        private attr() {}
    }

    public static final class drawable {
        public static int gradient_734eff_6036ff_corner_8dp = 2131231583;
        public static int gradient_a38bff_734eff_rounder = 2131231587;
        public static int ic_program_close = 2131232098;
        public static int ic_program_open = 2131232099;
        public static int ic_program_trailer_background = 2131232100;
        public static int ic_programmers_scanning = 2131232101;
        public static int shape_ff554397_circle = 2131233746;
        public static int shape_transparent_corner_8dp = 2131233978;

        private drawable() {}
    }

    public static final class id {
        public static int bottom = 2131362093;
        public static int cl_living = 2131362397;
        public static int cl_top_container = 2131362413;
        public static int cropInside = 2131362528;
        public static int cropOutside = 2131362529;
        public static int divider_line = 2131362600;
        public static int dot_layout = 2131362613;
        public static int fl_content = 2131362911;
        public static int fl_play = 2131362950;
        public static int iv_arrow_up = 2131363414;
        public static int iv_avatar = 2131363416;
        public static int iv_back = 2131363420;
        public static int iv_collapse = 2131363464;
        public static int iv_cover = 2131363477;
        public static int iv_detail = 2131363494;
        public static int iv_hot = 2131363553;
        public static int iv_icon = 2131363555;
        public static int iv_living = 2131363585;
        public static int iv_living_2 = 2131363586;
        public static int iv_play = 2131363638;
        public static int layout_state = 2131364097;
        public static int left = 2131364127;
        public static int ll_content = 2131364261;
        public static int ll_playback = 2131364327;
        public static int ll_title = 2131364357;
        public static int ll_top = 2131364359;
        public static int playback1 = 2131364757;
        public static int playback2 = 2131364758;
        public static int playback3 = 2131364759;
        public static int playback4 = 2131364760;
        public static int pullRefreshLayout = 2131364829;
        public static int recyclerView = 2131364889;
        public static int right = 2131364943;
        public static int rl_cover = 2131364956;
        public static int rl_hot = 2131364960;
        public static int rl_title = 2131364968;
        public static int rv_play_list = 2131365040;
        public static int rv_program_detail = 2131365042;
        public static int rv_program_history = 2131365043;
        public static int rv_program_live = 2131365045;
        public static int rv_program_related = 2131365046;
        public static int scanning_view = 2131365072;
        public static int top = 2131365474;
        public static int tv_btn = 2131365710;
        public static int tv_content = 2131365766;
        public static int tv_desc = 2131365812;
        public static int tv_hot = 2131365940;
        public static int tv_living = 2131365987;
        public static int tv_name = 2131366031;
        public static int tv_play_list_title = 2131366088;
        public static int tv_subtitle = 2131366191;
        public static int tv_tag = 2131366195;
        public static int tv_time = 2131366216;
        public static int tv_title = 2131366225;
        public static int v_space = 2131366371;
        public static int view_left = 2131366458;
        public static int view_pager = 2131366471;
        public static int view_right = 2131366483;

        private id() {}
    }

    public static final class layout {
        public static int activity_program_detail = 2131558539;
        public static int activity_programmes = 2131558540;
        public static int item_live_programmes_banner = 2131559145;
        public static int item_program_desc = 2131559217;
        public static int item_program_desc_title = 2131559218;
        public static int item_program_detail_fail = 2131559219;
        public static int item_program_detail_footer = 2131559220;
        public static int item_program_detail_header = 2131559221;
        public static int item_program_detail_history = 2131559222;
        public static int item_program_detail_history_horizontal = 2131559223;
        public static int item_program_detail_history_horizontal_wrap = 2131559224;
        public static int item_program_detail_live = 2131559225;
        public static int item_program_detail_live_item_sub = 2131559226;
        public static int item_program_detail_more = 2131559227;
        public static int item_program_detail_title = 2131559228;
        public static int item_program_detail_trailer = 2131559229;
        public static int item_program_detail_trailer_item = 2131559230;
        public static int item_programmes_play_list = 2131559232;
        public static int item_programmes_play_list_item = 2131559233;
        public static int item_programmes_playback_item = 2131559234;

        private layout() {}
    }

    public static final class styleable {
        public static int ArcLayout_arc_cropDirection;
        public static int ArcLayout_arc_height = 1;
        public static int ArcLayout_arc_position = 2;
        public static int[] ArcLayout = {2130968643, 2130968644, 2130968645};

        private styleable() {}
    }
}
