/*
 * Sends a prepared POST through a new Apache client per call, with a 10 s connect timeout and a 30
 * s read timeout. It returns the reply body as a stream only for status 200. The caller owns that
 * stream: closing it shuts down the client's connection manager, which is what releases a
 * successful call.
 */
package tv.wan8.weisp.net;

import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnBase {

	protected final static String ENCODING = "UTF-8";
	
	public static final String TAG = HttpConnBase.class.getSimpleName();
	
	//connection time out
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	
	//READ time out
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	
	public InputStream POST(HttpPost httppost) throws ClientProtocolException, IOException, SocketTimeoutException{
        InputStream resultStream = null;
        HttpParams httpParameters = new BasicHttpParams();
        
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        
		HttpClient httpClent = new DefaultHttpClient(httpParameters);
		final ClientConnectionManager connManager = httpClent.getConnectionManager();
        
         
		try {
			// Make a HTTPPost Request
			HttpResponse response = httpClent.execute(httppost);
			
			int code = response.getStatusLine().getStatusCode();
			Log.e(TAG , " code ="+code);
			// For any other status, or when execute throws, resultStream stays null and the
			// finally block shuts the manager down at once. Exceptions, SocketTimeoutException
			// included, still propagate.
			if (code == HttpStatus.SC_OK) {
				resultStream = new FilterInputStream(response.getEntity().getContent()) {
					@Override
					public void close() throws IOException {
						try {
							super.close();
						} finally {
							// The finally makes the shutdown happen even when closing the
							// underlying content stream fails.
							connManager.shutdown();
						}
					}
				};
			}
		} finally {
			if (resultStream == null) {
				connManager.shutdown();
			}
		}
		return resultStream;
        
	}
}
