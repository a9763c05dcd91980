/*
 * Provides user-action data access objects for reporting and listing what a user watched or
 * played, covering media, programs and channels. Every public method delegates to one private
 * builder, which returns a new UserActionImpl from the Context as UserActionDao. Each call
 * therefore gets its own instance, and the method chosen only signals the caller's intended
 * operation.
 */
package tv.huan.epg.dao.live.factory;

import android.content.Context;

import tv.huan.epg.dao.base.UserActionDao;
import tv.huan.epg.dao.base.UserActionImpl;

public class UserActionFactory {
	/**
	 * Sole construction point: changing how UserActionImpl is built here changes the object
	 * returned by all nine public methods.
	 */
	private static UserActionImpl baseUserActionImpl(Context context,boolean isAuthFlag){
		return new UserActionImpl(context);
	}
    //观看
    public static UserActionDao reportMediaAction(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    //取消看看
    public static UserActionDao delMediaAction(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    //看看列表
    public static UserActionDao getMediasByUser(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    
    
    
    /**
	 * 用户播放节目上报
	 */
    public static UserActionDao reportUserProgramAction(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    
    /**
     * 取消某个节目的播放
     * @param context
     * @param isAuthFlag
     * @return
     */
    public static UserActionDao delProgramAction(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    
    /**
     *  用户播放节目单
     * @param context
     * @param isAuthFlag
     * @return
     */
    public static UserActionDao getProgramsByUser(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    
    
    /**
     * 根据wiki查询看看状态
     * @param context
     * @param isAuthFlag
     * @return
     */
    public static UserActionDao getProgramsByUserWiki(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    
    /**
	 * 用户播放频道上报
	 */
    public static UserActionDao reportChannelAction(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
    //播放频道列表
    public static UserActionDao getChannelsByUser(Context context,boolean isAuthFlag){
    	return baseUserActionImpl(context,isAuthFlag);
    }
}
