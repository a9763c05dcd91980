package tv.huan.epg.dao.base;

import android.content.Context;

import java.io.File;
import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Launcher;
import tv.huan.epg.tools.Constant;

/**
 * Calls of the launcher server (Constant.DEFAULTT_LAUCHER_URL): its apps, and the home page
 * content of a tab for a date.
 */
public class LauncherImpl extends BaseImpl implements LauncherDao {

	public LauncherImpl(Context context) {
		super(context);
	}

	@Override
	public DataBean getLauncherApps(String savePath) throws SocketTimeoutException {
		return parse(post(Constant.DEFAULTT_LAUCHER_URL, "GetLauncherApps", null, savePath), DataBean.class);
	}

	@Override
	public DataBean getLocalLauncherApps(String savePath) {
		return getDataBeanFromFile(savePath);
	}

	@Override
	public DataBean getLauncherAppsContent(String content) {
		return parse(content, DataBean.class);
	}

	/** The home page content of tab tabName for date; isSave keeps the reply in saveFile. */
	public Launcher getLaunchRecByTab(String date, String tabName, boolean isSave, String saveFile) throws SocketTimeoutException {
		Param param = new Param();
		param.setDate(date);
		param.setTag(tabName);
		return parse(post(Constant.DEFAULTT_LAUCHER_URL, "GetLaunchRecByTab", param, isSave ? saveFile : null), Launcher.class);
	}

	/** The home page content kept by getLaunchRecByTab in savePath/saveName. */
	public Launcher getLauncherBylocal(String savePath, String saveName) {
		return parseFile(new File(savePath, saveName).getPath(), Launcher.class);
	}
}
