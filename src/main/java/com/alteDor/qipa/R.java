package com.alteDor.qipa;

public final class R {
	
	public static final class attr {
	}

	public static final class color {
		public static final int dialog_bg_color = 0x7f060000;
		public static final int text_color_black = 0x7f060001;
		public static final int text_color_orange = 0x7f060002;
		public static final int text_clolor_gray = 0x7f060003;
		public static final int text_clolor_pb_grey = 0x7f060004;
		public static final int update_btn_normal = 0x7f060005;
		public static final int update_btn_pressed = 0x7f060006;
		public static final int update_btn_disable = 0x7f060007;
		public static final int update_btn_negative_normal = 0x7f060008;
		public static final int update_btn_negative_pressed = 0x7f060009;
		public static final int update_btn_negative_disable = 0x7f06000a;
	}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int bg_dialog = 0x7f020001;
		public static final int btn_grey_nor = 0x7f020002;
		public static final int btn_grey_press = 0x7f020003;
		public static final int btn_red_nor = 0x7f020004;
		public static final int btn_red_press = 0x7f020005;
		public static final int grey_btn_selector = 0x7f020006;
		public static final int orange_btn_selector = 0x7f020007;
		public static final int selector_grey_button = 0x7f020008;
		public static final int selector_negative_button = 0x7f020009;
		public static final int selector_positive_button = 0x7f02000a;
		public static final int shape_btn_negative_disable = 0x7f02000b;
		public static final int shape_btn_negative_normal = 0x7f02000c;
		public static final int shape_btn_negative_pressed = 0x7f02000d;
		public static final int shape_btn_positive_disable = 0x7f02000e;
		public static final int shape_btn_positive_normal = 0x7f02000f;
		public static final int shape_btn_positive_pressed = 0x7f020010;
		public static final int shape_circle_while = 0x7f020011;
		public static final int shape_update_progress_bar = 0x7f020012;
	}

	public static final class layout {
		public static final int nativeinput = 0x7f030000;
		public static final int cancel_update = 0x7f030001;
		public static final int find_new_soft_version = 0x7f030002;
		public static final int find_new_version = 0x7f030003;
		public static final int flow_title = 0x7f030004;
		public static final int layout_notifi = 0x7f030005;
		public static final int net_exception = 0x7f030006;
		public static final int update_remind = 0x7f030007;
	}

	public static final class id {
		public static final int dalog_rootview = 0x7f090000;
		public static final int editText1 = 0x7f090001;
		public static final int cancel_exit_game = 0x7f090002;
		public static final int cancel_continue_update = 0x7f090003;
		public static final int soft_version_num = 0x7f090004;
		public static final int soft_update_textview_content = 0x7f090005;
		public static final int not_to_update = 0x7f090006;
		public static final int btn_soft_update_now = 0x7f090007;
		public static final int version_num = 0x7f090008;
		public static final int update_textview_content = 0x7f090009;
		public static final int btn_ext_game = 0x7f09000a;
		public static final int btn_update_now = 0x7f09000b;
		public static final int update_flow_title_textview = 0x7f09000c;
		public static final int temporary_no_update = 0x7f09000d;
		public static final int capricious_to_update = 0x7f09000e;
		public static final int tv = 0x7f09000f;
		public static final int update_progressbar = 0x7f090010;
		public static final int btn_remake_to_update = 0x7f090011;
		public static final int text_downloading = 0x7f090012;
		public static final int update_cancel = 0x7f090013;
	}

	public static final class string {
		public static final int app_name = 0x7f080000;
		public static final int find_new_version = 0x7f080001;
		public static final int update_remind = 0x7f080002;
		public static final int mercy_remind = 0x7f080003;
		public static final int cancel_text_remind = 0x7f080004;
		public static final int net_exception_text = 0x7f080005;
		public static final int update_flow_title = 0x7f080006;
		public static final int update_exit_game = 0x7f080007;
		public static final int update_now = 0x7f080008;
		public static final int update_cancel = 0x7f080009;
		public static final int continue_update = 0x7f08000a;
		public static final int update_install = 0x7f08000b;
		public static final int temporary_update = 0x7f08000c;
		public static final int capricious_update = 0x7f08000d;
		public static final int update_click_to_agin = 0x7f08000e;
	}

	public static final class xml {
		public static final int file_paths = 0x7f040000;
	}

	public static final class style {
		public static final int DialogStyle = 0x7f050000;
		public static final int Translucent_NoTitle = 0x7f050001;
	}

	public static final class dimen {
		public static final int dialog_width = 0x7f070000;
		public static final int dialog_height = 0x7f070001;
		public static final int btn_grey_width = 0x7f070002;
		public static final int btn_grey_height = 0x7f070003;
		public static final int btn_orange_width = 0x7f070004;
		public static final int btn_orange_height = 0x7f070005;
	}
}
