package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

/**
 * Third-party apps of the launcher server: fetched (optionally kept in a file), read from a kept
 * file, or parsed from given content.
 */
public interface LauncherDao {
	public DataBean getLauncherApps(String savePath) throws SocketTimeoutException;
	public DataBean getLocalLauncherApps(String savePath);
	public DataBean getLauncherAppsContent(String content);
}
