/* Stand-in for the TCL TV SDK (not served by any registry): one program (channel) of the TV set. */
package com.ralsadex.tvmanager.vo;

public class ProgramInfo {
	public String programName;
	public int number;

	public ProgramInfo(String programName, int number) {
		this.programName = programName;
		this.number = number;
	}
}
