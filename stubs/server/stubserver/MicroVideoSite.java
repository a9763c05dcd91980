/*
 * Part of the local stand-in server (see StubServer): the micro-video API of api.example.
 * get_channels answers the channels of stubs/data/micro/channels.json (the first N only when the
 * system property stub.micro.channels is N, so 0 gives the empty list); get_videos?channel_id=X
 * the videos of that channel from stubs/data/micro/videos.json (only page page_id of page_size
 * when given); analytics checks and records a play report. Images are static files below
 * stubs/data/files/api.example.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MicroVideoSite implements StubServer.Site {

    /** The play reports received, oldest first: type, channel_id, start_time, end_time. */
    public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public StubServer.Reply handle(StubServer.Request request) throws IOException {
        if (request.path.equals("/api/get_channels")) {
            return StubServer.Reply.json(channels().toString());
        }
        if (request.path.equals("/api/get_videos")) {
            String channel = request.param("channel_id");
            JsonArray all = new JsonArray();
            for (JsonElement video : read("micro/videos.json")) {
                if (video.getAsJsonObject().get("channel_id").getAsString().equals(channel)) {
                    all.add(video);
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("page", request.param("page_id"));
            p.addProperty("pagesize", request.param("page_size"));
            return StubServer.Reply.json(EpgSite.page(new JsonObject(), "videos", all, p).get("videos").toString());
        }
        if (request.path.equals("/api/analytics")) {
            return StubServer.Reply.json(analytics(request).toString());
        }
        return null;
    }

    private static JsonArray channels() throws IOException {
        JsonArray all = read("micro/channels.json");
        String limit = System.getProperty("stub.micro.channels");
        if (limit == null || limit.isEmpty()) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size() && i < Integer.parseInt(limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject analytics(StubServer.Request request) throws IOException {
        JsonObject answer = new JsonObject();
        String error = null;
        for (String name : new String[] {"type", "channel_id", "start_time", "end_time"}) {
            if (request.param(name) == null || request.param(name).isEmpty()) {
                error = "missing " + name;
            }
        }
        if (error == null && !known(request.param("channel_id"))) {
            error = "unknown channel " + request.param("channel_id");
        }
        if (error == null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);
                if (format.parse(request.param("end_time")).before(format.parse(request.param("start_time")))) {
                    error = "end_time before start_time";
                }
            } catch (ParseException e) {
                error = "bad time: " + e.getMessage();
            }
        }
        if (error != null) {
            answer.addProperty("status", "error");
            answer.addProperty("message", error);
        } else {
            REPORTS.add(new java.util.LinkedHashMap<String, String>(request.params));
            answer.addProperty("status", "ok");
        }
        System.out.println("[stub] analytics " + request.params + " -> " + answer);
        return answer;
    }

    private static boolean known(String channel) throws IOException {
        for (JsonElement c : read("micro/channels.json")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(channel)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray read(String name) throws IOException {
        return JsonParser.parseString(StubServer.data(name)).getAsJsonArray();
    }
}
