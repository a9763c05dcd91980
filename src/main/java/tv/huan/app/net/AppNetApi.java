/*
 * Loads a list of ActionBean entries from one of two sources: a form POST to a remote get_apks
 * endpoint, or a local UTF-8 file. Both paths hand their JSON text to parseJsonData, which uses
 * Gson. They return null when the source gives no text or the JSON cannot be parsed. One shared
 * instance is handed out by getInstance.
 */
package tv.huan.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import tv.huan.app.service.ActionBean;
import tv.huan.app.service.utils.FileUtils;

public class AppNetApi {

    static AppNetApi instance = null;

    /**
     * Creates the single instance on first call; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized AppNetApi getInstance() {

        if (instance == null) {
            instance = new AppNetApi();
        }
        return instance;
    }

    /**
     * The host comes from a system property, with a default. If httppost returns null, for example
     * on a non-200 status, calling toString on it throws. That exception is caught here together
     * with timeouts, so every failure ends as a null result.
     */
    public List<ActionBean> loadAppManagerInfo(HashMap<String, String> requestMap, boolean isDesignated) {
        HttpConn httpconn = new HttpConn();

        String respone = null;


        try {

            respone = httpconn.httppost("http://" + System.getProperty("tv.huan.app.acr.host", "203.0.113.10") + "/acr/api/get_apks", requestMap).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (respone == null || respone.length() == 0) {
            return null;
        }
        return parseJsonData(respone);
    }

    public List<ActionBean> getLocalAppManagerInfo(String filePath) {
        StringBuilder respone = FileUtils.readFile(filePath, "utf-8");
        if (respone == null || respone.length() == 0) {
            return null;
        }
        return parseJsonData(respone.toString());
    }

    /**
     * The TypeToken keeps the generic List<ActionBean> type at runtime so Gson can build typed
     * elements. Malformed JSON is logged and gives null.
     */
    private List<ActionBean> parseJsonData(String respone) {
        Gson gson = new Gson();
        Type typeAppActionList = new TypeToken<List<ActionBean>>() {
        }.getType();

        List<ActionBean> appActionList = null;
        try {
            appActionList = gson.fromJson(respone, typeAppActionList);
        } catch (JsonSyntaxException jse) {
            jse.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appActionList;
    }

}
