/*
 * Implements OrderDao: each method copies its arguments into a fresh Param and sends it under a
 * fixed request name through baseOrders. baseOrders calls the inherited getDataBean with no file
 * name. Only orderProgramByUser also stores the Param on the inherited action field, and
 * getMessagesByUser is the only call that writes no log line.
 */
package tv.huan.epg.dao.base;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class OrderImpl extends BaseImpl implements OrderDao{
	public OrderImpl(Context context) {
		super(context);
	}
	private DataBean baseOrders(String method,Param param) throws SocketTimeoutException {
		return getDataBean(method, param,null);
	}
	@Override
	public DataBean orderProgramByUser(String userId,String channelId,String programName,String start_time,String end_time)throws SocketTimeoutException{
		// TAG is not declared in this class or in OrderDao, so it resolves to the one inherited
		// through BaseImpl.
		Log.e(TAG, ">> orderProgramByUser"+" userId =" +userId 
				+" channelId ="+channelId
				+" programName ="+programName
				+" startTime ="+start_time
				+" endTime = "+end_time);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setChannelId(channelId);
		param.setProgramName(programName);
		param.setStart_time(start_time);
		param.setEnd_time(end_time);
		action.setParam(param);
		return baseOrders("OrderProgramByUser",param);
	}
	@Override
	public DataBean unOrderProgramByUser(String userId,String orderID)throws SocketTimeoutException{
		Log.e(TAG, ">> unOrderProgramByUser userId =" +userId +" orderID ="+orderID);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		// Cancelling is keyed by the reservation id, which arrives as orderID and is stored with
		// setOrderId, not by channel or time.
		param.setOrderId(orderID);
		return baseOrders("UnOrderProgramByUser",param);
	}
	@Override
	public DataBean getProgramOrdersByUser(String userId,String page,String pagesize)throws SocketTimeoutException{
		Log.e(TAG, ">> getProgramOrdersByUser userId ="+userId+" page ="+page+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setPage(page);
		param.setPagesize(pagesize);
		return baseOrders("GetProgramOrdersByUser",param);
	}
	@Override
	public DataBean getMessagesByUser(String userId,String type,String page,String pagesize) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setType(type);
		param.setPage(page);
		param.setPagesize(pagesize);
		return baseOrders("GetMessagesByUser",param);
	}
}
