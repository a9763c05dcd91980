/*
 * Part of the local stand-in server (see StubServer): the weather service (weather.example,
 * /weatherservice/getWeather.do?region=..&cid=..: a city's forecast for today and the next two
 * days, computed from stubs/data/epg/weather.json and the date) and the IP lookup
 * (ipservice.example, /ipservice/service.do?mode=..&ip=a;b: XML <r ip=".." addr=".."/> per
 * address, by the longest known prefix).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Loads weather.json on every request and answers only these two paths, returning null for any
 * other. A city is matched by cid when one is given and by region otherwise, and no match yields
 * just success false. Each forecast day's temperatures, weather type and wind are worked out from
 * its day of the year, so a given date always gives the same figures.
 */
class WeatherSite implements StubServer.Site {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Override
    public StubServer.Reply handle(StubServer.Request request) throws IOException {
        JsonObject data = EpgSite.data("weather.json");
        if (request.path.equals("/weatherservice/getWeather.do")) {
            return StubServer.Reply.json(new Gson().toJson(weather(data, request.param("region"), request.param("cid"))));
        }
        if (request.path.equals("/ipservice/service.do")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rs>\n");
            String ips = request.param("ip");
            for (String ip : ips == null || ips.isEmpty() ? new String[0] : ips.split(";")) {
                String addr = "未知";
                int best = -1;
                for (JsonElement e : data.getAsJsonArray("ips")) {
                    String prefix = EpgSite.str(e.getAsJsonObject(), "prefix");
                    if (ip.startsWith(prefix) && prefix.length() > best) {
                        best = prefix.length();
                        addr = EpgSite.str(e.getAsJsonObject(), "addr");
                    }
                }
                xml.append(" <r ip=\"").append(ip.replaceAll("[<>&\"]", "")).append("\" addr=\"").append(addr).append("\"/>\n");
            }
            return StubServer.Reply.text("text/xml", xml.append("</rs>\n").toString());
        }
        return null;
    }

    private static JsonObject weather(JsonObject data, String region, String cid) {
        JsonObject out = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (cid != null ? cid.equals(EpgSite.str(city, "cid")) : region != null && region.equals(EpgSite.str(city, "region"))) {
                out.addProperty("success", true);
                out.addProperty("region", EpgSite.str(city, "region"));
                out.addProperty("cid", EpgSite.str(city, "cid"));
                out.addProperty("city", EpgSite.str(city, "city"));
                JsonArray types = city.getAsJsonArray("types");
                int min = city.get("min").getAsInt();
                int max = city.get("max").getAsInt();
                JsonArray days = new JsonArray();
                Calendar day = Calendar.getInstance();
                for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                    int n = day.get(Calendar.DAY_OF_YEAR);
                    JsonObject f = new JsonObject();
                    f.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
                    f.addProperty("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
                    f.addProperty("mintemp", String.valueOf(min + n % 3));
                    f.addProperty("maxtemp", String.valueOf(max + n % 4));
                    f.addProperty("curtemp", String.valueOf((min + max) / 2));
                    f.addProperty("weathertype", types.get(n % types.size()).getAsString());
                    f.addProperty("windir", n % 2 == 0 ? "北风" : "南风");
                    f.addProperty("wstr", (1 + n % 3) + "级");
                    days.add(f);
                }
                out.add("forecast", days);
                return out;
            }
        }
        out.addProperty("success", false);
        return out;
    }
}
