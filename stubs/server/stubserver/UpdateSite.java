/*
 * Part of the local stand-in server (see StubServer): the update service (update.example,
 * /update?package=P: the newest version of package P as {versionCode, version, origin, path},
 * versionCode 0 when none is known) and its APK downloads (stubs/data/files/update.example).
 * The versions come from stubs/data/epg/update.json; a test may put another newest version of a
 * package in NEWEST (and clear it after).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateSite implements StubServer.Site {
    /** Newest versionCode per package, overriding update.json while set. */
    public static final Map<String, Integer> NEWEST = new HashMap<String, Integer>();

    @Override
    public StubServer.Reply handle(StubServer.Request request) throws IOException {
        if (!request.path.equals("/update")) {
            return null;
        }
        String pkg = String.valueOf(request.param("package"));
        JsonObject newest = EpgSite.data("update.json").getAsJsonObject(pkg);
        if (newest == null) {
            newest = new JsonObject();
            newest.addProperty("versionCode", 0);
        }
        Integer code = NEWEST.get(pkg);
        if (code != null) {
            newest.addProperty("versionCode", code);
        }
        return StubServer.Reply.json(newest.toString());
    }
}
