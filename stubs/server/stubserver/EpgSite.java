/*
 * Part of the local stand-in server (see StubServer): the EPG server (www.epg.example/json2), the
 * launcher server (launcher.epg.example/json) and the live stream server
 * (iptv.example: streams, logos, posters). A call is the form field jsonstr holding
 * {"action": NAME, "uuid": DEVICE, "param": {...}}; the reply is the program's DataBean JSON and
 * always carries "error": {"code": 0 on success}. Programs are computed from stubs/data/epg
 * (channels, a day's schedule per channel type, wikis) for the days from 3 before today to 3
 * after; likes, orders, reports and registrations are kept in memory per user.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class EpgSite implements StubServer.Site {
    static final String STREAMS = "http://iptv.example";
    static final int DAYS_AROUND = 3;

    /** What one user (userId, else the device uuid) has written. */
    static class User {
        final Set<String> likedChannels = new LinkedHashSet<String>();
        final Set<String> likedWikis = new LinkedHashSet<String>();
        final List<JsonObject> orders = new ArrayList<JsonObject>();
        final List<JsonObject> medias = new ArrayList<JsonObject>();
        final List<JsonObject> programs = new ArrayList<JsonObject>();
        final List<JsonObject> channels = new ArrayList<JsonObject>();
    }

    static final Map<String, User> USERS = new HashMap<String, User>();
    static final Set<String> REGISTERED = new LinkedHashSet<String>();
    static final List<JsonObject> REPORTS = new ArrayList<JsonObject>();
    private static int nextOrderId = 1;

    private final Gson gson = new Gson();

    static JsonObject data(String name) throws IOException {
        return JsonParser.parseString(StubServer.data("epg/" + name)).getAsJsonObject();
    }

    @Override
    public StubServer.Reply handle(StubServer.Request request) throws IOException {
        if (request.host.equals("iptv.example")) {
            return streams(request.path, request.param("shifttime"), request.param("shiftend"));
        }
        String json = request.param("jsonstr");
        if (json == null || !request.path.matches("/json2?")) {
            return null;
        }
        JsonObject reply;
        try {
            JsonObject call = JsonParser.parseString(json).getAsJsonObject();
            JsonObject param = call.has("param") && call.get("param").isJsonObject() ? call.getAsJsonObject("param") : new JsonObject();
            String user = str(param, "userId");
            if (user == null) {
                user = str(call, "uuid");
            }
            synchronized (EpgSite.class) {
                reply = answer(str(call, "action"), param, user == null ? "" : user);
            }
        } catch (RuntimeException e) {
            reply = error(1, "bad request: " + e.getMessage());
        }
        if (!reply.has("error")) {
            reply.add("error", errorObject(0, "ok"));
        }
        return StubServer.Reply.json(gson.toJson(reply));
    }

    private JsonObject answer(String action, JsonObject p, String userId) throws IOException {
        User user = USERS.get(userId);
        if (user == null) {
            user = new User();
            USERS.put(userId, user);
        }
        Date now = new Date();
        Date start = time(str(p, "start_time"), now);
        Date end = time(str(p, "end_time"), start);
        JsonObject r = new JsonObject();
        switch (action == null ? "" : action) {
            case "GetChannelsBySP":
            case "GetChannelsByRecommanded": {
                JsonArray list = new JsonArray();
                for (JsonObject c : channels()) {
                    String tag = str(p, action.equals("GetChannelsBySP") ? "tag" : "type");
                    if (tag == null || tag.equals(str(c, "type"))) {
                        list.add(channel(c, "1".equals(str(p, "showlive")) ? now : null));
                    }
                }
                return page(r, "channels", list, p);
            }
            case "GetServicesBySP": {
                String sp = str(p, "code");
                if (!"streamocean".equals(sp) && !"streamocean_cpg".equals(sp)) {
                    return error(2, "no such sp: " + sp);
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : channels()) {
                    list.add(service(c, sp.endsWith("_cpg") ? "cpg" : "live"));
                }
                return page(r, "services", list, p);
            }
            case "GetProgramsByChannel":
            case "GetProgramsOfDateByChannel": {
                String code = str(p, "channel_code") != null ? str(p, "channel_code") : str(p, "channelId");
                JsonObject c = channel(code);
                if (c == null) {
                    return error(2, "no such channel: " + code);
                }
                if (str(p, "date") != null) {
                    start = time(str(p, "date") + " 00:00:00", now);
                    end = time(str(p, "date") + " 23:59:59", now);
                }
                return page(r, "programs", programs(c, start, end), p);
            }
            case "GetProgramByChannels": {
                JsonArray list = new JsonArray();
                for (JsonElement code : p.has("codes") ? p.getAsJsonArray("codes") : new JsonArray()) {
                    JsonObject c = channel(code.getAsString());
                    if (c != null) {
                        list.addAll(programs(c, start, end));
                    }
                }
                return page(r, "programs", list, p);
            }
            case "GetProgramsBySP":
            case "GetLivePrograms":
            case "GetChannelLiveRecommend": {
                JsonArray list = new JsonArray();
                String tag = str(p, "tag");
                for (JsonObject c : channels()) {
                    if (str(p, "channelCode") != null && !str(p, "channelCode").equals(str(c, "code"))) {
                        continue;
                    }
                    for (JsonElement e : programs(c, start, end)) {
                        JsonObject m = media(e.getAsJsonObject());
                        if (tag == null || tag.isEmpty() || "all".equals(tag) || tag.equals(str(m, "tag"))) {
                            list.add(m);
                        }
                    }
                }
                return page(r, "medias", list, p);
            }
            case "GetPrograms":
            case "GetProgramsByRecommanded":
            case "SearchPrograms":
            case "GetLikeByWiki":
            case "GetProgramsByWiki": {
                JsonArray list = new JsonArray();
                for (JsonObject c : channels()) {
                    if (!matches(p, "type", str(c, "code")) && !matches(p, "type", str(c, "type"))) {
                        continue;
                    }
                    for (JsonElement e : programs(c, start, end)) {
                        JsonObject pr = e.getAsJsonObject();
                        JsonObject wiki = wikis().getAsJsonObject(str(pr, "wiki_id"));
                        if (matches(p, "tag", str(wiki, "tag")) && matches(p, "wiki_id", str(pr, "wiki_id"))
                                && (str(p, "keyword") == null || str(pr, "name").contains(str(p, "keyword")))) {
                            list.add(pr);
                        }
                    }
                }
                return page(r, "programs", list, p);
            }
            case "GetWikiInfo": {
                JsonObject wiki = wiki(str(p, "wiki_id"));
                if (wiki == null) {
                    return error(2, "no such wiki: " + str(p, "wiki_id"));
                }
                r.add("media", wiki);
                return r;
            }
            case "SearchWikis":
            case "GetMongoTvMedias":
            case "GetLikeWikiByUser": {
                JsonArray list = new JsonArray();
                for (String id : wikis().keySet()) {
                    JsonObject w = wiki(id);
                    if ((str(p, "keyword") == null || str(w, "title").contains(str(p, "keyword")))
                            && (!action.equals("GetLikeWikiByUser") || user.likedWikis.contains(id))) {
                        list.add(w);
                    }
                }
                return page(r, action.equals("GetMongoTvMedias") ? "medias" : "wikis", list, p);
            }
            case "deviceRegister": {
                String mac = str(p, "mac");
                if (mac == null || !mac.matches("[0-9a-fA-F]{12}")) {
                    return error(3, "bad mac: " + mac);
                }
                REGISTERED.add(mac.toLowerCase());
                r.addProperty("total", REGISTERED.size());
                return r;
            }
            case "SetLikeChannelByUser": {
                if (channel(str(p, "channelId")) == null) {
                    return error(2, "no such channel: " + str(p, "channelId"));
                }
                user.likedChannels.add(str(p, "channelId"));
                return r;
            }
            case "GetLikeChannelsByUser": {
                JsonArray list = new JsonArray();
                for (String code : user.likedChannels) {
                    list.add(channel(channel(code), "1".equals(str(p, "showlive")) ? now : null));
                }
                return page(r, "channels", list, p);
            }
            case "SetLikeWikiByUser": {
                if (wiki(str(p, "wiki_id")) == null) {
                    return error(2, "no such wiki: " + str(p, "wiki_id"));
                }
                user.likedWikis.add(str(p, "wiki_id"));
                return r;
            }
            case "OrderProgramByUser": {
                JsonObject c = channel(str(p, "channelId"));
                if (c == null || str(p, "start_time") == null) {
                    return error(2, "no such channel or time");
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(nextOrderId++));
                order.addProperty("channel_code", str(c, "code"));
                order.addProperty("channel_name", str(c, "name"));
                order.addProperty("name", str(p, "programName"));
                order.addProperty("program_name", str(p, "programName"));
                order.addProperty("start_time", str(p, "start_time"));
                order.addProperty("end_time", str(p, "end_time"));
                user.orders.add(order);
                JsonArray one = new JsonArray();
                one.add(order);
                r.add("programs", one);
                return r;
            }
            case "UnOrderProgramByUser": {
                for (JsonObject order : user.orders) {
                    if (str(order, "id").equals(str(p, "orderId"))) {
                        user.orders.remove(order);
                        return r;
                    }
                }
                return error(2, "no such order: " + str(p, "orderId"));
            }
            case "GetProgramOrdersByUser":
            case "GetMessagesByUser":
                return page(r, "programs", array(user.orders), p);
            case "ReportUserMedia": {
                String type = str(p, "type");
                if ("13".equals(type)) {
                    Set<String> ids = new LinkedHashSet<String>();
                    for (JsonElement e : p.has("mids") ? p.getAsJsonArray("mids") : new JsonArray()) {
                        ids.add(e.getAsString());
                    }
                    removeWhere(user.medias, "id", ids);
                    return r;
                }
                JsonObject w = wiki(str(p, "mid"));
                if (w == null) {
                    return error(2, "no such wiki: " + str(p, "mid"));
                }
                JsonObject c = channel(str(p, "channel_code"));
                w.addProperty("type", type);
                w.addProperty("channel_code", str(p, "channel_code"));
                w.addProperty("channel_name", c == null ? null : str(c, "name"));
                user.medias.add(w);
                return r;
            }
            case "DeleteUserMediaAction": {
                Set<String> ids = new LinkedHashSet<String>();
                ids.add(String.valueOf(str(p, "wiki_id")));
                return removeWhere(user.medias, "id", ids) ? r : error(2, "not reported: " + str(p, "wiki_id"));
            }
            case "GetMediasByUser": {
                JsonArray list = new JsonArray();
                for (JsonObject m : user.medias) {
                    if (matches(p, "type", str(m, "type"))) {
                        list.add(m);
                    }
                }
                return page(r, "medias", list, p);
            }
            case "ReportUserProgram": {
                JsonObject c = channel(str(p, "channel_code"));
                if (c == null) {
                    return error(2, "no such channel: " + str(p, "channel_code"));
                }
                JsonObject pr = new JsonObject();
                pr.addProperty("type", str(p, "type"));
                pr.addProperty("channel_code", str(c, "code"));
                pr.addProperty("channel_name", str(c, "name"));
                pr.addProperty("name", str(p, "programName"));
                pr.addProperty("program_name", str(p, "programName"));
                pr.addProperty("start_time", str(p, "start_time"));
                pr.addProperty("wiki_id", str(p, "wiki_id"));
                user.programs.add(pr);
                return r;
            }
            case "DeleteUserProgramAction": {
                for (JsonObject pr : user.programs) {
                    if (str(pr, "channel_code").equals(str(p, "channel_code")) && str(pr, "start_time").equals(str(p, "start_time"))) {
                        user.programs.remove(pr);
                        return r;
                    }
                }
                return error(2, "not reported");
            }
            case "GetProgramsByUser":
            case "GetProgramsByUserWiki": {
                JsonArray list = new JsonArray();
                for (JsonObject pr : user.programs) {
                    if (str(p, "start_time") == null || str(pr, "start_time").compareTo(str(p, "start_time")) >= 0) {
                        list.add(pr);
                    }
                }
                return page(r, "programs", list, p);
            }
            case "ReportUserChannelAction": {
                JsonObject c = channel(str(p, "channel_code"));
                if (c == null) {
                    return error(2, "no such channel: " + str(p, "channel_code"));
                }
                user.channels.add(channel(c, null));
                return r;
            }
            case "GetChannelsByUser":
                return page(r, "channels", array(user.channels), p);
            case "GetSystemCitys":
                r.add("province", data("cities.json").get("provinces"));
                return r;
            case "GetSPsByCity": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data("cities.json").getAsJsonArray("sps")) {
                    JsonObject sp = e.getAsJsonObject();
                    if (matches(p, "province", str(sp, "province")) && matches(p, "city", str(sp, "city"))) {
                        list.add(sp);
                    }
                }
                if (list.size() == 0) {
                    return error(2, "no sp in " + str(p, "province") + " " + str(p, "city"));
                }
                return page(r, "sps", list, p);
            }
            case "ReportSPChannels":
            case "ReportChannelName": {
                if (str(p, "channels") == null && str(p, "names") == null) {
                    return error(2, "nothing reported");
                }
                p.addProperty("action", action);
                REPORTS.add(p);
                r.addProperty("total", REPORTS.size());
                return r;
            }
            case "GetLauncherApps":
                return page(r, "apps", data("launcher.json").getAsJsonArray("apps"), p);
            case "GetLaunchRecByTab": {
                JsonObject tab = data("launcher.json").getAsJsonObject("tabs").getAsJsonObject(String.valueOf(str(p, "tag")));
                if (tab == null) {
                    return error(2, "no such tab: " + str(p, "tag"));
                }
                Date at = str(p, "date") == null ? now : time(str(p, "date") + " 20:00:00", now);
                JsonArray items = new JsonArray();
                for (JsonObject c : channels()) {
                    for (JsonElement e : programs(c, at, at)) {
                        JsonObject pr = e.getAsJsonObject();
                        JsonObject item = new JsonObject();
                        item.addProperty("model", "program");
                        item.addProperty("wikiId", str(pr, "wiki_id"));
                        item.addProperty("title", str(pr, "name"));
                        item.addProperty("programName", str(pr, "name"));
                        item.addProperty("startime", str(pr, "start_time"));
                        item.addProperty("endtime", str(pr, "end_time"));
                        item.addProperty("channelCode", str(c, "code"));
                        item.addProperty("channelName", str(c, "name"));
                        item.addProperty("channelLogo", str(pr, "channel_logo"));
                        items.add(item);
                    }
                }
                tab.addProperty("tab", str(p, "tag"));
                tab.addProperty("date", str(p, "date"));
                tab.add("items", items);
                r.add("media", tab);
                return r;
            }
            default:
                return error(1, "unknown action: " + action);
        }
    }

    // ---- data ----

    static List<JsonObject> channels() throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data("channels.json").getAsJsonArray("channels")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject channel(String code) throws IOException {
        for (JsonObject c : channels()) {
            if (str(c, "code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    static JsonObject wikis() throws IOException {
        return data("wikis.json");
    }

    /** A wiki as the Media the program reads: id, title, tag, posters and screens. */
    static JsonObject wiki(String id) throws IOException {
        JsonObject w = id == null ? null : wikis().getAsJsonObject(id);
        if (w == null) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("title", str(w, "title"));
        m.addProperty("tag", str(w, "tag"));
        m.addProperty("content", str(w, "content"));
        JsonObject poster = new JsonObject();
        poster.addProperty("type", "cover");
        poster.addProperty("url", STREAMS + "/wiki/" + id + ".png");
        JsonArray posters = new JsonArray();
        posters.add(poster);
        m.add("posters", posters);
        JsonObject screen = new JsonObject();
        screen.addProperty("url", STREAMS + "/wiki/" + id + "-screen.png");
        JsonArray screens = new JsonArray();
        screens.add(screen);
        m.add("screens", screens);
        return m;
    }

    static JsonObject channel(JsonObject c, Date playingAt) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", str(c, "code"));
        out.addProperty("name", str(c, "name"));
        out.addProperty("logo", STREAMS + "/logo/" + str(c, "code") + ".png");
        out.addProperty("type", str(c, "type"));
        out.addProperty("memo", str(c, "name"));
        out.addProperty("location", STREAMS + "/live/" + str(c, "code") + ".m3u8?code=" + str(c, "code"));
        if (playingAt != null) {
            JsonArray now = programs(c, playingAt, playingAt);
            if (now.size() > 0) {
                out.add("program", now.get(0));
            }
        }
        return out;
    }

    static JsonObject service(JsonObject c, String kind) {
        JsonObject s = new JsonObject();
        s.addProperty("code", str(c, "code"));
        s.addProperty("name", str(c, "name"));
        s.addProperty("logo", STREAMS + "/logo/" + str(c, "code") + ".png");
        s.addProperty("location", STREAMS + "/" + kind + "/" + str(c, "code") + ".m3u8?code=" + str(c, "code"));
        JsonArray tags = new JsonArray();
        tags.add(str(c, "type"));
        s.add("tags", tags);
        s.add("logicNumber", c.get("logicNumber"));
        return s;
    }

    /**
     * The programs of channel c that overlap [from, to] (the one on at from when from equals to),
     * from the schedule of its type; each channel starts its day at another place of the
     * schedule's names. Days farther than DAYS_AROUND from today have none.
     */
    static JsonArray programs(JsonObject c, Date from, Date to) throws IOException {
        JsonArray slots = data("schedule.json").getAsJsonArray(str(c, "type"));
        JsonObject wikis = wikis();
        int shift = channels().indexOf(c);
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.add(Calendar.DAY_OF_MONTH, -1);
        Calendar today = Calendar.getInstance();
        JsonArray out = new JsonArray();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (; !day.getTime().after(to); day.add(Calendar.DAY_OF_MONTH, 1)) {
            long daysAway = Math.round((startOfDay(day).getTimeInMillis() - startOfDay(today).getTimeInMillis()) / 86400000.0);
            if (Math.abs(daysAway) > DAYS_AROUND) {
                continue;
            }
            String date = dayFormat.format(day.getTime());
            for (int i = 0; i < slots.size(); i++) {
                Date start = parse(minutes, date + " " + slots.get(i).getAsJsonArray().get(0).getAsString());
                Date end = i + 1 < slots.size() ? parse(minutes, date + " " + slots.get(i + 1).getAsJsonArray().get(0).getAsString())
                        : new Date(parse(minutes, date + " 00:00").getTime() + 86400000L);
                boolean on = from.equals(to) ? !start.after(from) && end.after(from) : start.before(to) && end.after(from);
                if (!on) {
                    continue;
                }
                String wikiId = slots.get((i + shift) % slots.size()).getAsJsonArray().get(1).getAsString();
                JsonObject p = new JsonObject();
                p.addProperty("channel_code", str(c, "code"));
                p.addProperty("channel_name", str(c, "name"));
                p.addProperty("channel_logo", STREAMS + "/logo/" + str(c, "code") + ".png");
                p.addProperty("name", str(wikis.getAsJsonObject(wikiId), "title"));
                p.addProperty("program_name", str(wikis.getAsJsonObject(wikiId), "title"));
                p.addProperty("start_time", minutes.format(start));
                p.addProperty("end_time", minutes.format(end));
                p.addProperty("date", date);
                p.addProperty("wiki_id", wikiId);
                p.addProperty("wiki_cover", STREAMS + "/wiki/" + wikiId + ".png");
                out.add(p);
            }
        }
        return out;
    }

    /** A program as the Media of "on now" lists. */
    static JsonObject media(JsonObject program) throws IOException {
        JsonObject m = wiki(str(program, "wiki_id"));
        m.addProperty("title", str(program, "name"));
        m.addProperty("channel_code", str(program, "channel_code"));
        m.addProperty("channel_name", str(program, "channel_name"));
        m.addProperty("channel_logourl", str(program, "channel_logo"));
        // a media's times carry seconds, as the "playing now" list cuts and shows them
        m.addProperty("start_time", str(program, "start_time") + ":00");
        m.addProperty("end_time", str(program, "end_time") + ":00");
        return m;
    }

    // ---- live streams, logos and posters ----

    private StubServer.Reply streams(String path, String shift, String shiftEnd) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 3) {
            return null;
        }
        String name = parts[2].replaceFirst("\\.[a-z0-9]+$", "");
        if (parts[1].equals("cpg") && shift != null && channel(name) != null) {
            return catchUp(name, shift, shiftEnd);
        }
        if ((parts[1].equals("live") || parts[1].equals("cpg")) && parts[2].endsWith(".m3u8")) {
            JsonObject c = channel(name);
            return c == null ? null : StubServer.Reply.text("application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + parts[1] + "/" + name + "/0.ts\n");
        }
        if (parts[1].equals("logo") && parts[2].endsWith(".png")) {
            JsonObject c = channel(name);
            String type = c == null ? "" : str(c, "type");
            return png(type.equals("cctv") ? 0xc62828 : type.equals("tv") ? 0x1565c0 : type.equals("other") ? 0x2e7d32 : 0x757575);
        }
        if (parts[1].equals("wiki") && parts[2].endsWith(".png")) {
            JsonObject w = wikis().getAsJsonObject(name.replace("-screen", ""));
            return w == null ? null : png(Color.HSBtoRGB((str(w, "tag").hashCode() & 0xff) / 255f, 0.5f, 0.7f));
        }
        return null;
    }

    /**
     * A catch-up stream from shifttime (epoch seconds) to shiftend, or to now without it: only
     * within the days kept and not in the future; it ends (ENDLIST) when it has an end.
     */
    private static StubServer.Reply catchUp(String name, String shift, String shiftEnd) {
        long now = System.currentTimeMillis() / 1000;
        long from;
        long to;
        try {
            from = Long.parseLong(shift);
            to = shiftEnd == null ? now : Long.parseLong(shiftEnd);
        } catch (NumberFormatException e) {
            return new StubServer.Reply(400, "text/plain", "bad shift time".getBytes());
        }
        if (from >= now || from >= to || from < now - (DAYS_AROUND + 1) * 86400L) {
            return new StubServer.Reply(404, "text/plain", ("no catch-up at " + shift).getBytes());
        }
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:60\n#EXT-X-PLAYLIST-TYPE:"
                + (shiftEnd == null ? "EVENT" : "VOD") + "\n");
        for (long t = from; t < Math.min(to, now); t += 60) {
            m3u8.append("#EXTINF:").append(Math.min(60, Math.min(to, now) - t)).append(",\ncpg/").append(name).append('/').append(t).append(".ts\n");
        }
        if (shiftEnd != null && to <= now) {
            m3u8.append("#EXT-X-ENDLIST\n");
        }
        return StubServer.Reply.text("application/vnd.apple.mpegurl", m3u8.toString());
    }

    static StubServer.Reply png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** True when the parameter is absent or empty, or equals value. */
    static boolean matches(JsonObject p, String key, String value) {
        String want = str(p, key);
        return want == null || want.isEmpty() || want.equals(value);
    }

    static JsonObject errorObject(int code, String info) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("info", info);
        return e;
    }

    static JsonObject error(int code, String info) {
        JsonObject r = new JsonObject();
        r.add("error", errorObject(code, info));
        return r;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static boolean removeWhere(List<JsonObject> list, String key, Set<String> values) {
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (values.contains(str(list.get(i), key))) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Puts the page asked for (page from 1, pagesize; all when absent) under key, with total. */
    static JsonObject page(JsonObject r, String key, JsonArray all, JsonObject p) {
        int page = number(str(p, "page"), 1);
        int size = number(str(p, "pagesize"), Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        long first = (long) (page - 1) * size;
        for (long i = first; i < all.size() && i < first + size; i++) {
            out.add(all.get((int) i));
        }
        r.addProperty("total", all.size());
        r.addProperty("page", page);
        r.addProperty("pagesize", Math.min(size, all.size()));
        r.add(key, out);
        return r;
    }

    static int number(String s, int otherwise) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A time given as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; otherwise when absent. */
    static Date time(String s, Date otherwise) {
        if (s == null || s.isEmpty()) {
            return otherwise;
        }
        Date d = parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), s);
        return d != null ? d : parse(new SimpleDateFormat("yyyy-MM-dd HH:mm"), s);
    }

    static Date parse(SimpleDateFormat format, String s) {
        try {
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    static Calendar startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }
}
