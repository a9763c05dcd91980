/* Stand-in for the TCL TV SDK (not served by any registry): the TV set's input sources. */
package com.ralsadex.tvmanager.vo;

public enum EnTCLInputSource {
	EN_TCL_ATV, EN_TCL_DTV
}
