package com.dorbetia.live.official;

public final class R {
    private R() {}

    public static final class drawable {
        public static int gradient_00000000_to_b3000000 = 2131231563;
        public static int icon_nav_more = 2131232627;
        public static int icon_play_144 = 2131232639;
        public static int icon_play_48 = 2131232640;
        public static int icon_stop_48 = 2131232660;
        public static int live_official_channel_follow = 2131232918;
        public static int live_official_channel_room_living = 2131232919;
        public static int live_official_channel_share = 2131232920;
        public static int live_official_channel_top_bg = 2131232921;
        public static int live_official_channel_top_bg_2 = 2131232922;
        public static int live_official_dialog_close = 2131232923;
        public static int live_official_fold = 2131232924;
        public static int live_official_follow = 2131232926;
        public static int live_official_living_show_bg = 2131232927;
        public static int live_official_share_icon = 2131232928;
        public static int live_pack_up = 2131232930;
        public static int live_pack_up_rotate = 2131232931;
        public static int playback_progressbar = 2131233384;
        public static int playback_thumb = 2131233385;
        public static int playback_thumb_normal = 2131233386;
        public static int playback_thumb_pressed = 2131233387;
        public static int shape_black_tran_020_corner_5dp = 2131233589;
        public static int shape_eee_corner_4dp = 2131233689;
        public static int shape_eee_corner_8dp = 2131233690;
        public static int shape_ff376151_corner_5dp = 2131233741;
        public static int shape_plane = 2131233886;
        public static int stroke_white_1dp_rounder = 2131234259;

        private drawable() {}
    }

    public static final class id {
        public static int anim_avatar = 2131361942;
        public static int bziv_living = 2131362299;
        public static int cl_sub_content = 2131362410;
        public static int click_view = 2131362424;
        public static int exoPlayerView = 2131362741;
        public static int flPanelContent = 2131362881;
        public static int fl_cover = 2131362913;
        public static int fl_pack_up = 2131362945;
        public static int fl_play_bg = 2131362951;
        public static int fl_root = 2131362954;
        public static int fl_top = 2131362961;
        public static int iv_avatar = 2131363416;
        public static int iv_close = 2131363460;
        public static int iv_cover = 2131363477;
        public static int iv_cover_mask = 2131363478;
        public static int iv_fans = 2131363512;
        public static int iv_follow_status = 2131363526;
        public static int iv_icon = 2131363555;
        public static int iv_loading = 2131363590;
        public static int iv_network_disconnect = 2131363617;
        public static int iv_noble = 2131363622;
        public static int iv_official_logo = 2131363625;
        public static int iv_open_up = 2131363626;
        public static int iv_play = 2131363638;
        public static int iv_play_pause = 2131363640;
        public static int iv_refresh = 2131363669;
        public static int iv_share = 2131363696;
        public static int iv_sub_content = 2131363712;
        public static int iv_top_share = 2131363726;
        public static int layout_network_disconnect = 2131364021;
        public static int layout_online_tips = 2131364033;
        public static int layout_refresh = 2131364067;
        public static int llListPanel = 2131364218;
        public static int ll_container_control = 2131364259;
        public static int ll_content = 2131364261;
        public static int ll_fans = 2131364278;
        public static int ll_official_room_list = 2131364315;
        public static int ll_open_up = 2131364318;
        public static int ll_root = 2131364332;
        public static int officialContainer = 2131364620;
        public static int recycler_view = 2131364896;
        public static int refresh_layout = 2131364904;
        public static int seek_player = 2131365136;
        public static int tvDesc = 2131365543;
        public static int tv_auto_enter = 2131365685;
        public static int tv_desc = 2131365812;
        public static int tv_duration = 2131365854;
        public static int tv_enter = 2131365863;
        public static int tv_fans_count = 2131365881;
        public static int tv_message = 2131366008;
        public static int tv_name = 2131366031;
        public static int tv_network_disconnect = 2131366033;
        public static int tv_rank = 2131366110;
        public static int tv_refresh = 2131366123;
        public static int tv_replay = 2131366126;
        public static int tv_score = 2131366153;
        public static int tv_time = 2131366216;
        public static int videoView = 2131366376;
        public static int waiting_mask = 2131366540;

        private id() {}
    }

    public static final class layout {
        public static int activity_live_replay = 2131558499;
        public static int dialog_official_recommend = 2131558763;
        public static int fragment_live_replay = 2131558953;
        public static int item_official_channel_room = 2131559185;
        public static int label_official_room = 2131559336;
        public static int list_official_room = 2131559398;
        public static int view_stub_layout_official_replay = 2131559755;
        public static int view_video_play = 2131559761;

        private layout() {}
    }
}
