/*
 * Performs the app's HTTP calls with the Apache client. It makes form or raw-string POSTs whose
 * text reply is read line by line, a GET that saves the reply to a file, and a GET that returns
 * its body as text. Both POST methods go through the inherited POST, which applies the timeouts
 * and yields a stream only for status 200; closing that stream in the finally block also shuts
 * down its connection manager. The POST paths rethrow a SocketTimeoutException, while other
 * failures are printed and give null.
 */
package tv.wan8.weisp.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.wan8.weisp.dao.Constant;

/**
 * HttpConn：网络请求相关的类，
 */
public class HttpConn extends HttpConnBase {

	private static final String TAG  = HttpConn.class.getSimpleName();
	
	private static final String  YOUKU_USER_AGENT   = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.93 Safari/537.36";
    
	/**
	 * Synchronized on the instance, so calls through one HttpConn run one at a time. Returns null
	 * when the form cannot be encoded, the status is not 200 or reading fails. Otherwise every
	 * reply line gets a trailing newline, so "{}" comes back as "{}\n".
	 */
	public synchronized String httppost(String serverUrl,
                                        HashMap<String, String> paramsMap ) throws SocketTimeoutException{
		// 创建一个post对象
		HttpPost httppost = new HttpPost(serverUrl);
		StringBuffer out = new StringBuffer();

		//get Ua
		String ua = YOUKU_USER_AGENT;
		// A URL containing the marker text keeps the fixed browser-style agent; every other URL
		// uses the agent supplied by Constant.
		if(!serverUrl.contains("youku")) {
			ua = Constant.getUserAgent();
		}
		httppost.addHeader("User-Agent", ua);
		
		
		// With no map, the POST goes out without a body.
		if (null != paramsMap) { // 获取请求参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> p : paramsMap.entrySet()) {
				params.add(new BasicNameValuePair(p.getKey(), p.getValue()));
			}

			// 设置post对象参数
			UrlEncodedFormEntity formEntity = null;
			try {
				formEntity = new UrlEncodedFormEntity(params, ENCODING);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			httppost.setEntity(formEntity);
		}

		InputStream inputStream = null;
		BufferedReader responseReader = null;
		String result = null;
		try {
		    // 发送请求
			inputStream = POST(httppost);
			if (inputStream == null) {
				Log.e(TAG, " HttpConn respone xml InputStream is null ");
				return result;
			}

			responseReader = new BufferedReader(new InputStreamReader(
					inputStream, ENCODING));

			if (responseReader == null) {
				Log.e(TAG, " HttpConn respone xml responseReader is null ");
				return result;
			}
			
			String str = "";
			while ((str = responseReader.readLine()) != null) {
				out.append(str).append("\n");
			}
			result = out.toString();

		} catch(SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the wrapped stream first also shuts down the client's connection manager,
			// releasing the connection opened by POST.
			try {
				if (null != inputStream) {
					inputStream.close();
					inputStream = null;
				}
				if (null != responseReader) {
					responseReader.close();
					responseReader = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return result;
	}
	
	/**
	 * Posts the string itself as a UTF-8 body with no User-Agent header; status handling, reading
	 * and timeouts match httppost. Besides a timeout, only an encoding failure while building the
	 * body, before the try, escapes to the caller.
	 */
	public String reportHttpPost(String serverUrl, String reportStr)
			throws ClientProtocolException, IOException, SocketTimeoutException {
		// create send request
		HttpPost httppost = new HttpPost(serverUrl);
		StringEntity stringEntity = new StringEntity(reportStr, ENCODING);
		httppost.setEntity(stringEntity);
		String result = null;
		
		
		StringBuffer out = new StringBuffer();
		InputStream inputStream = null;
		BufferedReader responseReader = null;
		try {
			inputStream = POST(httppost);
			if (inputStream == null) {
				Log.e(TAG, " server no response result ");
				return result;
			}

			responseReader = new BufferedReader(new InputStreamReader(
					inputStream, ENCODING));


			// Read content
			if (responseReader == null) {
				Log.e(TAG, " server response data is null; ");
				return result;
			}

			String str = "";
			while ((str = responseReader.readLine()) != null) {
				out.append(str).append("\n");
			}
			result = out.toString();


		} catch(SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != inputStream) {
					inputStream.close();
					inputStream = null;
				}
				if (null != responseReader) {
					responseReader.close();
					responseReader = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Streams a GET reply into targetFile in 1024-byte chunks, flushing after each write, through
	 * a default client without the POST timeouts. Returns false only when an exception is caught.
	 * An entity with no content stream still returns true without creating the file.
	 */
	public synchronized boolean downloadFile(String serverUrl, final File targetFile) {
		boolean flag = false;
		HttpClient httpClent = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(serverUrl);
		// read content
		try {
			HttpResponse response = httpClent.execute(httpget);

			HttpEntity he = response.getEntity();
			InputStream is = he.getContent();
			FileOutputStream fos = null;
			int ch = 0;
			int count = 0;
			try {
				Runtime.getRuntime().exec("chmod 644 /data/daoshi_demo.apk");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != is) {
				fos = new FileOutputStream(targetFile);
				byte[] buf = new byte[1024];

				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);

					fos.flush();
					count += ch;
				}
			}

			if (null != fos) {
				fos.close();
				fos = null;
			}
			flag = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Reads a GET reply as UTF-8 text with a 3 s connect and 5 s read timeout, adding a newline
	 * after every line. The body is read whatever the status code, a reply without an entity gives
	 * an empty string, and any exception reaches the caller.
	 */
	public synchronized String getContent(String url) throws Exception {
		StringBuilder builder = new StringBuilder();

		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpGet myget = new HttpGet(url);
		HttpResponse response = client.execute(myget);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"), 8192);
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();
		}
		return builder.toString();
	}
	
	

}
