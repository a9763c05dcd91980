/*
 * Supplies live-TV data access objects in two families: the two channel-list methods return a new
 * ChannelListImpl as ChannelListDao, and every other public method returns a new ProgramImpl as
 * ProgramDao. Each call builds its own instance from the supplied Context and none is cached, so
 * callers get independent objects. The method name only tells which operation the caller means to
 * run on the returned object; within a family the object is the same kind for every method.
 */
package tv.huan.epg.dao.live.factory;

import android.content.Context;

import tv.huan.epg.dao.base.ChannelListDao;
import tv.huan.epg.dao.base.ChannelListImpl;
import tv.huan.epg.dao.base.ProgramDao;
import tv.huan.epg.dao.base.ProgramImpl;

public class LiveFactory {
    /**
     * Simple class name, usable as a log tag.
     */
    public static final String TAG = LiveFactory.class.getSimpleName();
	/**
	 * Shared builder for the two channel-list methods; creates a new ChannelListImpl on each call.
	 */
	private static ChannelListImpl baseChannelListImpl(Context context,boolean isAuthFlag){
		return new ChannelListImpl(context);
	}
    //频道栏目
    public static ChannelListDao getChannels(Context context,boolean isAuthFlag){
    	return baseChannelListImpl(context,isAuthFlag);
    }
    //推荐频道
    public static ChannelListDao getChannelsByRecommanded(Context context,boolean isAuthFlag){
    	return baseChannelListImpl(context,isAuthFlag);
    }
    

	
	
	/**
	 * Shared builder for all ProgramDao methods, including the like and wiki ones further down;
	 * each call creates a new ProgramImpl from the context.
	 */
	private static ProgramImpl baseProgramImpl(Context context,boolean isAuthFlag){
		return new ProgramImpl(context);
	}
    //直播频道
    public static ProgramDao getLivePrograms(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //频道节目单
    public static ProgramDao getPrograms(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //根据频道查询节目单
    public static ProgramDao getProgramsByChannel(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    
    //根据频道和日期来查询对应的节目单
    public static ProgramDao getProgramsOfDateByChannel(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    
    //关盲查询根据wiki
    public static ProgramDao getProgramsByWiki(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //根据关键字查询节目
    public static ProgramDao searchPrograms(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    
    //根据用户偏好推荐节目
    public static ProgramDao getProgramsByRecommanded(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    
    //点赞频道
    public static ProgramDao setLikeChannelByUser(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //点赞Wiki
    public static ProgramDao setLikeWikiByUser(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //赞过的wiki
    public static ProgramDao getLikeWikisByUser(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //根据wiki查询是否赞过
    public static ProgramDao getLikeByWiki(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    
    
    
    //根据关键字查询Wiki
    public static ProgramDao searchWikis(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
    //Wiki详情
    public static ProgramDao getWikiInfo(Context context,boolean isAuthFlag){
    	return baseProgramImpl(context,isAuthFlag);
    }
}
