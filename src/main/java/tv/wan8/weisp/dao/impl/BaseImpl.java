package tv.wan8.weisp.dao.impl;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import tv.wan8.weisp.net.HttpConn;

public class BaseImpl {
	public static final String TAG = BaseImpl.class.getSimpleName();
	
	private HttpConn httpConn = new HttpConn();
	
	/**
	 * A timeout is printed and passed on to the caller; any other exception is only printed here and leaves the result null.
	 */
	protected StringBuffer sendRequest(String url , HashMap<String ,String> paramsMap) throws SocketTimeoutException{
		StringBuffer response = null;
		try {
			String result = httpConn.httppost(url, paramsMap);
			// The returned buffer is a copy of the body string that callers parse.
			response = new StringBuffer().append(result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return response;
		
	}
}
