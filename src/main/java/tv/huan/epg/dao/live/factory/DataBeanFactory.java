/*
 * Holds one lazily made instance of each EPG DAO in static fields. Every getter builds its DAO
 * with the context stored by init, so init must run before the first getter or that DAO gets a
 * null context. destory clears the context and every instance, so later getters build fresh ones.
 * The getters are synchronized on the class, but init and destory are not.
 */
package tv.huan.epg.dao.live.factory;

import android.content.Context;

import tv.huan.epg.dao.base.ChannelListDao;
import tv.huan.epg.dao.base.ChannelListImpl;
import tv.huan.epg.dao.base.LauncherDao;
import tv.huan.epg.dao.base.LauncherImpl;
import tv.huan.epg.dao.base.LikeDao;
import tv.huan.epg.dao.base.LikeImpl;
import tv.huan.epg.dao.base.OrderDao;
import tv.huan.epg.dao.base.OrderImpl;
import tv.huan.epg.dao.base.ProgramDao;
import tv.huan.epg.dao.base.ProgramImpl;
import tv.huan.epg.dao.base.SPDao;
import tv.huan.epg.dao.base.SPImpl;
import tv.huan.epg.dao.base.UserActionDao;
import tv.huan.epg.dao.base.UserActionImpl;
import tv.huan.epg.live.App;

/**
 * The shared DAOs of the EPG facade: made on first use with the context given to init, dropped
 * by destory.
 */
public class DataBeanFactory {
	/**
	 * Read only when a DAO is first built; setting a new context later does not reach DAOs already
	 * made.
	 */
	private static Context context;
	private static ChannelListDao channelListDao;
	private static LauncherDao launcherDao;
	private static LikeDao likeDao;
	private static OrderDao orderDao;
	private static ProgramDao programDao;
	private static SPDao spDao;
	private static UserActionDao userActionDao;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void destory() {
		context = null;
		channelListDao = null;
		launcherDao = null;
		likeDao = null;
		orderDao = null;
		programDao = null;
		spDao = null;
		userActionDao = null;
	}

	/**
	 * Creates the DAO on the first call only and returns that same object until destory.
	 */
	public static synchronized ChannelListDao getChannelListDao() {
		if (channelListDao == null) {
			channelListDao = new ChannelListImpl(context);
		}
		return channelListDao;
	}

	public static synchronized LauncherDao getLauncherDao() {
		if (launcherDao == null) {
			launcherDao = new LauncherImpl(context);
		}
		return launcherDao;
	}

	public static synchronized LikeDao getlLikeDao() {
		if (likeDao == null) {
			likeDao = new LikeImpl(context);
		}
		return likeDao;
	}

	public static synchronized OrderDao getOrderDao() {
		if (orderDao == null) {
			orderDao = new OrderImpl(context);
		}
		return orderDao;
	}

	public static synchronized ProgramDao getProgramDao() {
		if (programDao == null) {
			programDao = new ProgramImpl(context);
		}
		return programDao;
	}

	public static synchronized SPDao getSpDao() {
		if (spDao == null) {
			spDao = new SPImpl(context);
		}
		return spDao;
	}

	public static synchronized UserActionDao getUserActionDao() {
		if (userActionDao == null) {
			userActionDao = new UserActionImpl(context);
		}
		return userActionDao;
	}

	/** The device id the EPG server knows this device by (App.getUUID). */
	public static String getUUID() {
		return App.getUUID();
	}
}
