/* Stand-in for the Umeng update SDK's answer (see UmengUpdateAgent): the newer version found. */
package com.umeng.update;

public class UpdateResponse {
	/** Version name shown to the user. */
	public String version;
	/** Release notes. */
	public String origin;
	public int versionCode;
	/** Where the APK is downloaded from. */
	public String path;
}
