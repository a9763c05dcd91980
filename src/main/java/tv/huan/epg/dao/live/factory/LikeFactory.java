/*
 * Hands out like-related data access objects: every public method, whatever operation its name
 * announces, returns a new LikeImpl built from the given Context, typed as LikeDao. Nothing is
 * cached or shared between calls, so two calls always yield two separate instances.
 */
package tv.huan.epg.dao.live.factory;

import android.content.Context;

import tv.huan.epg.dao.base.LikeDao;
import tv.huan.epg.dao.base.LikeImpl;

public class LikeFactory {
	/**
	 * Single construction point for all seven public methods below; each call allocates a fresh
	 * LikeImpl from the context.
	 */
	private static LikeImpl baseLikeImpl(Context context,boolean isAuthFlag){
		return new LikeImpl(context);
	}
	//点赞频道
    public static LikeDao setLikeChannelByUser(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    //赞过的频道
    public static LikeDao getLikeChannelsByUser(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    
    //点赞Wiki
    public static LikeDao setLikeWikiByUser(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    //赞过的wiki
    public static LikeDao getLikeWikisByUser(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    //根据wiki查询是否赞过
    public static LikeDao getLikeByWiki(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    
    
    
    //根据关键字查询Wiki
    public static LikeDao searchWikis(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
    //Wiki详情
    public static LikeDao getWikiInfo(Context context,boolean isAuthFlag){
    	return baseLikeImpl(context,isAuthFlag);
    }
}
