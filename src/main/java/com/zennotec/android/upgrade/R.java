package com.zennotec.android.upgrade;

public final class R {

	public static final class color {
		public static final int tb_munion_item_force = 0x7f0d00a2;
	}

	public static final class drawable {
		public static final int tb_munion_icon = 0x7f02017b;
		public static final int tb_munion_item_selector = 0x7f02017c;
		public static final int umeng_common_gradient_green = 0x7f02017f;
		public static final int umeng_common_gradient_orange = 0x7f020180;
		public static final int umeng_common_gradient_red = 0x7f020181;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020182;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020183;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020184;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020185;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020186;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020187;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f020188;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f020189;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f02018a;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f02018b;
		public static final int umeng_update_button_check_selector = 0x7f02018c;
		public static final int umeng_update_button_close_bg_selector = 0x7f02018d;
		public static final int umeng_update_button_ok_bg_focused = 0x7f02018e;
		public static final int umeng_update_button_ok_bg_normal = 0x7f02018f;
		public static final int umeng_update_button_ok_bg_selector = 0x7f020190;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020191;
		public static final int umeng_update_close_bg_normal = 0x7f020192;
		public static final int umeng_update_close_bg_tap = 0x7f020193;
		public static final int umeng_update_dialog_bg = 0x7f020194;
		public static final int umeng_update_title_bg = 0x7f020195;
		public static final int umeng_update_wifi_disable = 0x7f020196;
	}

	public static final class id {
		public static final int ad_image = 0x7f0f02b9;
		public static final int upgradeTV = 0x7f0f02ba;
		public static final int upgradePB = 0x7f0f02bb;
		public static final int umeng_common_icon_view = 0x7f0f02bc;
		public static final int umeng_common_notification_controller = 0x7f0f02bd;
		public static final int umeng_common_rich_notification_continue = 0x7f0f02be;
		public static final int umeng_common_rich_notification_cancel = 0x7f0f02bf;
		public static final int umeng_common_notification = 0x7f0f02c0;
		public static final int umeng_common_title = 0x7f0f02c1;
		public static final int umeng_common_progress_text = 0x7f0f02c2;
		public static final int umeng_common_progress_bar = 0x7f0f02c3;
		public static final int umeng_update_frame = 0x7f0f02c4;
		public static final int umeng_update_wifi_indicator = 0x7f0f02c5;
		public static final int umeng_update_content = 0x7f0f02c7;
		public static final int umeng_update_id_close = 0x7f0f02c6;
		public static final int umeng_update_id_check = 0x7f0f02c8;
		public static final int umeng_update_id_ok = 0x7f0f02c9;
		public static final int umeng_update_id_cancel = 0x7f0f02ca;
		public static final int umeng_update_id_ignore = 0x7f0f02cb;
	}

	public static final class layout {
		public static final int tb_munion_aditem = 0x7f0400e0;
		public static final int zennotec_upgrade_dialog = 0x7f0400e1;
		public static final int umeng_common_download_notification = 0x7f0400e2;
		public static final int umeng_update_dialog = 0x7f0400e3;
	}

	public static final class string {
		public static final int UMAppUpdate = 0x7f080015;
		public static final int UMBreak_Network = 0x7f080016;
		public static final int UMDialog_InstallAPK = 0x7f080017;
		public static final int UMGprsCondition = 0x7f080018;
		public static final int UMIgnore = 0x7f080019;
		public static final int UMNewVersion = 0x7f08001a;
		public static final int UMNotNow = 0x7f08001b;
		public static final int UMTargetSize = 0x7f08001c;
		public static final int UMToast_IsUpdating = 0x7f08001d;
		public static final int UMUpdateCheck = 0x7f080030;
		public static final int UMUpdateContent = 0x7f08001e;
		public static final int UMUpdateNow = 0x7f08001f;
		public static final int UMUpdateSize = 0x7f080020;
		public static final int UMUpdateTitle = 0x7f080021;
		public static final int tb_munion_tip_download_prefix = 0x7f0800b3;
		public static final int zennotec_check_upgrade_failed = 0x7f0800b7;
		public static final int zennotec_check_upgrade_newest = 0x7f0800b8;
		public static final int zennotec_check_upgrade_title = 0x7f0800b9;
		public static final int zennotec_check_upgrade_yes = 0x7f0800ba;
		public static final int umeng_common_action_cancel = 0x7f080022;
		public static final int umeng_common_action_continue = 0x7f080023;
		public static final int umeng_common_action_info_exist = 0x7f080024;
		public static final int umeng_common_action_pause = 0x7f080025;
		public static final int umeng_common_download_failed = 0x7f080026;
		public static final int umeng_common_download_finish = 0x7f080027;
		public static final int umeng_common_download_notification_prefix = 0x7f080028;
		public static final int umeng_common_info_interrupt = 0x7f080029;
		public static final int umeng_common_network_break_alert = 0x7f08002a;
		public static final int umeng_common_patch_finish = 0x7f08002b;
		public static final int umeng_common_pause_notification_prefix = 0x7f08002c;
		public static final int umeng_common_silent_download_finish = 0x7f08002d;
		public static final int umeng_common_start_download_notification = 0x7f08002e;
		public static final int umeng_common_start_patch_notification = 0x7f08002f;
		public static final int umeng_common_icon = 0x7f0800bc;
	}

	public static final class style {
		// 对话框样式
		public static final int DialogTransparent = 0x7f0a00d9;
	}

}
