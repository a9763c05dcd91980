package tv.huan.epg.dao.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import tv.huan.epg.dao.live.factory.DataBeanFactory;
import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.net.HttpConn;
import tv.huan.epg.tools.Constant;
import tv.huan.epg.tools.FileUtils;

/**
 * Base of the EPG DAOs. A call posts the action (its method name, the device and its Param) as
 * JSON in the form field jsonstr to the EPG server and parses the reply as DataBean with Gson.
 * A reply that is not a DataBean gives null; a timeout is thrown on.
 */
public class BaseImpl {
	public static final String TAG = BaseImpl.class.getSimpleName();

	/** The request envelope sent as jsonstr. */
	public static class Action {
		String action;
		String uuid;
		String language = Constant.DEFAULT_LANGUAGE;
		Param param;

		public void setAction(String action) {
			this.action = action;
		}

		public void setParam(Param param) {
			this.param = param;
		}
	}

	protected Context mContext;
	protected Action action = new Action();
	protected Gson gson = new Gson();

	public BaseImpl(Context context) {
		mContext = context;
	}

	private synchronized HashMap<String, String> form(String method, Param param) {
		action.setAction(method);
		action.setParam(param);
		action.uuid = DataBeanFactory.getUUID();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("jsonstr", gson.toJson(action));
		Log.e(TAG, ">> " + form);
		return form;
	}

	/** Posts the action to url and reads the whole reply, or null; a non-null saveFile keeps it there. */
	protected String post(String url, String method, Param param, String saveFile) throws SocketTimeoutException {
		StringBuffer reply = new HttpConn().httppost(url, form(method, param));
		if (reply == null) {
			return null;
		}
		if (saveFile != null) {
			FileUtils.writeFile(reply.toString(), saveFile);
		}
		return reply.toString();
	}

	protected <T> T parse(String text, Class<T> type) {
		if (text == null) {
			return null;
		}
		try {
			return gson.fromJson(text, type);
		} catch (Exception e) {
			Log.e(TAG, "bad reply: " + e);
			return null;
		}
	}

	/** A reply kept earlier in the file path; null when the file is missing or unreadable. */
	protected <T> T parseFile(String path, Class<T> type) {
		if (path == null) {
			return null;
		}
		StringBuffer text = FileUtils.readFile(path);
		return text == null ? null : parse(text.toString(), type);
	}

	public DataBean getDataBean(String method, Param param, String saveFile) throws SocketTimeoutException {
		return parse(post(Constant.DEFAULT_URL, method, param, saveFile), DataBean.class);
	}

	/** The same call (HttpConn.httppost reads every reply into its StringBuffer). */
	public DataBean getDataBeanUseStringBuffer(String method, Param param, String saveFile) throws SocketTimeoutException {
		return getDataBean(method, param, saveFile);
	}

	/** A reply kept earlier by a saveFile; null when the file is missing or unreadable. */
	public DataBean getDataBeanFromFile(String path) {
		return parseFile(path, DataBean.class);
	}
}
