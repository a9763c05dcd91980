/* Stand-in for the TCL TV SDK's common manager (not served by any registry): the current input source. */
package com.ralsadex.tvmanager;

import android.content.Context;

import com.ralsadex.tvmanager.vo.EnTCLInputSource;

public class TTvCommonManager {
	private static TTvCommonManager instance;
	private EnTCLInputSource source = EnTCLInputSource.EN_TCL_DTV;

	public static synchronized TTvCommonManager getInstance(Context context) {
		if (instance == null) {
			instance = new TTvCommonManager();
		}
		return instance;
	}

	public EnTCLInputSource getCurrentInputSource() {
		return source;
	}

	void setCurrentInputSource(EnTCLInputSource source) {
		this.source = source;
	}
}
