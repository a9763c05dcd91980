/*
 * Part of the local stand-in server (see StubServer): the ACR app list (acr.example, POST
 * /acr/api/get_apks with the form field vision): the entries of stubs/data/acr/apps.json made for
 * that vision whose end time has not passed, as a JSON array of ActionBean. Icons and partner APKs
 * are files under stubs/data/files/acr.example.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AcrSite implements StubServer.Site {

    @Override
    public StubServer.Reply handle(StubServer.Request request) throws IOException {
        if (!request.path.equals("/acr/api/get_apks")) {
            return null;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonArray apps = new JsonArray();
        for (JsonElement e : JsonParser.parseString(StubServer.data("acr/apps.json")).getAsJsonArray()) {
            JsonObject app = e.getAsJsonObject();
            JsonArray visions = app.remove("visions").getAsJsonArray();
            if (visions.toString().contains("\"" + request.param("vision") + "\"")
                    && app.get("endTime").getAsString().compareTo(now) > 0) {
                apps.add(app);
            }
        }
        return StubServer.Reply.json(apps.toString());
    }
}
