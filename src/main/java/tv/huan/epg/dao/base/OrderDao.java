/*
 * Declares the program reservation calls that OrderImpl implements. They reserve a program on a
 * channel for a time range, cancel a reservation by its id, page through a user's reservations and
 * page a user's messages filtered by type.
 */
package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

public interface OrderDao {
//	预约某个节目
	public DataBean orderProgramByUser(String userId,String channelId,String programName,String start_time,String end_time)throws SocketTimeoutException;
//	取消预约节目
	public DataBean unOrderProgramByUser(String userId,String orderID)throws SocketTimeoutException;
//	获取预约节目列表
	public DataBean getProgramOrdersByUser(String userId,String page,String pagesize)throws SocketTimeoutException;
//	获取用户的消息列表,分页显示
	public DataBean getMessagesByUser(String userId,String type,String page,String pagesize)throws SocketTimeoutException;
}
