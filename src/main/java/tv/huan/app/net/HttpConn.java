/*
 * HTTP helpers built on HttpConnBase.POST, which returns the whole body of a 200 response as an
 * in-memory stream, or null. httppostBackReader, httppost and reportHttpPost each build a POST
 * request and wrap that stream as a Reader, StringBuffer or String. A socket timeout is rethrown
 * to the caller, while other failures are logged and give null. getContent instead runs a GET with
 * its own client and shorter timeouts and lets every exception propagate. httppostBackReader,
 * httppost and getContent are synchronized, so one HttpConn runs them one at a time.
 */
package tv.huan.app.net;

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
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConn extends HttpConnBase {
    private final static String TAG = HttpConn.class.getSimpleName();

    /**
     * Sends requestStr as the single form field jsonstr. For example, {"a":1} is sent as
     * jsonstr=%7B%22a%22%3A1%7D. The returned reader reads bytes already held in memory, so the
     * caller can read it after the HTTP connection has been shut down. Closing it is left to the
     * caller.
     */
    public synchronized Reader httppostBackReader(String url, String requestStr) throws SocketTimeoutException {
        long time = System.currentTimeMillis();
        Log.e(TAG, "httppostBackReader requestsrt=\n" + requestStr);
        InputStream backis = null;
        Reader backReader = null;
        HttpPost request = new HttpPost(url);
        HashMap<String, String> tempmap = new HashMap<String, String>();
        tempmap.put("jsonstr", requestStr);
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : tempmap.entrySet()) {
            p.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        try {
            // The form body is encoded as UTF-8. If the encoding is refused, the method returns
            // null before any network call.
            HttpEntity entity = new UrlEncodedFormEntity(p, "UTF-8");
            request.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        try {
            backis = POST(request);
            if (backis == null) {
                Log.e(TAG, "httppostBackReader HttpConn respone xml InputStream is null ");
                return null;
            }
            backReader = new BufferedReader(new InputStreamReader(backis, "UTF-8"));
            if (backReader == null) {
                Log.e(TAG, "httppostBackReader HttpConn respone xml responseReader is null ");
                return null;
            }
            // Logs the time from the start of the method to getting the reader. The body has
            // already been read by then.
            Log.e(TAG, "%%%%%%%%%%%%%%%%%%% in load net time = " + (System.currentTimeMillis() - time));
            return backReader;
        } catch (SocketTimeoutException tException) {
            throw tException;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each map entry becomes one form field, so {mac=x, ver=2} is sent as mac=x&ver=2. HashMap
     * does not fix the field order. The loop runs before the try, so a null map throws to the
     * caller instead of giving null.
     */
    public synchronized StringBuffer httppost(String url, HashMap<String, String> tempmap) throws SocketTimeoutException {
        long time = System.currentTimeMillis();
        InputStream backis = null;
        BufferedReader backReader = null;
        HttpPost request = new HttpPost(url);


        List<NameValuePair> p = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : tempmap.entrySet()) {

            p.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        try {

            HttpEntity entity = new UrlEncodedFormEntity(p, "UTF-8");
            request.setEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        String line = "";
        StringBuffer sb = new StringBuffer();
        try {

            backis = POST(request);
            if (backis == null) {
                Log.e(TAG, " HttpConn respone xml InputStream is null ");
                return null;
            }

            backReader = new BufferedReader(new InputStreamReader(backis, "UTF-8"));
            if (backReader == null) {
                Log.e(TAG, " HttpConn respone xml responseReader is null ");
                return null;
            }
            // readLine drops line endings and each line is given back one "\n". A body of "a\r\nb"
            // therefore returns "a\nb\n", and a non-empty result always ends with a newline.
            while ((line = backReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb;
        } catch (SocketTimeoutException tException) {
            throw tException;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, on the null returns and on exceptions. The stream from POST is a
            // byte-array stream, whose close has no effect, so the order of the two closes does
            // not matter.
            try {
                if (backis != null) {
                    backis.close();
                }
                if (backReader != null) {
                    backReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends request as the raw UTF-8 body rather than as form fields. Unlike httppost, this method
     * is not synchronized. Line endings are rebuilt the same way, each line followed by "\n".
     */
    public String reportHttpPost(String url, String request) throws ClientProtocolException, IOException, SocketTimeoutException {

        String resultStr = null;
        InputStream backis = null;
        BufferedReader backReader = null;
        HttpPost httpRequest = new HttpPost(url);
        httpRequest.setEntity(new StringEntity(request, "UTF-8"));

        String line = "";
        StringBuffer sb = new StringBuffer();
        try {

            backis = POST(httpRequest);
            if (backis == null) {
                Log.e(TAG, " server no response result ");
                return null;
            }
            backReader = new BufferedReader(new InputStreamReader(backis, "UTF-8"));
            if (backReader == null) {
                Log.e(TAG, " server response data is null; ");
                return null;
            }
            while ((line = backReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            resultStr = sb.toString();

            return resultStr;
        } catch (SocketTimeoutException tException) {
            throw tException;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (backis != null) {
                    backis.close();
                }
                if (backReader != null) {
                    backReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses a 3 second connect timeout and a 5 second read timeout. The status code is never
     * checked, so an error page's body is returned like any other. A response with no entity gives
     * an empty string.
     */
    public synchronized String getContent(String url) throws Exception {
        HttpResponse response;
        StringBuilder sb = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpGet get = new HttpGet(url);
        response = client.execute(get);
        HttpEntity httpEntity = response.getEntity();
        if (httpEntity != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"), 8192);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
        }
        return sb.toString();
    }


}
