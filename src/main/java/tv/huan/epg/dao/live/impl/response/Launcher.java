/*
 * Pairs the response error with one LauncherBean held in media; both stay null until set, and
 * toString prints each.
 */
package tv.huan.epg.dao.live.impl.response;

/**
 * 闪屏界面返回
 *
 */
public class Launcher {
   private Error error;
   private LauncherBean media;
   
	@Override
	public String toString() {
		return "Launcher [error=" + error + ", media=" + media + "]";
	}
	public Error getError() {
		return error;
	}
	public void setError(Error error) {
		this.error = error;
	}
	public LauncherBean getMedia() {
		return media;
	}
	public void setMedia(LauncherBean media) {
		this.media = media;
	}
}
