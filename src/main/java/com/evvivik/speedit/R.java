package com.evvivik.speedit;

/** Wrapper class for the application's resources.
  */
public final class R {
	/** The Class anim. */
	public static final class anim {

		/** The progress_round. */
		static public final int progress_round = 2130968576;
	}

	/** The Class animator. */
	public static final class animator {

		/** The popup_slide_down_out. */
		static public final int popup_slide_down_out = 2131034112;

		/** The popup_slide_up_in. */
		static public final int popup_slide_up_in = 2131034113;

		/** The waiting_client. */
		static public final int waiting_client = 2131034114;

		/** The zoomin_entre. */
		public static final int zoomin_entre = 2131034115;

		/** The zoomin_from_left. */
		public static final int zoomin_from_left = 2131034116;

		/** The zoomin_from_right. */
		public static final int zoomin_from_right = 2131034117;

		/** The zoomout_exit. */
		static public final int zoomout_exit = 2131034118;

		/** The zoomout_from_left. */
		static public final int zoomout_from_left = 2131034119;

		/** The zoomout_from_right. */
		static public final int zoomout_from_right = 2131034120;
	}

	/** The Class array. */
	public static final class array {

		/** The language_choices. */
		public static final int language_choices = 2131623936;
	}

	/** The Class attr. */
	public static final class attr {

		/** The adSize. */
		public static final int adSize = 2130771968;

		/** The adSizes. */
		public static final int adSizes = 2130771969;

		/** The adUnitId. */
		public static final int adUnitId = 2130771970;

		/** The cameraBearing. */
		public static final int cameraBearing = 2130771972;

		/** The cameraTargetLat. */
		public static final int cameraTargetLat = 2130771973;

		/** The cameraTargetLng. */
		public static final int cameraTargetLng = 2130771974;

		/** The cameraTilt. */
		public static final int cameraTilt = 2130771975;

		/** The cameraZoom. */
		public static final int cameraZoom = 2130771976;

		/** The mapType. */
		public static final int mapType = 2130771971;

		/** The uiCompass. */
		public static final int uiCompass = 2130771977;

		/** The uiRotateGestures. */
		public static final int uiRotateGestures = 2130771978;

		/** The uiScrollGestures. */
		public static final int uiScrollGestures = 2130771979;

		/** The uiTiltGestures. */
		public static final int uiTiltGestures = 2130771980;

		/** The uiZoomControls. */
		public static final int uiZoomControls = 2130771981;

		/** The uiZoomGestures. */
		public static final int uiZoomGestures = 2130771982;

		/** The useViewLifecycle. */
		public static final int useViewLifecycle = 2130771983;

		/** The zOrderOnTop. */
		public static final int zOrderOnTop = 2130771984;
	}

	/** The Class bool. */
	public static final class bool {

		/** The appirator_test_mode. */
		public static final int appirator_test_mode = 2131165186;

		/** The use_activity. */
		public static final int use_activity = 2131165184;

		/** The use_provider. */
		public static final int use_provider = 2131165185;
	}

	/** The Class color. */
	public static final class color {

		/** The ButtonTextColor. */
		static public final int ButtonTextColor = 2131427338;

		/** The ButtonTextPressColor. */
		static public final int ButtonTextPressColor = 2131427339;

		/** The actionbar_text. */
		static public final int actionbar_text = 2131427348;

		/** The appirator_button_end_color. */
		static public final int appirator_button_end_color = 2131427341;

		/** The appirator_button_start_color. */
		static public final int appirator_button_start_color = 2131427340;

		/** The appirator_button_text_color. */
		static public final int appirator_button_text_color = 2131427342;

		/** The bleucolor_ciel. */
		static public final int bleucolor_ciel = 2131427345;

		/** The bleucolor_fonce. */
		static public final int bleucolor_fonce = 2131427347;

		/** The bleucolor_moyen. */
		static public final int bleucolor_moyen = 2131427346;

		/** The bluecolor_medium. */
		static public final int bluecolor_medium = 2131427343;

		/** The common_action_bar_splitter. */
		static public final int common_action_bar_splitter = 2131427337;

		/** The common_signin_btn_dark_text_default. */
		static public final int common_signin_btn_dark_text_default = 2131427328;

		/** The common_signin_btn_dark_text_disabled. */
		static public final int common_signin_btn_dark_text_disabled = 2131427330;

		/** The common_signin_btn_dark_text_focused. */
		static public final int common_signin_btn_dark_text_focused = 2131427331;

		/** The common_signin_btn_dark_text_pressed. */
		static public final int common_signin_btn_dark_text_pressed = 2131427329;

		/** The common_signin_btn_default_background. */
		static public final int common_signin_btn_default_background = 2131427336;

		/** The common_signin_btn_light_text_default. */
		static public final int common_signin_btn_light_text_default = 2131427332;

		/** The common_signin_btn_light_text_disabled. */
		static public final int common_signin_btn_light_text_disabled = 2131427334;

		/** The common_signin_btn_light_text_focused. */
		static public final int common_signin_btn_light_text_focused = 2131427335;

		/** The common_signin_btn_light_text_pressed. */
		static public final int common_signin_btn_light_text_pressed = 2131427333;

		/** The common_signin_btn_text_dark. */
		static public final int common_signin_btn_text_dark = 2131427350;

		/** The common_signin_btn_text_light. */
		static public final int common_signin_btn_text_light = 2131427351;

		/** The transparent. */
		static public final int transparent = 2131427349;

		/** The whitecolor. */
		static public final int whitecolor = 2131427344;
	}

	/** The Class dimen. */
	public static final class dimen {

		/** The activity_horizontal_margin. */
		public static final int activity_horizontal_margin = 2131230722;

		/** The activity_vertical_margin. */
		public static final int activity_vertical_margin = 2131230723;

		/** The button_close_FragmentDownload_h. */
		static public final int button_close_FragmentDownload_h = 2131230793;

		/** The button_close_FragmentDownload_w. */
		static public final int button_close_FragmentDownload_w = 2131230792;

		/** The button_open_FragmentDownload_h. */
		static public final int button_open_FragmentDownload_h = 2131230791;

		/** The button_open_FragmentDownload_w. */
		static public final int button_open_FragmentDownload_w = 2131230790;

		/** The button_stop_FragmentDownload_h. */
		static public final int button_stop_FragmentDownload_h = 2131230787;

		/** The button_stop_FragmentDownload_w. */
		static public final int button_stop_FragmentDownload_w = 2131230786;

		/** The button_stop_paddingTop. */
		static public final int button_stop_paddingTop = 2131230788;

		/** The button_text_size. */
		static public final int button_text_size = 2131230789;

		/** The buttons_FragmentDownload_h. */
		static public final int buttons_FragmentDownload_h = 2131230783;

		/** The buttons_FragmentDownload_w. */
		static public final int buttons_FragmentDownload_w = 2131230782;

		/** The buttons_margin_left_right. */
		static public final int buttons_margin_left_right = 2131230794;

		/** The dialog_button_h. */
		static public final int dialog_button_h = 2131230805;

		/** The dialog_button_margin. */
		static public final int dialog_button_margin = 2131230806;

		/** The dialog_button_textSize. */
		static public final int dialog_button_textSize = 2131230807;

		/** The dialog_button_w. */
		static public final int dialog_button_w = 2131230804;

		/** The dialog_content_textView_size. */
		static public final int dialog_content_textView_size = 2131230803;

		/** The dialog_title_imageView_h. */
		static public final int dialog_title_imageView_h = 2131230801;

		/** The dialog_title_imageView_w. */
		static public final int dialog_title_imageView_w = 2131230800;

		/** The dialog_title_textView_Size. */
		static public final int dialog_title_textView_Size = 2131230802;

		/** The imageView_client_item_h. */
		static public final int imageView_client_item_h = 2131230765;

		/** The imageView_client_item_w. */
		static public final int imageView_client_item_w = 2131230764;

		/** The imageView_fileImage_h. */
		static public final int imageView_fileImage_h = 2131230753;

		/** The imageView_fileImage_w. */
		static public final int imageView_fileImage_w = 2131230752;

		/** The imageView_file_h. */
		static public final int imageView_file_h = 2131230775;

		/** The imageView_file_marginTop. */
		static public final int imageView_file_marginTop = 2131230776;

		/** The imageView_file_w. */
		static public final int imageView_file_w = 2131230774;

		/** The imageView_logo_Menubar_h. */
		static public final int imageView_logo_Menubar_h = 2131230769;

		/** The imageView_logo_Menubar_marginRight. */
		static public final int imageView_logo_Menubar_marginRight = 2131230770;

		/** The imageView_logo_Menubar_w. */
		static public final int imageView_logo_Menubar_w = 2131230768;

		/** The imagebutton_share_search_h. */
		static public final int imagebutton_share_search_h = 2131230729;

		/** The imagebutton_share_search_w. */
		static public final int imagebutton_share_search_w = 2131230728;

		/** The iv_logo_easy_share_h. */
		static public final int iv_logo_easy_share_h = 2131230735;

		/** The iv_logo_easy_share_marginBottom. */
		static public final int iv_logo_easy_share_marginBottom = 2131230736;

		/** The iv_logo_easy_share_w. */
		static public final int iv_logo_easy_share_w = 2131230734;

		/** The layerConfigure_background_h. */
		static public final int layerConfigure_background_h = 2131230725;

		/** The layerConfigure_background_w. */
		static public final int layerConfigure_background_w = 2131230724;

		/** The layerConfigure_button_h. */
		static public final int layerConfigure_button_h = 2131230727;

		/** The layerConfigure_button_w. */
		static public final int layerConfigure_button_w = 2131230726;

		/** The layoutAdapter_background_h. */
		static public final int layoutAdapter_background_h = 2131230746;

		/** The layoutAdapter_background_w. */
		static public final int layoutAdapter_background_w = 2131230745;

		/** The layoutAdapter_imageMimeType_h. */
		static public final int layoutAdapter_imageMimeType_h = 2131230748;

		/** The layoutAdapter_imageMimeType_w. */
		static public final int layoutAdapter_imageMimeType_w = 2131230747;

		/** The layout_ItemClient_h. */
		static public final int layout_ItemClient_h = 2131230763;

		/** The layout_ItemClient_w. */
		static public final int layout_ItemClient_w = 2131230762;

		/** The listView_service_marginTop. */
		static public final int listView_service_marginTop = 2131230756;

		/** The listView_waiting_client_marginTop. */
		static public final int listView_waiting_client_marginTop = 2131230760;

		/** The list_item_padding. */
		static public final int list_item_padding = 2131230721;

		/** The list_padding. */
		static public final int list_padding = 2131230720;

		/** The loadingImageView_h. */
		static public final int loadingImageView_h = 2131230796;

		/** The loadingImageView_w. */
		static public final int loadingImageView_w = 2131230795;

		/** The progressBar_filedown_h. */
		static public final int progressBar_filedown_h = 2131230778;

		/** The progressBar_filedown_w. */
		static public final int progressBar_filedown_w = 2131230777;

		/** The progressBar_w. */
		static public final int progressBar_w = 2131230766;

		/** The relativeLayout_buttons_paddingTop. */
		static public final int relativeLayout_buttons_paddingTop = 2131230784;

		/** The relativeLayout_fileInfo_h. */
		static public final int relativeLayout_fileInfo_h = 2131230750;

		/** The relativeLayout_fileInfo_marginTop. */
		static public final int relativeLayout_fileInfo_marginTop = 2131230751;

		/** The relativeLayout_fileInfo_w. */
		static public final int relativeLayout_fileInfo_w = 2131230749;

		/** The relativeLayout_popup_round_h. */
		static public final int relativeLayout_popup_round_h = 2131230773;

		/** The relativeLayout_popup_round_w. */
		static public final int relativeLayout_popup_round_w = 2131230772;

		/** The switch_cursor_share_search_h. */
		static public final int switch_cursor_share_search_h = 2131230740;

		/** The switch_cursor_share_search_w. */
		static public final int switch_cursor_share_search_w = 2131230739;

		/** The switch_text_share_size. */
		static public final int switch_text_share_size = 2131230741;

		/** The textView_actionbar_back_size. */
		static public final int textView_actionbar_back_size = 2131230771;

		/** The textView_fileName_FragmentDownload_marginLeft. */
		static public final int textView_fileName_FragmentDownload_marginLeft = 2131230780;

		/** The textView_fileName_FragmentDownload_marginRight. */
		static public final int textView_fileName_FragmentDownload_marginRight = 2131230781;

		/** The textView_fileName_size. */
		static public final int textView_fileName_size = 2131230779;

		/** The textView_fileText_h. */
		static public final int textView_fileText_h = 2131230755;

		/** The textView_fileText_size. */
		static public final int textView_fileText_size = 2131230757;

		/** The textView_fileText_w. */
		static public final int textView_fileText_w = 2131230754;

		/** The textView_loadingmsg_h. */
		static public final int textView_loadingmsg_h = 2131230797;

		/** The textView_loadingmsg_paddingLeft. */
		static public final int textView_loadingmsg_paddingLeft = 2131230798;

		/** The textView_loadingmsg_textSize. */
		static public final int textView_loadingmsg_textSize = 2131230799;

		/** The textView_media_client_adapter_size. */
		static public final int textView_media_client_adapter_size = 2131230767;

		/** The textView_percent_size. */
		static public final int textView_percent_size = 2131230785;

		/** The textView_waiting_client_h. */
		static public final int textView_waiting_client_h = 2131230759;

		/** The textView_waiting_client_size. */
		static public final int textView_waiting_client_size = 2131230761;

		/** The textView_waiting_client_w. */
		static public final int textView_waiting_client_w = 2131230758;

		/** The text_background. */
		static public final int text_background = 2131230743;

		/** The text_background_margin. */
		static public final int text_background_margin = 2131230744;

		/** The textview_share_search_h. */
		static public final int textview_share_search_h = 2131230731;

		/** The textview_share_search_marginbottom. */
		static public final int textview_share_search_marginbottom = 2131230732;

		/** The textview_share_search_size. */
		static public final int textview_share_search_size = 2131230733;

		/** The textview_share_search_w. */
		static public final int textview_share_search_w = 2131230730;

		/** The togglebutton_share_search_h. */
		static public final int togglebutton_share_search_h = 2131230738;

		/** The togglebutton_share_search_margin_top. */
		static public final int togglebutton_share_search_margin_top = 2131230742;

		/** The togglebutton_share_search_w. */
		static public final int togglebutton_share_search_w = 2131230737;
	}

	/** The Class drawable. */
	public static final class drawable {

		/** The apps_320x445. */
		public static final int apps_320x445 = 2130837504;

		/** The audio_320x445. */
		static public final int audio_320x445 = 2130837505;

		/** The background_1600x2560. */
		static public final int background_1600x2560 = 2130837506;

		/** The background_biometrique. */
		static public final int background_biometrique = 2130837507;

		/** The background_home_1600x2560. */
		static public final int background_home_1600x2560 = 2130837508;

		/** The background_nofile_1600x2560. */
		static public final int background_nofile_1600x2560 = 2130837509;

		/** The background_pending_1600x2560. */
		static public final int background_pending_1600x2560 = 2130837510;

		/** The background_popup_1600x2560. */
		static public final int background_popup_1600x2560 = 2130837511;

		/** The background_popup_1600x700. */
		static public final int background_popup_1600x700 = 2130837512;

		/** The background_toggle_1000x115. */
		static public final int background_toggle_1000x115 = 2130837513;

		/** The button_app_rate. */
		static public final int button_app_rate = 2130837514;

		/** The button_back_65x65. */
		static public final int button_back_65x65 = 2130837515;

		/** The button_back_press_65x65. */
		static public final int button_back_press_65x65 = 2130837516;

		/** The button_back_selector. */
		static public final int button_back_selector = 2130837517;

		/** The button_close_160x140. */
		static public final int button_close_160x140 = 2130837518;

		/** The button_close_download_selector. */
		static public final int button_close_download_selector = 2130837519;

		/** The button_close_press_160x140. */
		static public final int button_close_press_160x140 = 2130837520;

		/** The button_download_selector. */
		static public final int button_download_selector = 2130837521;

		/** The button_open_160x140. */
		static public final int button_open_160x140 = 2130837522;

		/** The button_open_download_selector. */
		static public final int button_open_download_selector = 2130837523;

		/** The button_open_press_160x140. */
		static public final int button_open_press_160x140 = 2130837524;

		/** The button_passphrase. */
		static public final int button_passphrase = 2130837525;

		/** The button_passphrase_press. */
		static public final int button_passphrase_press = 2130837526;

		/** The button_search_535x535. */
		static public final int button_search_535x535 = 2130837527;

		/** The button_search_press_535x535. */
		static public final int button_search_press_535x535 = 2130837528;

		/** The button_search_selector. */
		static public final int button_search_selector = 2130837529;

		/** The button_selector. */
		static public final int button_selector = 2130837530;

		/** The button_share_535x535. */
		static public final int button_share_535x535 = 2130837531;

		/** The button_share_press_535x535. */
		static public final int button_share_press_535x535 = 2130837532;

		/** The button_share_selector. */
		static public final int button_share_selector = 2130837533;

		/** The button_stop_103x103. */
		static public final int button_stop_103x103 = 2130837534;

		/** The button_stop_download_selector. */
		static public final int button_stop_download_selector = 2130837535;

		/** The button_stop_press_103x103. */
		static public final int button_stop_press_103x103 = 2130837536;

		/** The button_toggle_465x125. */
		static public final int button_toggle_465x125 = 2130837537;

		/** The button_toggle_press_465x125. */
		static public final int button_toggle_press_465x125 = 2130837538;

		/** The common_signin_btn_icon_dark. */
		static public final int common_signin_btn_icon_dark = 2130837539;

		/** The common_signin_btn_icon_disabled_dark. */
		static public final int common_signin_btn_icon_disabled_dark = 2130837540;

		/** The common_signin_btn_icon_disabled_focus_dark. */
		static public final int common_signin_btn_icon_disabled_focus_dark = 2130837541;

		/** The common_signin_btn_icon_disabled_focus_light. */
		static public final int common_signin_btn_icon_disabled_focus_light = 2130837542;

		/** The common_signin_btn_icon_disabled_light. */
		static public final int common_signin_btn_icon_disabled_light = 2130837543;

		/** The common_signin_btn_icon_focus_dark. */
		static public final int common_signin_btn_icon_focus_dark = 2130837544;

		/** The common_signin_btn_icon_focus_light. */
		static public final int common_signin_btn_icon_focus_light = 2130837545;

		/** The common_signin_btn_icon_light. */
		static public final int common_signin_btn_icon_light = 2130837546;

		/** The common_signin_btn_icon_normal_dark. */
		static public final int common_signin_btn_icon_normal_dark = 2130837547;

		/** The common_signin_btn_icon_normal_light. */
		static public final int common_signin_btn_icon_normal_light = 2130837548;

		/** The common_signin_btn_icon_pressed_dark. */
		static public final int common_signin_btn_icon_pressed_dark = 2130837549;

		/** The common_signin_btn_icon_pressed_light. */
		static public final int common_signin_btn_icon_pressed_light = 2130837550;

		/** The common_signin_btn_text_dark. */
		static public final int common_signin_btn_text_dark = 2130837551;

		/** The common_signin_btn_text_disabled_dark. */
		static public final int common_signin_btn_text_disabled_dark = 2130837552;

		/** The common_signin_btn_text_disabled_focus_dark. */
		static public final int common_signin_btn_text_disabled_focus_dark = 2130837553;

		/** The common_signin_btn_text_disabled_focus_light. */
		static public final int common_signin_btn_text_disabled_focus_light = 2130837554;

		/** The common_signin_btn_text_disabled_light. */
		static public final int common_signin_btn_text_disabled_light = 2130837555;

		/** The common_signin_btn_text_focus_dark. */
		static public final int common_signin_btn_text_focus_dark = 2130837556;

		/** The common_signin_btn_text_focus_light. */
		static public final int common_signin_btn_text_focus_light = 2130837557;

		/** The common_signin_btn_text_light. */
		static public final int common_signin_btn_text_light = 2130837558;

		/** The common_signin_btn_text_normal_dark. */
		static public final int common_signin_btn_text_normal_dark = 2130837559;

		/** The common_signin_btn_text_normal_light. */
		static public final int common_signin_btn_text_normal_light = 2130837560;

		/** The common_signin_btn_text_pressed_dark. */
		static public final int common_signin_btn_text_pressed_dark = 2130837561;

		/** The common_signin_btn_text_pressed_light. */
		static public final int common_signin_btn_text_pressed_light = 2130837562;

		/** The dialog_bg. */
		static public final int dialog_bg = 2130837563;

		/** The dialog_title_image. */
		static public final int dialog_title_image = 2130837564;

		/** The dot. */
		static public final int dot = 2130837565;

		/** The gif_320x445. */
		static public final int gif_320x445 = 2130837566;

		/** The guide_dot_black. */
		static public final int guide_dot_black = 2130837567;

		/** The guide_dot_white. */
		static public final int guide_dot_white = 2130837568;

		/** The header_1600x225. */
		static public final int header_1600x225 = 2130837569;

		/** The ic_action_search. */
		static public final int ic_action_search = 2130837570;

		/** The ic_chooser. */
		static public final int ic_chooser = 2130837571;

		/** The ic_file. */
		static public final int ic_file = 2130837572;

		/** The ic_folder. */
		static public final int ic_folder = 2130837573;

		/** The ic_launcher. */
		static public final int ic_launcher = 2130837574;

		/** The ic_plusone_medium_off_client. */
		static public final int ic_plusone_medium_off_client = 2130837575;

		/** The ic_plusone_small_off_client. */
		static public final int ic_plusone_small_off_client = 2130837576;

		/** The ic_plusone_standard_off_client. */
		static public final int ic_plusone_standard_off_client = 2130837577;

		/** The ic_plusone_tall_off_client. */
		static public final int ic_plusone_tall_off_client = 2130837578;

		/** The ic_provider. */
		static public final int ic_provider = 2130837579;

		/** The icon_language. */
		static public final int icon_language = 2130837580;

		/** The icon_search_160x120. */
		static public final int icon_search_160x120 = 2130837581;

		/** The icon_share_160x120. */
		static public final int icon_share_160x120 = 2130837582;

		/** The icon_smartphone_120x205. */
		static public final int icon_smartphone_120x205 = 2130837583;

		/** The icon_wifi_130x95. */
		static public final int icon_wifi_130x95 = 2130837584;

		/** The image_320x445. */
		static public final int image_320x445 = 2130837585;

		/** The input. */
		static public final int input = 2130837586;

		/** The item_background_1465x380. */
		static public final int item_background_1465x380 = 2130837587;

		/** The json_320x445. */
		static public final int json_320x445 = 2130837588;

		/** The lins. */
		static public final int lins = 2130837589;

		/** The logo_390x335. */
		static public final int logo_390x335 = 2130837590;

		/** The logo_blue_390x335. */
		static public final int logo_blue_390x335 = 2130837591;

		/** The mp3_320x445. */
		static public final int mp3_320x445 = 2130837592;

		/** The mp4_320x445. */
		static public final int mp4_320x445 = 2130837593;

		/** The mpeg_320x445. */
		static public final int mpeg_320x445 = 2130837594;

		/** The multipart_320x445. */
		static public final int multipart_320x445 = 2130837595;

		/** The notification. */
		static public final int notification = 2130837596;

		/** The pdf_320x445. */
		static public final int pdf_320x445 = 2130837597;

		/** The popup_1490x1490. */
		public static final int popup_1490x1490 = 2130837598;

		/** The popup_backgournd. */
		public static final int popup_backgournd = 2130837599;

		/** The popup_configure. */
		static public final int popup_configure = 2130837600;

		/** The progress_1. */
		static public final int progress_1 = 2130837601;

		/** The progress_2. */
		static public final int progress_2 = 2130837602;

		/** The progress_3. */
		static public final int progress_3 = 2130837603;

		/** The progress_4. */
		static public final int progress_4 = 2130837604;

		/** The progress_5. */
		static public final int progress_5 = 2130837605;

		/** The progress_6. */
		static public final int progress_6 = 2130837606;

		/** The progress_7. */
		static public final int progress_7 = 2130837607;

		/** The progress_8. */
		static public final int progress_8 = 2130837608;

		/** The separation_1465x40. */
		static public final int separation_1465x40 = 2130837609;

		/** The skip_intro. */
		static public final int skip_intro = 2130837610;

		/** The text_320x445. */
		static public final int text_320x445 = 2130837611;

		/** The video_320x445. */
		public static final int video_320x445 = 2130837612;

		/** The wav_320x445. */
		static public final int wav_320x445 = 2130837613;

		/** The wava_320x445. */
		public static final int wava_320x445 = 2130837614;

		/** The xhtml_320x445. */
		static public final int xhtml_320x445 = 2130837615;

		/** The zip_320x445. */
		static public final int zip_320x445 = 2130837616;
	}

	/** The Class id. */
	public static final class id {

		/** The ImageButton_cancel_configBunchOfKey. */
		static public final int ImageButton_cancel_configBunchOfKey = 2131492946;

		/** The ImageButton_validate_configBunchOfKey. */
		static public final int ImageButton_validate_configBunchOfKey = 2131492947;

		/** The ImageButton_validate_tutorialBunchOfKey. */
		static public final int ImageButton_validate_tutorialBunchOfKey = 2131492952;

		/** The action_settings. */
		static public final int action_settings = 2131492957;

		/** The action_wifi_search. */
		static public final int action_wifi_search = 2131492958;

		/** The action_wifi_share. */
		static public final int action_wifi_share = 2131492959;

		/** The adView. */
		static public final int adView = 2131492880;

		/** The button_actionbar_back. */
		static public final int button_actionbar_back = 2131492869;

		/** The button_close_FragmentDownload. */
		static public final int button_close_FragmentDownload = 2131492917;

		/** The button_open_FragmentDownload. */
		static public final int button_open_FragmentDownload = 2131492916;

		/** The button_stop_FragmentDownload. */
		static public final int button_stop_FragmentDownload = 2131492915;

		/** The button_toggle_share_search_mainactivity. */
		static public final int button_toggle_share_search_mainactivity = 2131492878;

		/** The button_upload_FragmentUpload. */
		static public final int button_upload_FragmentUpload = 2131492925;

		/** The cancel. */
		static public final int cancel = 2131492899;

		/** The container_listView_searchActivity. */
		static public final int container_listView_searchActivity = 2131492882;

		/** The dialog_button_next_time. */
		static public final int dialog_button_next_time = 2131492906;

		/** The dialog_button_ok. */
		static public final int dialog_button_ok = 2131492907;

		/** The dialog_content_textView. */
		static public final int dialog_content_textView = 2131492905;

		/** The dialog_title_image. */
		static public final int dialog_title_image = 2131492903;

		/** The dialog_title_textView. */
		static public final int dialog_title_textView = 2131492904;

		/** The editTextConfirmPassPhrase. */
		static public final int editTextConfirmPassPhrase = 2131492872;

		/** The editTextPassPhrase. */
		static public final int editTextPassPhrase = 2131492871;

		/** The editTextUnlockPassPhrase. */
		static public final int editTextUnlockPassPhrase = 2131492873;

		/** The fragment_container_download. */
		static public final int fragment_container_download = 2131492885;

		/** The fragment_container_upload. */
		static public final int fragment_container_upload = 2131492893;

		/** The hybrid. */
		static public final int hybrid = 2131492868;

		/** The iamgeView1__GuideActivity. */
		static public final int iamgeView1__GuideActivity = 2131492928;

		/** The iamgeView2__GuideActivity. */
		static public final int iamgeView2__GuideActivity = 2131492929;

		/** The iamgeView3__GuideActivity. */
		static public final int iamgeView3__GuideActivity = 2131492930;

		/** The iamgeView4__GuideActivity. */
		static public final int iamgeView4__GuideActivity = 2131492931;

		/** The imageButton_guide_pass_GuideActivity. */
		static public final int imageButton_guide_pass_GuideActivity = 2131492932;

		/** The imageView_background_configBunchOfKey. */
		static public final int imageView_background_configBunchOfKey = 2131492944;

		/** The imageView_background_tutorialBunchOfKey. */
		static public final int imageView_background_tutorialBunchOfKey = 2131492950;

		/** The imageView_client_item. */
		static public final int imageView_client_item = 2131492935;

		/** The imageView_fileImage_shareActivity. */
		static public final int imageView_fileImage_shareActivity = 2131492888;

		/** The imageView_file_FragmentDownload. */
		static public final int imageView_file_FragmentDownload = 2131492910;

		/** The imageView_file_FragmentUpload. */
		static public final int imageView_file_FragmentUpload = 2131492920;

		/** The imageView_layoutService_background. */
		static public final int imageView_layoutService_background = 2131492940;

		/** The imageView_layoutService_mimeType. */
		static public final int imageView_layoutService_mimeType = 2131492941;

		/** The imageView_logo_Menubar. */
		static public final int imageView_logo_Menubar = 2131492870;

		/** The imagebutton_share_search_mainactivity. */
		static public final int imagebutton_share_search_mainactivity = 2131492876;

		/** The iv_logo_easy_share_mainactivity. */
		static public final int iv_logo_easy_share_mainactivity = 2131492879;

		/** The layout_ItemClient. */
		static public final int layout_ItemClient = 2131492934;

		/** The linearLayout_guide_viewpage_GuideActivity. */
		static public final int linearLayout_guide_viewpage_GuideActivity = 2131492927;

		/** The listView_searchActivity_service. */
		static public final int listView_searchActivity_service = 2131492884;

		/** The listView_service_shareActivity. */
		static public final int listView_service_shareActivity = 2131492890;

		/** The loadingImageView. */
		static public final int loadingImageView = 2131492900;

		/** The mainlayout_mainActivity. */
		static public final int mainlayout_mainActivity = 2131492874;

		/** The message. */
		static public final int message = 2131492896;

		/** The none. */
		static public final int none = 2131492864;

		/** The normal. */
		static public final int normal = 2131492865;

		/** The progressBar_Item_WifiClient. */
		static public final int progressBar_Item_WifiClient = 2131492936;

		/** The progressBar_file_FragmentDownload. */
		static public final int progressBar_file_FragmentDownload = 2131492911;

		/** The progressBar_file_FragmentUpload. */
		static public final int progressBar_file_FragmentUpload = 2131492921;

		/** The rate. */
		static public final int rate = 2131492897;

		/** The rateLater. */
		static public final int rateLater = 2131492898;

		/** The relativeLayout1. */
		static public final int relativeLayout1 = 2131492875;

		/** The relativeLayout_FragmentDownload. */
		static public final int relativeLayout_FragmentDownload = 2131492908;

		/** The relativeLayout__FragmentUpload. */
		static public final int relativeLayout__FragmentUpload = 2131492918;

		/** The relativeLayout_buttons_FragmentDownload. */
		static public final int relativeLayout_buttons_FragmentDownload = 2131492913;

		/** The relativeLayout_buttons_FragmentUpload. */
		static public final int relativeLayout_buttons_FragmentUpload = 2131492923;

		/** The relativeLayout_configBunchOfKey. */
		static public final int relativeLayout_configBunchOfKey = 2131492943;

		/** The relativeLayout_dialog_go_to_market. */
		static public final int relativeLayout_dialog_go_to_market = 2131492902;

		/** The relativeLayout_fileInfo_shareActivity. */
		static public final int relativeLayout_fileInfo_shareActivity = 2131492887;

		/** The relativeLayout_layout_media_client_adapter. */
		static public final int relativeLayout_layout_media_client_adapter = 2131492933;

		/** The relativeLayout_layout_service_adapter. */
		static public final int relativeLayout_layout_service_adapter = 2131492939;

		/** The relativeLayout_popup_round_FragmentDownload. */
		static public final int relativeLayout_popup_round_FragmentDownload = 2131492909;

		/** The relativeLayout_popup_round_FragmentUpload. */
		static public final int relativeLayout_popup_round_FragmentUpload = 2131492919;

		/** The relativeLayout_searchActivity_main. */
		static public final int relativeLayout_searchActivity_main = 2131492881;

		/** The relativeLayout_shareActivity_main. */
		static public final int relativeLayout_shareActivity_main = 2131492886;

		/** The relativeLayout_tutorialBunchOfKey. */
		static public final int relativeLayout_tutorialBunchOfKey = 2131492949;

		/** The satellite. */
		static public final int satellite = 2131492866;

		/** The separator_shareActivity. */
		static public final int separator_shareActivity = 2131492891;

		/** The switch_cursor_slidebutton. */
		static public final int switch_cursor_slidebutton = 2131492954;

		/** The switch_text_search_slidebutton. */
		static public final int switch_text_search_slidebutton = 2131492956;

		/** The switch_text_share_slidebutton. */
		static public final int switch_text_share_slidebutton = 2131492955;

		/** The switch_view_container_slidebutton. */
		static public final int switch_view_container_slidebutton = 2131492953;

		/** The terrain. */
		static public final int terrain = 2131492867;

		/** The textView_clientName. */
		static public final int textView_clientName = 2131492937;

		/** The textView_clientName_FragmentUpload. */
		static public final int textView_clientName_FragmentUpload = 2131492922;

		/** The textView_configBunchOfKey. */
		static public final int textView_configBunchOfKey = 2131492948;

		/** The textView_fileName_FragmentDownload. */
		static public final int textView_fileName_FragmentDownload = 2131492912;

		/** The textView_fileText_shareActivity. */
		static public final int textView_fileText_shareActivity = 2131492889;

		/** The textView_layoutService_mediaName. */
		static public final int textView_layoutService_mediaName = 2131492942;

		/** The textView_loadingmsg. */
		static public final int textView_loadingmsg = 2131492901;

		/** The textView_percent. */
		static public final int textView_percent = 2131492938;

		/** The textView_percent_FragmentDownload. */
		static public final int textView_percent_FragmentDownload = 2131492914;

		/** The textView_percent_FragmentUpload. */
		static public final int textView_percent_FragmentUpload = 2131492924;

		/** The textView_searchActivity_nofile. */
		static public final int textView_searchActivity_nofile = 2131492883;

		/** The textView_tutorialBunchOfKey. */
		static public final int textView_tutorialBunchOfKey = 2131492951;

		/** The textView_waiting_client_shareActivity. */
		static public final int textView_waiting_client_shareActivity = 2131492892;

		/** The textview_share_search_mainactivity. */
		static public final int textview_share_search_mainactivity = 2131492877;

		/** The timePicker_configBunchOfKey. */
		static public final int timePicker_configBunchOfKey = 2131492945;

		/** The title. */
		static public final int title = 2131492895;

		/** The title_image. */
		static public final int title_image = 2131492894;

		/** The view_pager_GuideActivity. */
		static public final int view_pager_GuideActivity = 2131492926;
	}

	/** The Class integer. */
	public static final class integer {

		/** The appirator_days_before_reminding. */
		public static final int appirator_days_before_reminding = 2131558404;

		/** The appirator_days_delayed_dont_show. */
		public static final int appirator_days_delayed_dont_show = 2131558408;

		/** The appirator_days_delayed_rate_clicked. */
		public static final int appirator_days_delayed_rate_clicked = 2131558406;

		/** The appirator_days_until_prompt. */
		public static final int appirator_days_until_prompt = 2131558401;

		/** The appirator_events_until_prompt. */
		public static final int appirator_events_until_prompt = 2131558403;

		/** The appirator_launch_count_before_reminding. */
		public static final int appirator_launch_count_before_reminding = 2131558405;

		/** The appirator_launch_count_delayed_dont_show. */
		public static final int appirator_launch_count_delayed_dont_show = 2131558409;

		/** The appirator_launch_count_delayed_rate_clicked. */
		public static final int appirator_launch_count_delayed_rate_clicked = 2131558407;

		/** The appirator_launches_until_prompt. */
		public static final int appirator_launches_until_prompt = 2131558402;

		/** The google_play_services_version. */
		public static final int google_play_services_version = 2131558400;
	}

	/** The Class layout. */
	public static final class layout {

		/** The actionbar_custom_view. */
		static public final int actionbar_custom_view = 2130903040;

		/** The activity_bunch_of_key. */
		public static final int activity_bunch_of_key = 2130903041;

		/** The activity_main. */
		static public final int activity_main = 2130903042;

		/** The activity_search_media. */
		static public final int activity_search_media = 2130903043;

		/** The activity_share_media. */
		static public final int activity_share_media = 2130903044;

		/** The app_rate. */
		static public final int app_rate = 2130903045;

		/** The customprogressdialog. */
		static public final int customprogressdialog = 2130903046;

		/** The dialog. */
		static public final int dialog = 2130903047;

		/** The file. */
		public static final int file = 2130903048;

		/** The fragment_download. */
		static public final int fragment_download = 2130903049;

		/** The fragment_main. */
		static public final int fragment_main = 2130903050;

		/** The fragment_upload. */
		static public final int fragment_upload = 2130903051;

		/** The guide. */
		static public final int guide = 2130903052;

		/** The layout_media_client_adapter. */
		public static final int layout_media_client_adapter = 2130903053;

		/** The layout_service_adapter. */
		public static final int layout_service_adapter = 2130903054;

		/** The layout_timer_session. */
		public static final int layout_timer_session = 2130903055;

		/** The layout_tutorial. */
		public static final int layout_tutorial = 2130903056;

		/** The switch_view. */
		static public final int switch_view = 2130903057;
	}

	/** The Class menu. */
	public static final class menu {

		/** The bunch_of_key. */
		public static final int bunch_of_key = 2131689472;

		/** The main. */
		static public final int main = 2131689473;

		/** The search_media. */
		static public final int search_media = 2131689474;

		/** The share_media. */
		static public final int share_media = 2131689475;

		/** The tutorial. */
		static public final int tutorial = 2131689476;
	}

	/** The Class string. */
	public static final class string {

		/** The action_settings. */
		public static final int action_settings = 2131296290;

		/** The app_name. */
		static public final int app_name = 2131296288;

		/** The appirator_app_title. */
		static public final int appirator_app_title = 2131296297;

		/** The appirator_market_url. */
		static public final int appirator_market_url = 2131296298;

		/** The auth_client_needs_enabling_title. */
		static public final int auth_client_needs_enabling_title = 2131296282;

		/** The auth_client_needs_installation_title. */
		static public final int auth_client_needs_installation_title = 2131296283;

		/** The auth_client_needs_update_title. */
		static public final int auth_client_needs_update_title = 2131296284;

		/** The auth_client_play_services_err_notification_msg. */
		static public final int auth_client_play_services_err_notification_msg = 2131296285;

		/** The auth_client_requested_by_msg. */
		static public final int auth_client_requested_by_msg = 2131296286;

		/** The auth_client_using_bad_version_title. */
		static public final int auth_client_using_bad_version_title = 2131296281;

		/** The button_action_back_title. */
		static public final int button_action_back_title = 2131296309;

		/** The button_action_wifi. */
		static public final int button_action_wifi = 2131296310;

		/** The button_close_text. */
		static public final int button_close_text = 2131296315;

		/** The button_open_text. */
		static public final int button_open_text = 2131296314;

		/** The button_stop_text. */
		static public final int button_stop_text = 2131296313;

		/** The button_upload_text. */
		static public final int button_upload_text = 2131296316;

		/** The choose_file. */
		static public final int choose_file = 2131296258;

		/** The common_google_play_services_enable_button. */
		static public final int common_google_play_services_enable_button = 2131296267;

		/** The common_google_play_services_enable_text. */
		static public final int common_google_play_services_enable_text = 2131296266;

		/** The common_google_play_services_enable_title. */
		static public final int common_google_play_services_enable_title = 2131296265;

		/** The common_google_play_services_install_button. */
		static public final int common_google_play_services_install_button = 2131296264;

		/** The common_google_play_services_install_text_phone. */
		static public final int common_google_play_services_install_text_phone = 2131296262;

		/** The common_google_play_services_install_text_tablet. */
		static public final int common_google_play_services_install_text_tablet = 2131296263;

		/** The common_google_play_services_install_title. */
		static public final int common_google_play_services_install_title = 2131296261;

		/** The common_google_play_services_invalid_account_text. */
		static public final int common_google_play_services_invalid_account_text = 2131296273;

		/** The common_google_play_services_invalid_account_title. */
		static public final int common_google_play_services_invalid_account_title = 2131296272;

		/** The common_google_play_services_network_error_text. */
		static public final int common_google_play_services_network_error_text = 2131296271;

		/** The common_google_play_services_network_error_title. */
		static public final int common_google_play_services_network_error_title = 2131296270;

		/** The common_google_play_services_unknown_issue. */
		static public final int common_google_play_services_unknown_issue = 2131296274;

		/** The common_google_play_services_unsupported_date_text. */
		static public final int common_google_play_services_unsupported_date_text = 2131296277;

		/** The common_google_play_services_unsupported_text. */
		static public final int common_google_play_services_unsupported_text = 2131296276;

		/** The common_google_play_services_unsupported_title. */
		static public final int common_google_play_services_unsupported_title = 2131296275;

		/** The common_google_play_services_update_button. */
		static public final int common_google_play_services_update_button = 2131296278;

		/** The common_google_play_services_update_text. */
		static public final int common_google_play_services_update_text = 2131296269;

		/** The common_google_play_services_update_title. */
		static public final int common_google_play_services_update_title = 2131296268;

		/** The common_signin_button_text. */
		static public final int common_signin_button_text = 2131296279;

		/** The common_signin_button_text_long. */
		static public final int common_signin_button_text_long = 2131296280;

		/** The download_finished. */
		static public final int download_finished = 2131296307;

		/** The empty_directory. */
		static public final int empty_directory = 2131296256;

		/** The error_selecting_file. */
		public static final int error_selecting_file = 2131296259;

		/** The go_to_market_content. */
		static public final int go_to_market_content = 2131296336;

		/** The go_to_market_next_time. */
		static public final int go_to_market_next_time = 2131296337;

		/** The go_to_market_ok. */
		static public final int go_to_market_ok = 2131296338;

		/** The go_to_market_title. */
		static public final int go_to_market_title = 2131296335;

		/** The hello_world. */
		static public final int hello_world = 2131296295;

		/** The intentOpenError. */
		static public final int intentOpenError = 2131296303;

		/** The internal_storage. */
		public static final int internal_storage = 2131296260;

		/** The language_cancel. */
		public static final int language_cancel = 2131296322;

		/** The language_save. */
		public static final int language_save = 2131296321;

		/** The language_title. */
		public static final int language_title = 2131296323;

		/** The location_client_powered_by_google. */
		public static final int location_client_powered_by_google = 2131296287;

		/** The passPhraseConfirmeRegister. */
		public static final int passPhraseConfirmeRegister = 2131296292;

		/** The passPhraseRegister. */
		public static final int passPhraseRegister = 2131296291;

		/** The passPhraseUnlock. */
		public static final int passPhraseUnlock = 2131296293;

		/** The progressdialog_authentification. */
		public static final int progressdialog_authentification = 2131296319;

		/** The progressdialog_configuration. */
		public static final int progressdialog_configuration = 2131296320;

		/** The progressdialog_discover_media. */
		public static final int progressdialog_discover_media = 2131296318;

		/** The progressdialog_init_wifi. */
		public static final int progressdialog_init_wifi = 2131296317;

		/** The rate. */
		public static final int rate = 2131296326;

		/** The rate_cancel. */
		public static final int rate_cancel = 2131296328;

		/** The rate_later. */
		public static final int rate_later = 2131296327;

		/** The rate_message. */
		public static final int rate_message = 2131296325;

		/** The rate_title. */
		public static final int rate_title = 2131296324;

		/** The socket_error. */
		static public final int socket_error = 2131296334;

		/** The storage_removed. */
		public static final int storage_removed = 2131296257;

		/** The switch_text_search_mainactivity. */
		public static final int switch_text_search_mainactivity = 2131296300;

		/** The switch_text_share_mainactivity. */
		public static final int switch_text_share_mainactivity = 2131296299;

		/** The textview_nofile. */
		static public final int textview_nofile = 2131296306;

		/** The textview_search_mainactivity. */
		static public final int textview_search_mainactivity = 2131296302;

		/** The textview_share_mainactivity. */
		public static final int textview_share_mainactivity = 2131296301;

		/** The title_activity_bunch_of_key. */
		static public final int title_activity_bunch_of_key = 2131296289;

		/** The title_activity_search_media. */
		static public final int title_activity_search_media = 2131296305;

		/** The title_activity_share_media. */
		static public final int title_activity_share_media = 2131296304;

		/** The title_activity_tutorial. */
		static public final int title_activity_tutorial = 2131296294;

		/** The tutorial. */
		static public final int tutorial = 2131296296;

		/** The waiting_client. */
		static public final int waiting_client = 2131296308;

		/** The wifi_accesspoint_init_error. */
		static public final int wifi_accesspoint_init_error = 2131296330;

		/** The wifi_accessspoint_authentification_error. */
		static public final int wifi_accessspoint_authentification_error = 2131296332;

		/** The wifi_accessspoint_dhcp_error. */
		static public final int wifi_accessspoint_dhcp_error = 2131296333;

		/** The wifi_active. */
		static public final int wifi_active = 2131296312;

		/** The wifi_actived. */
		static public final int wifi_actived = 2131296311;

		/** The wifi_discover_error. */
		static public final int wifi_discover_error = 2131296331;

		/** The wifi_initialisation_error. */
		static public final int wifi_initialisation_error = 2131296329;
	}

	/** The Class style. */
	public static final class style {

		/** The AppBaseTheme. */
		public static final int AppBaseTheme = 2131361793;

		/** The AppRateButton. */
		static public final int AppRateButton = 2131361804;

		/** The AppTheme. */
		static public final int AppTheme = 2131361794;

		/** The CustomDialog. */
		static public final int CustomDialog = 2131361802;

		/** The CustomProgressDialog. */
		public static final int CustomProgressDialog = 2131361803;

		/** The CustomTheme. */
		static public final int CustomTheme = 2131361795;

		/** The DialogAnimation. */
		static public final int DialogAnimation = 2131361806;

		/** The MyActionBar. */
		static public final int MyActionBar = 2131361796;

		/** The MyActionBar Tab Style. */
		static public final int MyActionBarTabStyle = 2131361798;

		/** The MyActionBar Tab Text Style. */
		static public final int MyActionBarTabTextStyle = 2131361799;

		/** The MyActionBar Title Text. */
		static public final int MyActionBarTitleText = 2131361797;

		/** The MyDialog. */
		static public final int MyDialog = 2131361805;

		/** The MyDropDownListView. */
		static public final int MyDropDownListView = 2131361801;

		/** The MyDropDownNav. */
		static public final int MyDropDownNav = 2131361800;

		/** The fileChooserName. */
		static public final int fileChooserName = 2131361792;
	}

	/** The Class styleable. */
	public static final class styleable {

		/** The AdsAttrs_adSize. */
		static public final int AdsAttrs_adSize = 0;

		/** The AdsAttrs_adSizes. */
		static public final int AdsAttrs_adSizes = 1;

		/** The AdsAttrs_adUnitId. */
		static public final int AdsAttrs_adUnitId = 2;

		/** The AdsAttrs. */
		static public final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };

		/** The MapAttrs_cameraBearing. */
		static public final int MapAttrs_cameraBearing = 1;

		/** The MapAttrs_cameraTargetLat. */
		static public final int MapAttrs_cameraTargetLat = 2;

		/** The MapAttrs_cameraTargetLng. */
		static public final int MapAttrs_cameraTargetLng = 3;

		/** The MapAttrs_cameraTilt. */
		static public final int MapAttrs_cameraTilt = 4;

		/** The MapAttrs_cameraZoom. */
		static public final int MapAttrs_cameraZoom = 5;

		/** The MapAttrs_mapType. */
		static public final int MapAttrs_mapType = 0;

		/** The MapAttrs_uiCompass. */
		static public final int MapAttrs_uiCompass = 6;

		/** The MapAttrs_uiRotateGestures. */
		static public final int MapAttrs_uiRotateGestures = 7;

		/** The MapAttrs_uiScrollGestures. */
		static public final int MapAttrs_uiScrollGestures = 8;

		/** The MapAttrs_uiTiltGestures. */
		static public final int MapAttrs_uiTiltGestures = 9;

		/** The MapAttrs_uiZoomControls. */
		static public final int MapAttrs_uiZoomControls = 10;

		/** The MapAttrs_uiZoomGestures. */
		static public final int MapAttrs_uiZoomGestures = 11;

		/** The MapAttrs_useViewLifecycle. */
		static public final int MapAttrs_useViewLifecycle = 12;

		/** The MapAttrs_zOrderOnTop. */
		static public final int MapAttrs_zOrderOnTop = 13;

		/** The MapAttrs. */
		static public final int[] MapAttrs = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
				2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
	}

	/** The Class xml. */
	public static final class xml {

		/** The mimetypes. */
		public static final int mimetypes = 2131099648;
	}
}
