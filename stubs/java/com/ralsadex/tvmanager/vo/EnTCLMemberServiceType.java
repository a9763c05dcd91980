/* Stand-in for the TCL TV SDK (not served by any registry): the service type of a program. */
package com.ralsadex.tvmanager.vo;

public enum EnTCLMemberServiceType {
	EN_TCL_ATV, EN_TCL_DTV
}
