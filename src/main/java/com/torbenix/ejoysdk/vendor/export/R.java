package com.torbenix.ejoysdk.vendor.export;

public final class R {
	private R() {
	}

	public static final class xml {
		public static final int sg_apk_path = 0x7f100003;
	}

	public static final class string {
		public static final int app_name = 0x7f0d0005;
		public static final int sg_app_store_not_exist = 0x7f0d003c;
		public static final int sg_app_store_select = 0x7f0d003d;
		public static final int sg_dialog_ok = 0x7f0d003e;
		public static final int sg_permission_failed = 0x7f0d003f;
	}
}
