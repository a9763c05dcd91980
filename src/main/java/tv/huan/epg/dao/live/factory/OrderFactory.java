/*
 * Gives out order data access objects: all four public methods return a freshly built OrderImpl
 * typed as OrderDao, created from the given Context. Instances are never reused across calls.
 */
package tv.huan.epg.dao.live.factory;

import android.content.Context;

import tv.huan.epg.dao.base.OrderDao;
import tv.huan.epg.dao.base.OrderImpl;

public class OrderFactory {
    private static OrderImpl baseOrderImpl(Context context,boolean isAuthFlag){
    	return new OrderImpl(context);
    }
    //预约节目
    public static OrderDao orderProgramByUser(Context context,boolean isAuthFlag){
    	return baseOrderImpl(context,isAuthFlag);
    }
    //取消某个预约
    public static OrderDao unOrderProgramByUser(Context context,boolean isAuthFlag){
    	return baseOrderImpl(context,isAuthFlag);
    }
    //预约节目
    public static OrderDao getProgramOrdersByUser(Context context,boolean isAuthFlag){
    	return baseOrderImpl(context,isAuthFlag);
    }
    
    
    /**
     * The message query is served by the same OrderImpl kind as the order calls above.
     */
    public static OrderDao getMessagesByUser(Context context,boolean isAuthFlag){
    	return baseOrderImpl(context,isAuthFlag);
    }
}
