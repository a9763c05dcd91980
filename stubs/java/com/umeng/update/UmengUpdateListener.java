/* Stand-in for the Umeng update SDK's listener (see UmengUpdateAgent). */
package com.umeng.update;

public interface UmengUpdateListener {
	/** status 0: a newer version is there (info names it); 1: none. */
	void onUpdateReturned(int status, UpdateResponse info);
}
