package com.torbenix.unisdk.apm;

public final class R {
	private R() {
	}

	public static final class attr {
		public static final int coordinatorLayoutStyle = 0x7f030003;
		public static final int font = 0x7f03000b;
		public static final int fontProviderAuthority = 0x7f03000c;
		public static final int fontProviderCerts = 0x7f03000d;
		public static final int fontProviderFetchStrategy = 0x7f03000e;
		public static final int fontProviderFetchTimeout = 0x7f03000f;
		public static final int fontProviderPackage = 0x7f030010;
		public static final int fontProviderQuery = 0x7f030011;
		public static final int fontStyle = 0x7f030012;
		public static final int fontWeight = 0x7f030013;
		public static final int keylines = 0x7f030021;
		public static final int layout_anchor = 0x7f030022;
		public static final int layout_anchorGravity = 0x7f030023;
		public static final int layout_behavior = 0x7f030024;
		public static final int layout_dodgeInsetEdges = 0x7f030025;
		public static final int layout_insetEdge = 0x7f030026;
		public static final int layout_keyline = 0x7f030027;
		public static final int statusBarBackground = 0x7f030033;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f040000;
	}

	public static final class color {
		public static final int notification_action_color_filter = 0x7f050071;
		public static final int notification_icon_bg_color = 0x7f050072;
		public static final int primary_text_default_material_dark = 0x7f050075;
		public static final int ripple_material_light = 0x7f05007c;
		public static final int secondary_text_default_material_dark = 0x7f050084;
		public static final int secondary_text_default_material_light = 0x7f050085;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f060000;
		public static final int compat_button_inset_vertical_material = 0x7f060001;
		public static final int compat_button_padding_horizontal_material = 0x7f060002;
		public static final int compat_button_padding_vertical_material = 0x7f060003;
		public static final int compat_control_corner_material = 0x7f060004;
		public static final int notification_action_icon_size = 0x7f060099;
		public static final int notification_action_text_size = 0x7f06009a;
		public static final int notification_big_circle_margin = 0x7f06009b;
		public static final int notification_content_margin_start = 0x7f06009c;
		public static final int notification_large_icon_height = 0x7f06009d;
		public static final int notification_large_icon_width = 0x7f06009e;
		public static final int notification_main_column_padding_top = 0x7f06009f;
		public static final int notification_media_narrow_margin = 0x7f0600a0;
		public static final int notification_right_icon_size = 0x7f0600a1;
		public static final int notification_right_side_padding_top = 0x7f0600a2;
		public static final int notification_small_icon_background_padding = 0x7f0600a3;
		public static final int notification_small_icon_size_as_large = 0x7f0600a4;
		public static final int notification_subtext_size = 0x7f0600a5;
		public static final int notification_top_pad = 0x7f0600a6;
		public static final int notification_top_pad_large_text = 0x7f0600a7;
	}

	public static final class drawable {
		public static final int notification_action_background = 0x7f070119;
		public static final int notification_bg = 0x7f07011a;
		public static final int notification_bg_low = 0x7f07011b;
		public static final int notification_bg_low_normal = 0x7f07011c;
		public static final int notification_bg_low_pressed = 0x7f07011d;
		public static final int notification_bg_normal = 0x7f07011e;
		public static final int notification_bg_normal_pressed = 0x7f07011f;
		public static final int notification_icon_background = 0x7f070120;
		public static final int notification_template_icon_bg = 0x7f070121;
		public static final int notification_template_icon_low_bg = 0x7f070122;
		public static final int notification_tile_bg = 0x7f070123;
		public static final int notify_panel_notification_icon_bg = 0x7f070124;
	}

	public static final class id {
		public static final int action_container = 0x7f080001;
		public static final int action_divider = 0x7f080002;
		public static final int action_image = 0x7f080003;
		public static final int action_text = 0x7f080004;
		public static final int actions = 0x7f080005;
		public static final int async = 0x7f08000a;
		public static final int blocking = 0x7f08000b;
		public static final int bottom = 0x7f08000c;
		public static final int chronometer = 0x7f080038;
		public static final int end = 0x7f080045;
		public static final int forever = 0x7f08008f;
		public static final int icon = 0x7f080095;
		public static final int icon_group = 0x7f080096;
		public static final int info = 0x7f080098;
		public static final int italic = 0x7f080099;
		public static final int left = 0x7f0800bd;
		public static final int line1 = 0x7f0800be;
		public static final int line3 = 0x7f0800bf;
		public static final int none = 0x7f0800dd;
		public static final int normal = 0x7f0800de;
		public static final int notification_background = 0x7f0800df;
		public static final int notification_main_column = 0x7f0800e0;
		public static final int notification_main_column_container = 0x7f0800e1;
		public static final int right = 0x7f0800eb;
		public static final int right_icon = 0x7f0800ec;
		public static final int right_side = 0x7f0800ed;
		public static final int start = 0x7f0800f2;
		public static final int tag_transition_group = 0x7f0800f6;
		public static final int text = 0x7f0800fa;
		public static final int text2 = 0x7f0800fb;
		public static final int time = 0x7f0800fc;
		public static final int title = 0x7f0800fd;
		public static final int top = 0x7f0800ff;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f090000;
		public static final int status_bar_notification_info_maxnum = 0x7f090001;
	}

	public static final class layout {
		public static final int notification_action = 0x7f0a0051;
		public static final int notification_action_tombstone = 0x7f0a0052;
		public static final int notification_template_custom_big = 0x7f0a0059;
		public static final int notification_template_icon_group = 0x7f0a005a;
		public static final int notification_template_part_chronometer = 0x7f0a005e;
		public static final int notification_template_part_time = 0x7f0a005f;
	}

	public static final class string {
		public static final int status_bar_notification_info_overflow = 0x7f0d01b6;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 0x7f0e000a;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e000b;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e000d;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0010;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0012;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0017;
		public static final int Widget_Compat_NotificationActionText = 0x7f0e0018;
		public static final int Widget_Support_CoordinatorLayout = 0x7f0e0019;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] CoordinatorLayout = { 2130903073, 2130903091 };
		public static final int CoordinatorLayout_keylines = 0x00000000;
		public static final int CoordinatorLayout_statusBarBackground = 0x00000001;
		public static final int[] CoordinatorLayout_Layout = { 16842931, 2130903074,
				2130903075, 2130903076, 2130903077, 2130903078, 2130903079 };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int[] FontFamily = { 2130903052, 2130903053,
				2130903054, 2130903055, 2130903056, 2130903057 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = { 16844082, 16844083,
				16844095, 2130903051, 2130903058, 2130903059 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
	}
}
