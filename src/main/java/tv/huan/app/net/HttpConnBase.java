/*
 * Sends one POST per call through a new HttpClient with a 10 second connect timeout and a 20
 * second read timeout. The body is returned only for status 200, and any other status gives null.
 * The whole body is copied into memory before the finally block shuts down the client's connection
 * manager. That lets the caller read the stream after the connection is gone. Exceptions from
 * execute propagate after the shutdown.
 */
package tv.huan.app.net;

import android.util.Log;

import java.io.ByteArrayInputStream;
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
import org.apache.http.util.EntityUtils;

public class HttpConnBase {

    public static final String TAG = HttpConnBase.class.getSimpleName();

    /**
     * Both timeouts are in milliseconds.
     */
    private static final int SOCKET_TIMEOUT = 20000;
    private static final int CONNECT_TIMEOUT = 10000;
    protected static final String ENCODING = "UTF-8";

    public HttpConnBase() {
    }

    public InputStream POST(HttpPost request) throws ClientProtocolException, IOException, SocketTimeoutException {
        InputStream ret = null;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        try {
            HttpResponse response = httpClient.execute(request);
            Log.e(TAG, " code =" + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                // The entity is copied to a byte array because the connection it streams from is
                // closed in the finally block below.
                ret = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
            } else {
                ret = null;
            }
        } finally {
            // Runs even when execute throws, so no connection stays open after a failed call.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

}
