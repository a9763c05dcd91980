/*
 * Runs one POST on a fresh client with fixed timeouts and returns the reply body as a stream whose
 * close also shuts that client down; subclasses build the request and read the stream.
 */
package tv.huan.epg.net;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnBase {
	public static final String TAG = HttpConnBase.class.getSimpleName();
	
	public static final String ENCODING = "UTF-8";
	
	/**
	 * Milliseconds: 10 s to connect and 20 s of silence allowed while reading.
	 */
	private final static int CONNECT_TIMEOUT = 10000;
	private final static int SOCKET_TIMEOUT = 20000;

	/**
	 * 请求POST连接
	 * 
	 * @param post
	 * @return
	 * @throws SocketTimeoutException
	 */
	public InputStream POST(HttpPost post) throws ClientProtocolException, IOException, SocketTimeoutException {
		HttpParams httpParameters = new BasicHttpParams();

		/*
		 * 设置连接超时和Socket超时
		 */
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse respone;
		try {
			// On a failed send, including a SocketTimeoutException, the client is shut down before
			// the error is rethrown.
			respone = client.execute(post);
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			throw e;
		}
		Log.e(TAG, " code =" + respone.getStatusLine().getStatusCode());
		// Only status 200 yields a stream; any other status shuts the client down and returns
		// null, so callers never see error bodies.
		if (respone.getStatusLine().getStatusCode() == 200) {
			InputStream instream = shutsDownOnClose(respone.getEntity().getContent(), client);
			return instream;
		}

		client.getConnectionManager().shutdown();
		return null;
	}

	/**
	 * The content stream of a reply from client; closing it also shuts the client down.
	 */
	static InputStream shutsDownOnClose(InputStream content, final HttpClient client) {
		return new FilterInputStream(content) {
			@Override
			public void close() throws IOException {
				// The finally block shuts the client down even when closing the wrapped stream
				// throws.
				try {
					super.close();
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		};
	}

}
