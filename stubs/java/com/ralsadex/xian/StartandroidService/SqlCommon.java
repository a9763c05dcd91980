package com.ralsadex.xian.StartandroidService;

import android.content.ContentResolver;

/**
 * Stand-in for the TCL TV's device identity reader, which the TV's system service provides. This
 * machine is no TCL TV and holds no such identity, so every value is null ("not known"), which
 * HuanUserAuth leaves unset.
 */
public class SqlCommon {

	public String getDeviceid(ContentResolver resolver) {
		return null;
	}

	public String getDum(ContentResolver resolver) {
		return null;
	}

	public String getActiveKey(ContentResolver resolver) {
		return null;
	}

	public String getDidtoken(ContentResolver resolver) {
		return null;
	}

	public String getToken(ContentResolver resolver) {
		return null;
	}

	public String getHuanid(ContentResolver resolver) {
		return null;
	}

	public String getDeviceModel(ContentResolver resolver) {
		return null;
	}
}
