/*
 * Sends form-encoded POST requests and header-carrying GET requests, each on a fresh HTTP client,
 * and returns the reply as a stream, buffered text or a string. Posting builds the form from a map
 * and passes it to the inherited POST, which yields a stream only for status 200; httppost then
 * reads that stream line by line. Fetching builds its own client with shorter timeouts, and
 * getContent drains the Reader from getContentByReader. Each returned stream or reader shuts its
 * client down when closed, so whoever holds one must close it.
 */
package tv.huan.epg.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * api接口的请求通道
 */
public class HttpConn extends HttpConnBase{
    private final static String	TAG		= HttpConn.class.getSimpleName();
    /**
     * Smallest starting capacity of the reply buffer in httppost; a larger available() count
     * replaces it.
     */
    private static final int BLACK_SIZE = 21845;

  /**
     * httppost返回输入流
     * 
     * @param hashMap
     * @param strURI
     * @return
     * @throws SocketTimeoutException 
     */
	public synchronized InputStream httppostBackReader(String strURI, HashMap<String, String> hashMap) throws SocketTimeoutException
	{
		// Each map entry becomes one form field; the map must be non-null, and an empty map sends
		// an empty form body.
		HttpPost post = new HttpPost(strURI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : hashMap.entrySet())
		{
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		try
		{
			// Fields are percent-encoded as UTF-8 from the base class; an unsupported charset ends
			// the call with null before any request is sent.
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(params, ENCODING);
			post.setEntity(urlEntity);
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			return null;
		}
		InputStream instream = null;
		try {
			// A read timeout is rethrown so callers can tell it apart; any other failure is only
			// printed, and the method returns null because instream is still unset.
			instream = POST(post);
			if (instream == null) {
				Log.e(TAG, " HttpConn respone xml InputStream is null ");
				return null;
			}
		} catch(SocketTimeoutException se) {
			throw se;
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return instream;
	}

	/**
     * POST方式，返回内容字符串
     * 
     * @param hashMap
     * @param strURI
     * @return
	 * @throws SocketTimeoutException 
     */
	public synchronized StringBuffer httppost(String strURI, HashMap<String, String> hashMap) throws SocketTimeoutException	{
		
		long begin = System.currentTimeMillis();
		// Timing starts before the request, so the logged time covers connecting, sending and
		// reading the whole reply.
		InputStream instream = httppostBackReader(strURI, hashMap);
		if (instream == null) {
			Log.e(TAG, " HttpConn respone xml InputStream is null ");
			return null;
		}
		
		StringBuffer sb = null;
		BufferedReader responseReader = null;
		try {
			responseReader = new BufferedReader(new InputStreamReader(instream, ENCODING));
			if (responseReader == null) {
				Log.e(TAG, " HttpConn respone xml responseReader is null ");
				return null;
			}
			
			String str = null;
			
			// available() counts only bytes readable without blocking, often zero, so the buffer
			// usually starts at BLACK_SIZE chars.
			int size = instream.available();
			sb = new StringBuffer(Math.max(BLACK_SIZE, size));
			
			// Each line gets exactly one newline, so CRLF endings become LF and a last line
			// without an end gains one.
			while ((str = responseReader.readLine()) != null) {
				sb.append(str).append("\n");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the stream also shuts down the client that POST created for this call.
			try {
				if (instream != null) {
					instream.close();
				}

				if (responseReader != null) {
					responseReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.e(TAG, "%%%%%%%%%%%%%%%%%%% in load net time = " + (System.currentTimeMillis() - begin) );
		
		return sb;
	}


	/**
	 * get方式，返回内容的Reader
	 * @param url
	 * @return
	 */
	public synchronized Reader getContentByReader(String url, HashMap<String, String> headers) {
		HttpClient httpclient = null;
		HttpGet httpget = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		Reader reader = null;
		try {
			httpclient = new DefaultHttpClient();

			HttpParams params = httpclient.getParams();
			// Timeouts here are 3 s to connect and 5 s between packets, shorter than the 10 s and
			// 20 s the POST path uses.
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			
			httpget = new HttpGet(url);
			
			if(headers!=null&&!headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					httpget.addHeader(entry.getKey(), entry.getValue());
				}
			}
			
			// The status code is not checked, so an error page's body is returned like any other.
			response = httpclient.execute(httpget);
			
			entity = response.getEntity();
			if (entity != null) {
				// The reader takes over the client: closing it shuts the client down, and because
				// reader is now set the finally block leaves the client open.
				reader = new InputStreamReader(shutsDownOnClose(entity.getContent(), httpclient), ENCODING);
				return reader;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path that yields no reader, including a reply without an entity, so no
			// client is left open.
			if (reader == null && httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}
	
	/**
	 * get方式返回String数据
	 * 
	 * @param url
	 * @return
	 */
	public synchronized String getContent(String url) {
		return getContent(url,null);
	}
	
	/**
	 * get方式返回String数据
	 * 
	 * @param url
	 * @param headers
	 * @return
	 */
	public synchronized String getContent(String url, HashMap<String, String> headers) {
		// Starts as an empty string so a failed or empty fetch returns that rather than null.
		String content = "";
		Reader reader = getContentByReader(url, headers);
		if (reader != null) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(reader, 8192);
				StringBuffer strBuff = new StringBuffer();
				String content_line = null;
				while ((content_line = br.readLine()) != null) {
					strBuff.append(content_line + "\n");
				}
				// Assigned only after the loop ends, so a read error discards the lines already
				// read and the result stays empty.
				content = strBuff.toString();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content;
	}

}
