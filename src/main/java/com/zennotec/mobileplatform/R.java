package com.zennotec.mobileplatform;

public final class R {
	public static final class anim {
		public static final int push_down_in=0x7f050019;
		public static final int push_down_out=0x7f05001a;
		public static final int push_left_in=0x7f05001b;
		public static final int push_left_out=0x7f05001c;
		public static final int push_right_in=0x7f05001d;
		public static final int push_right_out=0x7f05001e;
		public static final int push_up_in=0x7f05001f;
		public static final int push_up_out=0x7f050020;
	}
	public static final class array {
		public static final int adBlockUrl=0x7f0e0000;
		public static final int ids=0x7f0e0002;
	}
	public static final class attr {
		public static final int actionCustomRootViewBg=0x7f01015a;
		public static final int actionCustomRootViewStyle=0x7f01015b;
		public static final int actionCustomRootViewPaddingL=0x7f01015c;
		public static final int actionCustomRootViewPaddingR=0x7f01015d;
		public static final int actionCustomBackViewStyle=0x7f01015e;
		
		public static final int actionCustomBackIconSRC=0x7f01015f;
		public static final int actionCustomBackIconBg=0x7f010160;
		
		public static final int actionCustomBackLogoWidth=0x7f010161;
		public static final int actionCustomBackLogoHeight=0x7f010162;
		public static final int actionCustomBackLogoBg=0x7f010163;
		
		public static final int actionCustomBackTextStyle=0x7f010164;
		public static final int actionCustomSpinnerStyle=0x7f010165;
		public static final int actionCustomSpinnerBg=0x7f010166;
		
		public static final int actionCustomSpinnerWidth=0x7f010167;
		public static final int actionCustomTitleStyle=0x7f010168;
		public static final int actionCustomTitleBg=0x7f010169;
		public static final int actionCustomTitleWidth=0x7f01016a;
		
		public static final int border_thickness=0x7f010157;
		public static final int border_inside_color=0x7f010158;
		public static final int border_outside_color=0x7f010159;
		
	}
	public static final class color {
		public static final int translucent=0x7f0d00a5;
		public static final int black=0x7f0d000d;
		public static final int home_content_bg_color=0x7f0d005e;
		
		public static final int black_opacity_00=0x7f0d000e;
		public static final int black_opacity_05=0x7f0d000f;
		public static final int black_opacity_10=0x7f0d0010;
		public static final int black_opacity_15=0x7f0d0011;
		public static final int black_opacity_20=0x7f0d0012;
		public static final int black_opacity_25=0x7f0d0013;
		public static final int black_opacity_30=0x7f0d0014;
		public static final int black_opacity_35=0x7f0d0015;
		public static final int black_opacity_40=0x7f0d0016;
		public static final int black_opacity_45=0x7f0d0017;
		public static final int black_opacity_50=0x7f0d0018;
		public static final int black_opacity_60=0x7f0d0019;
		public static final int black_opacity_70=0x7f0d001a;
		public static final int black_opacity_80=0x7f0d001b;
		public static final int black_opacity_90=0x7f0d001c;
		public static final int blue=0x7f0d001d;
		public static final int home_title_bg=0x7f0d0060;
		public static final int home_title_bg_focus=0x7f0d0061;
		public static final int green=0x7f0d0059;
		public static final int Turquoise4=0x7f0d0001;
		public static final int white=0x7f0d00ab;
		public static final int transparent=0x7f0d00a6;
		public static final int darkRed=0x7f0d0040;
		public static final int orange=0x7f0d0077;
		public static final int limeGreen=0x7f0d0063;
		public static final int transparent_half=0x7f0d00a7;
		public static final int viewfinder_mask=0x7f0d00aa;
		public static final int result_view=0x7f0d0086;
		public static final int result_image_border=0x7f0d0082;
		public static final int result_minor_text=0x7f0d0083;
		public static final int possible_result_points=0x7f0d0078;
		public static final int result_points=0x7f0d0084;
		public static final int status_text=0x7f0d009c;
		public static final int status_view=0x7f0d009d;
		public static final int result_text=0x7f0d0085;
		
		public static final int encode_view=0x7f0d0050;
		public static final int corner_color_blue=0x7f0d003f;
		public static final int sbc_layout_view=0x7f0d008b;
		public static final int sbc_list_item=0x7f0d008c;
		public static final int sbc_page_number_text=0x7f0d008d;
		public static final int sbc_snippet_text=0x7f0d008e;
		public static final int sbc_header_view=0x7f0d008a;
		public static final int sbc_header_text=0x7f0d0089;
		public static final int viewfinder_frame=0x7f0d00a8;
		public static final int viewfinder_laser=0x7f0d00a9;
		public static final int help_button_view=0x7f0d005a;
		public static final int help_view=0x7f0d005b;

		public static final int contents_text=0x7f0d003e;
		public static final int share_text=0x7f0d0098;
		public static final int share_view=0x7f0d0099;
		
		public static final int grayLight=0x7f0d0055;
		public static final int tb_munion_item_force=0x7f0d00a2;

        public static final int soft_input_bg_color=0x7f0d009a;
        public static final int soft_input_split_color=0x7f0d009b;

	}

	public static final class dimen {
		//自定义的
        public static final int wheel_button_height=0x7f0900db; // 滚轮按钮的高度
        public static final int wheel_year_width=0x7f0900dd; // 年的滚轮控件宽度
        public static final int wheel_datetime_width=0x7f0900dc; // 日的滚轮控件宽度

		// 标题栏高度
		public static final int title_bar_height=0x7f0900d9;
		public static final int font_size_10=0x7f09007f;
		public static final int font_size_11=0x7f090080;
		public static final int font_size_12=0x7f090081;
		public static final int font_size_13=0x7f090082;
		public static final int font_size_14=0x7f090083;
		public static final int font_size_15=0x7f090084;
		public static final int font_size_16=0x7f090085;
		public static final int font_size_17=0x7f090086;
		public static final int font_size_18=0x7f090087;
		public static final int font_size_19=0x7f090088;
		public static final int font_size_20=0x7f090089;
		public static final int font_size_21=0x7f09008a;
		public static final int font_size_22=0x7f09008b;

		public static final int font_size_25 = 0x7f09008c;
		public static final int font_size_30 = 0x7f09008d;
		public static final int font_size_35 = 0x7f09008e;
		public static final int font_size_40 = 0x7f09008f;

		public static final int layout_dp_0=0x7f09009c;
		public static final int layout_dp_1=0x7f09009d;
		public static final int layout_dp_2=0x7f0900a9;
		public static final int layout_dp_3=0x7f0900b4;
		public static final int layout_dp_4=0x7f0900b6;
		public static final int layout_dp_5=0x7f0900b7;
		public static final int layout_dp_6=0x7f0900b9;
		public static final int layout_dp_7=0x7f0900bb;
		public static final int layout_dp_8=0x7f0900bc;
		public static final int layout_dp_9=0x7f0900bd;
		public static final int layout_dp_10=0x7f09009e;
		public static final int layout_dp_11=0x7f0900a0;
		public static final int layout_dp_12=0x7f0900a1;
		public static final int layout_dp_13=0x7f0900a2;
		public static final int layout_dp_14=0x7f0900a3;
		public static final int layout_dp_15=0x7f0900a4;
		public static final int layout_dp_16=0x7f0900a5;
		public static final int layout_dp_17=0x7f0900a6;
		public static final int layout_dp_18=0x7f0900a7;
		public static final int layout_dp_19=0x7f0900a8;
		public static final int layout_dp_20=0x7f0900aa;
		public static final int layout_dp_21=0x7f0900ab;
		public static final int layout_dp_22=0x7f0900ac;
		public static final int layout_dp_23=0x7f0900ad;
		public static final int layout_dp_24=0x7f0900ae;
		public static final int layout_dp_25=0x7f0900af;
		public static final int layout_dp_26=0x7f0900b0;
		public static final int layout_dp_27=0x7f0900b1;
		public static final int layout_dp_28=0x7f0900b2;
		public static final int layout_dp_29=0x7f0900b3;
		public static final int layout_dp_30=0x7f0900b5;
		public static final int layout_dp_50=0x7f0900b8;
		public static final int layout_dp_60=0x7f0900ba;
		public static final int layout_dp_100=0x7f09009f;
	}

	public static final class drawable {
		public static final int action_back=0x7f020053;
		public static final int action_refresh=0x7f020054;
		public static final int add_icon=0x7f020055;
		public static final int anim_loading=0x7f020056;
		
		public static final int apps_web_canscle=0x7f02005b;
		public static final int back_icon=0x7f02005f;
		
		public static final int default_image=0x7f0200b4;
		public static final int icon_float_view=0x7f0200ca;
		
		public static final int ic_launcher=0x7f0200c1;
		
		public static final int loading_1=0x7f0200da;
		public static final int loading_2=0x7f0200db;
		public static final int loading_3=0x7f0200dc;
		public static final int loading_4=0x7f0200dd;
		public static final int loading_5=0x7f0200de;
		public static final int loading_6=0x7f0200df;
		public static final int loading_7=0x7f0200e0;
		public static final int loading_8=0x7f0200e1;
		
		public static final int notify_1=0x7f0200fa;
		public static final int notify_icon=0x7f0200fb;
		
		public static final int party_launcher=0x7f020102;
		public static final int pull_listview_arrow=0x7f020146;
		public static final int search_icon=0x7f02015b;
		
		public static final int soft_audio_btn=0x7f020160;
		public static final int soft_audio_btn_pressed=0x7f020161;
		public static final int soft_audio_cancel=0x7f020162;
		public static final int soft_audio_recording=0x7f020163;
		public static final int soft_audio_recording_bg=0x7f020164;
		public static final int soft_audio_recording_decibel=0x7f020165;
		public static final int soft_btn_audio=0x7f020166;
		public static final int soft_btn_file_to_keyboard=0x7f020167;
		public static final int soft_btn_keyboard_to_file=0x7f020168;
		public static final int soft_btn_select_file=0x7f020169;
		public static final int soft_btn_send=0x7f02016a;
		public static final int soft_camera_btn=0x7f02016b;
		public static final int soft_change_audio_btn=0x7f02016c;
		public static final int soft_change_audio_btn_pressed=0x7f02016d;
		public static final int soft_change_keyboard_btn=0x7f02016e;
		public static final int soft_change_keyboard_btn_pressed=0x7f02016f;
		public static final int soft_et_content=0x7f020170;
		public static final int soft_input_method_album=0x7f020171;
		public static final int soft_input_method_camera=0x7f020172;
		public static final int soft_input_method_file=0x7f020173;
		public static final int soft_input_method_video=0x7f020174;
		public static final int soft_photo_btn=0x7f020175;
		public static final int soft_select_file_btn=0x7f020176;
		public static final int soft_select_file_btn_pressed=0x7f020177;
		public static final int soft_send_btn=0x7f020178;
		public static final int soft_send_btn_pressed=0x7f020179;

		public static final int tb_munion_icon=0x7f02017b;
		public static final int tb_munion_item_selector=0x7f02017c;

		public static final int corner_style_white_content=0x7f0200b2;
		public static final int corner_style_white_content_press=0x7f0200b3;
		public static final int corner_style_homebg=0x7f0200a9;
		public static final int corner_style_homebg_press=0x7f0200aa;
		
		public static final int webview_progress_bar_horizontal=0x7f020199;
		
		/**
		 *  友盟升级的资源
		 */
		public static final int umeng_common_gradient_green=0x7f02017f;
		public static final int umeng_common_gradient_orange=0x7f020180;
		public static final int umeng_common_gradient_red=0x7f020181;
		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020182;
		public static final int umeng_update_btn_check_off_holo_light=0x7f020183;
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020184;
		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020185;
		public static final int umeng_update_btn_check_on_holo_light=0x7f020186;
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020187;
		public static final int umeng_update_button_cancel_bg_focused=0x7f020188;
		public static final int umeng_update_button_cancel_bg_normal=0x7f020189;
		public static final int umeng_update_button_cancel_bg_selector=0x7f02018a;
		public static final int umeng_update_button_cancel_bg_tap=0x7f02018b;
		public static final int umeng_update_button_check_selector=0x7f02018c;
		public static final int umeng_update_button_close_bg_selector=0x7f02018d;
		public static final int umeng_update_button_ok_bg_focused=0x7f02018e;
		public static final int umeng_update_button_ok_bg_normal=0x7f02018f;
		public static final int umeng_update_button_ok_bg_selector=0x7f020190;
		public static final int umeng_update_button_ok_bg_tap=0x7f020191;
		public static final int umeng_update_close_bg_normal=0x7f020192;
		public static final int umeng_update_close_bg_tap=0x7f020193;
		public static final int umeng_update_dialog_bg=0x7f020194;
		public static final int umeng_update_title_bg=0x7f020195;
		public static final int umeng_update_wifi_disable=0x7f020196;

        public static final int no_corner_btn_titlebg_sl=0x7f0200ec;
        public static final int no_corner_dialog_item_white=0x7f0200ed;
	}
	
	public static final class id {
		// ZXING
		public static final int auto_focus=0x7f0f0004;
		public static final int decode=0x7f0f0005;
		public static final int decode_failed=0x7f0f0006;
		public static final int decode_succeeded=0x7f0f0007;
		public static final int launch_product_query=0x7f0f000e;
		public static final int quit=0x7f0f0011;
		public static final int restart_preview=0x7f0f0012;
		public static final int return_scan_result=0x7f0f0013;
		public static final int search_book_contents_failed=0x7f0f0014;
		public static final int search_book_contents_succeeded=0x7f0f0015;
		public static final int encode_succeeded=0x7f0f0009;
		public static final int encode_failed=0x7f0f0008;

		public static final int webview=0x7f0f0081;
		
		public static final int title_tv=0x7f0f0281;
		public static final int refApps=0x7f0f0282;
		public static final int btnCancel=0x7f0f0280;
		public static final int btnBack=0x7f0f027f;
		public static final int btn_menu_ico=0x7f0f0283;
		public static final int title_bar=0x7f0f027e;
		
		public static final int btn_cancel_layout=0x7f0f0087;
		public static final int btn_take_photo=0x7f0f0088;
		public static final int btn_pick_photo=0x7f0f0089;
		public static final int btn_cancel_=0x7f0f008a;
		public static final int btn_cancel=0x7f0f008b;
		
		public static final int umeng_common_icon_view=0x7f0f02bc;
		public static final int umeng_common_notification_controller=0x7f0f02bd;
		public static final int umeng_common_rich_notification_continue=0x7f0f02be;
		public static final int umeng_common_rich_notification_cancel=0x7f0f02bf;
		public static final int umeng_common_notification=0x7f0f02c0;
		public static final int umeng_common_title=0x7f0f02c1;
		public static final int umeng_common_progress_text=0x7f0f02c2;
		public static final int umeng_common_progress_bar=0x7f0f02c3;
		
		
		public static final int umeng_update_frame=0x7f0f02c4;
		public static final int umeng_update_wifi_indicator=0x7f0f02c5;
		public static final int umeng_update_id_close=0x7f0f02c6;
		public static final int umeng_update_content=0x7f0f02c7;
		public static final int umeng_update_id_check=0x7f0f02c8;
		public static final int umeng_update_id_ok=0x7f0f02c9;
		
		public static final int umeng_update_id_cancel=0x7f0f02ca;
		public static final int umeng_update_id_ignore=0x7f0f02cb;
		
		
		public static final int ad_image=0x7f0f02b9;
		public static final int upgradePB=0x7f0f02bb;
		public static final int upgradeTV=0x7f0f02ba;
		
		public static final int customRootFL=0x7f0f02ce;
		public static final int customBack=0x7f0f02d1;
		
		public static final int viewfinder_view=0x7f0f0084;
		public static final int preview_view=0x7f0f0083;
		public static final int photoSliderFL=0x7f0f0082;
		public static final int navigationFL=0x7f0f0085;
		public static final int loopbackIV=0x7f0f0086;
		public static final int photoView=0x7f0f00d2;
		public static final int photoViewPager=0x7f0f0211;
		public static final int navigationBarFL=0x7f0f0224;
		
		public static final int sherlockCustomTitle=0x7f0f02cf;
		public static final int customRootLL=0x7f0f02d0;
		public static final int customBackIcon=0x7f0f02d2;
		public static final int customBackLogo=0x7f0f02d3;
		public static final int customBackText=0x7f0f02d4;
		public static final int customBackCustomIV=0x7f0f02d5;
		public static final int customCloseFL=0x7f0f02d6;
		public static final int customSettingsLL=0x7f0f02d8;
		public static final int customSettingsTV=0x7f0f02d9;
		public static final int customSettingsIV=0x7f0f02da;
		public static final int customSettings2LL=0x7f0f02db;
		public static final int customSettings2TV=0x7f0f02dc;
		public static final int customSettings2IV=0x7f0f02dd;
		public static final int loadingIV=0x7f0f02d7;


        public static final int focusLayout=0x7f0f0212;
        public static final int audioBtn=0x7f0f0215;
        public static final int audioLayout=0x7f0f0213;
        public static final int changeKeyboardBtn=0x7f0f0214;
        public static final int keyboardLayout=0x7f0f0216;
        public static final int changeAudioBtn=0x7f0f0217;
        public static final int fileLayout=0x7f0f021a;
        public static final int contentET=0x7f0f0218;
        public static final int changeFileBtn=0x7f0f0219;
        public static final int fileTypeLL=0x7f0f021b;
        public static final int fileIB=0x7f0f021e;
        public static final int cameraIB=0x7f0f021c;
        public static final int photoIB=0x7f0f021d;
        public static final int dialogViewFL=0x7f0f021f;


		public static final int titleTV=0x7f0f0220;
		public static final int messageTV=0x7f0f0221;
		public static final int positiveTV=0x7f0f0222;
		public static final int negativeTV=0x7f0f0223;
		
		public static final int audioImageFrameLayout=0x7f0f02a2;
		public static final int audioImageCancel=0x7f0f02a3;
		public static final int audioImageLayout=0x7f0f02a4;
		public static final int decibelProgressBar=0x7f0f02a5;
		public static final int audioImageCounter=0x7f0f02a6;
		public static final int swipeUpToCancel=0x7f0f02a7;
		public static final int releaseUpToCancel=0x7f0f02a8;

        // ListView的Item刷新状态
        public static final int xlistview_header_content=0x7f0f02ac;
        public static final int xlistview_header_text=0x7f0f02ad;
        public static final int xlistview_header_hint_textview=0x7f0f02ae;
        public static final int xlistview_header_time=0x7f0f02b0;
        public static final int xlistview_header_last_time_hint=0x7f0f02af;
        public static final int xlistview_header_progressbar=0x7f0f02b2;
        public static final int xlistview_header_arrow=0x7f0f02b1;
        public static final int xlistview_footer_content=0x7f0f02a9;
        public static final int xlistview_footer_progressbar=0x7f0f02aa;
        public static final int xlistview_footer_hint_textview=0x7f0f02ab;
	}
	
	public static final class layout {
		// ZXING 
		public static final int activity_zxing_capture=0x7f04001c;
		public static final int include_navigation_bar=0x7f0400aa;
		public static final int fragment_soft_input_method=0x7f0400a8;
		public static final int fragment_photo_slider=0x7f0400a7;
		public static final int container_photo_slider=0x7f040058;
		public static final int include_dialog_view=0x7f0400a9;
		public static final int popwin_soft_audio=0x7f0400d8;
		public static final int adapter_soft_audio_decibel=0x7f04001e;
		public static final int acty_imgsource_dialog=0x7f04001d;
		//tb_Munion
		public static final int tb_munion_aditem=0x7f0400e0;

		public static final int umeng_common_download_notification=0x7f0400e2;
		public static final int umeng_update_dialog=0x7f0400e3;
		public static final int mobileplatform_main=0x7f0400c4;
		public static final int activity_error=0x7f04001a;
		public static final int activity_photo_slider=0x7f04001b;
        public static final int pull_listview_header=0x7f0400da;
        public static final int pull_listview_footer=0x7f0400d9;

        public static final int zennotec_upgrade_dialog=0x7f0400e1;
        
        public static final int widget_action_bar_custom_view=0x7f0400e7;
        public static final int widget_action_bar_custom2_view=0x7f0400e6;

        // main主页
        public static final int main_activity=0x7f0400c3;
	}

	public static final class raw {
		public static final int beep=0x7f070001;
	}

	public static final class string {
		public static final int test_txt=0x7f0800b5;
		public static final int app_name=0x7f080040;
		public static final int scan_text=0x7f080099;
		
		public static final int setting_string=0x7f0800ab;

		public static final int umeng_common_icon=0x7f0800bc;
		public static final int upgradeText=0x7f0800bd;
		
		public static final int soft_content_hint=0x7f0800ae;
		public static final int soft_countdown_from=0x7f0800af;
		public static final int common_back=0x7f08004f;
		public static final int on_failure = 0x7f080085;

		/**
		 * 自定义字符串
		 */
		public static final int zennotec_check_upgrade_title=0x7f0800b9;
		public static final int zennotec_check_upgrade_newest=0x7f0800b8;
		public static final int zennotec_check_upgrade_failed=0x7f0800b7;
		public static final int zennotec_check_upgrade_yes=0x7f0800ba;

        public static final int tb_munion_tip_download_prefix=0x7f0800b3;

		// 友盟模块
		public static final int UMUpdateTitle=0x7f080021;
        public static final int UMUpdateSize=0x7f080020;
        public static final int UMUpdateContent=0x7f08001e;
        public static final int UMNotNow=0x7f08001b;
        public static final int UMUpdateNow=0x7f08001f;
        public static final int UMIgnore=0x7f080019;
        public static final int UMNewVersion=0x7f08001a;
        public static final int UMGprsCondition=0x7f080018;
        public static final int UMTargetSize=0x7f08001c;
        public static final int UMAppUpdate=0x7f080015;
        public static final int UMBreak_Network=0x7f080016;
        public static final int UMToast_IsUpdating=0x7f08001d;

		public static final int umeng_common_action_cancel=0x7f080022;
		public static final int umeng_common_action_continue=0x7f080023;
        public static final int umeng_common_action_info_exist=0x7f080024;
        public static final int umeng_common_action_pause=0x7f080025;
        public static final int umeng_common_download_failed=0x7f080026;
        public static final int umeng_common_download_finish=0x7f080027;
        public static final int umeng_common_download_notification_prefix=0x7f080028;
        public static final int umeng_common_info_interrupt=0x7f080029;
        public static final int umeng_common_network_break_alert=0x7f08002a;
        public static final int umeng_common_patch_finish=0x7f08002b;
        public static final int umeng_common_pause_notification_prefix=0x7f08002c;
        public static final int umeng_common_silent_download_finish=0x7f08002d;
        public static final int umeng_common_start_download_notification=0x7f08002e;
        public static final int umeng_common_start_patch_notification=0x7f08002f;
        public static final int UMUpdateCheck=0x7f080030;
        public static final int UMDialog_InstallAPK=0x7f080017;

		public static final int pull_listview_header_hint_normal=0x7f080091;
		public static final int pull_listview_header_hint_ready=0x7f080092;
		public static final int pull_listview_header_hint_loading=0x7f080090;
		public static final int pull_listview_header_last_time=0x7f080093;
		public static final int pull_listview_footer_hint_normal=0x7f08008e;
		public static final int pull_listview_footer_hint_ready=0x7f08008f;

	}

	public static final class style {
		public static final int AppBaseTheme=0x7f0a000c;
		public static final int AppTheme=0x7f0a00a1;
		public static final int actionCustomRootViewStyle=0x7f0a0185;
		public static final int actionCustomBackViewStyle=0x7f0a0184;
		public static final int actionCustomBackTextStyle=0x7f0a0183;
		public static final int actionCustomSpinnerStyle=0x7f0a0186;
		public static final int actionCustomTitleStyle=0x7f0a0187;
		
		// 美化一些view的样式
        public static final int core_video_common_tv_style=0x7f0a0188;
        public static final int core_video_title_tv_style=0x7f0a018a;
        public static final int core_video_time_duration_tv_style=0x7f0a0189;
        
        public static final int WidgetTheme_Light_Dark=0x7f0a0182;
        
        public static final int DialogTransparent=0x7f0a00d9;

	}

	public static final class styleable {

	    public static final int[] sherlockCustomView={
	        R.attr.actionCustomRootViewBg,
	        R.attr.actionCustomRootViewStyle,
	            R.attr.actionCustomRootViewPaddingL,R.attr.actionCustomRootViewPaddingR,
	        R.attr.actionCustomBackViewStyle,
	            R.attr.actionCustomBackIconSRC,R.attr.actionCustomBackIconBg,
	            R.attr.actionCustomBackLogoWidth,R.attr.actionCustomBackLogoHeight,R.attr.actionCustomBackLogoBg,
	            R.attr.actionCustomBackTextStyle,

	            R.attr.actionCustomSpinnerStyle,R.attr.actionCustomSpinnerBg,R.attr.actionCustomSpinnerWidth,
	            R.attr.actionCustomTitleStyle,R.attr.actionCustomTitleBg, R.attr.actionCustomTitleWidth,
	        };

	    public static final int[] roundedimageview={
	        R.attr.border_thickness, R.attr.border_inside_color,
	        R.attr.border_outside_color
	    };

		public static final int sherlockCustomView_actionCustomBackIconBg=6;
		public static final int sherlockCustomView_actionCustomBackIconSRC=5;
		public static final int sherlockCustomView_actionCustomBackLogoBg=9;
		public static final int sherlockCustomView_actionCustomBackLogoHeight=8;
		public static final int sherlockCustomView_actionCustomBackLogoWidth=7;
		public static final int sherlockCustomView_actionCustomBackTextStyle=10;
		public static final int sherlockCustomView_actionCustomBackViewStyle=4;
		public static final int sherlockCustomView_actionCustomRootViewBg=0;
		public static final int sherlockCustomView_actionCustomRootViewPaddingL=2;
		public static final int sherlockCustomView_actionCustomRootViewPaddingR=3;
		public static final int sherlockCustomView_actionCustomRootViewStyle=1;
		
		public static final int sherlockCustomView_actionCustomSpinnerBg=12;
		public static final int sherlockCustomView_actionCustomSpinnerStyle=11;
		public static final int sherlockCustomView_actionCustomSpinnerWidth=13;
		
		public static final int sherlockCustomView_actionCustomTitleBg=15;
		public static final int sherlockCustomView_actionCustomTitleStyle=14;
		public static final int sherlockCustomView_actionCustomTitleWidth=16;

		public static final int roundedimageview_border_inside_color=1;
		public static final int roundedimageview_border_outside_color=2;
		public static final int roundedimageview_border_thickness=0;
	}


}
