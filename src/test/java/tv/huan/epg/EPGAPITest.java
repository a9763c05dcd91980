/*
 * Calls the EPG facade's public methods against the stub server, one group of calls per test. File
 * arguments point into the application's cache directory, where replies are written to and read
 * back from. The groups are channel and service lists, programs by channel and time, on-now media
 * by tag, recommendations and likes, device registration, user reports, cities and SPs, launcher
 * tabs, weather and IP lookup. Failures take three forms: a null result, an empty vector, or a
 * bean whose error code is non-zero (2 for unknown items).
 */
package tv.huan.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Vector;

import stubserver.StubServer;
import tv.huan.epg.dao.live.factory.DataBeanFactory;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.IPAddr;
import tv.huan.epg.dao.live.impl.response.Launcher;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.dao.live.impl.response.Service;
import tv.huan.epg.dao.live.impl.response.Weather;
import tv.huan.epg.dao.live.impl.response.Wiki;
import tv.huan.epg.live.utils.DateUtils;

/** The root facade's public calls against the stub EPG server (App.onCreate ran EPGAPI.init). */
@RunWith(RobolectricTestRunner.class)
public class EPGAPITest {
    private EPGAPI api;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The facade is a singleton already initialised before the test runs, so setUp only needs
        // the server and the cache directory.
        StubServer.start();
        api = EPGAPI.getInstance();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /**
     * Path of a file in the cache directory, where reply copies are kept.
     */
    private String file(String name) {
        return new File(dir, name).getPath();
    }

    @Test
    public void channelAndServiceListsFromServerFileAndContent() {
        // Channels of one type come back with the current program attached; an unknown type gives
        // an empty vector rather than null.
        Vector<Channel> cctv = api.getChannelLists(null, null, "cctv", "1");
        assertEquals(4, cctv.size());
        assertEquals("cctv1", cctv.get(0).getCode());
        assertNotNull(cctv.get(0).getProgram());
        assertTrue(api.getChannelLists(null, null, "nosuchtype", null).isEmpty());

        // The reply is written to services.txt, which the local read below parses into the same
        // ten services.
        Vector<Service> live = api.getServicesLists("streamocean", true, file("services.txt"));
        assertEquals(10, live.size());
        assertTrue(live.get(0).getLocation().startsWith("http://iptv.example/live/cctv1.m3u8?"));
        assertEquals("cctv", live.get(0).getTags()[0]);
        // Service tags and the logic number are parsed from the reply.
        assertEquals(1, live.get(0).getlogicNumber());
        assertEquals(10, api.getLocalServicesLists(dir.getPath(), "services.txt").size());
        assertTrue(api.getServicesLists("streamocean_cpg", false, null).get(0).getLocation().contains("/cpg/"));
        // An unknown SP or a missing file gives null; the string overload parses JSON directly and
        // gives null for text that is not JSON.
        assertNull(api.getServicesLists("nosuchsp", false, null));
        assertNull(api.getLocalServicesLists(dir.getPath(), "missing.txt"));
        assertEquals("hunantv", api.getLocalServicesLists("{\"services\":[{\"code\":\"hunantv\"}]}").get(0).getCode());
        assertNull(api.getLocalServicesLists("not json"));
    }

    @Test
    public void programsOfAChannelForADayAndOfSeveralChannelsNow() {
        String today = DateUtils.getNowDate();
        // A full day for one channel gives eleven back-to-back programs: the first starts at 00:00
        // and each ends when the next starts. Times are in minutes, without seconds.
        DataBean day = api.getProgramsByChannel("cctv1", today + " 00:00:00", today + " 23:59:59", "", "");
        assertEquals(0, day.getError().getCode());
        List<Program> programs = day.getPrograms();
        assertEquals(11, programs.size());
        assertEquals(today + " 00:00", programs.get(0).getStart_time());
        assertEquals(programs.get(0).getEnd_time(), programs.get(1).getStart_time());
        // Page "1" of size "2" trims the same day to two programs.
        assertEquals(2, api.getProgramsByChannel("cctv1", today + " 00:00:00", today + " 23:59:59", "1", "2").getPrograms().size());
        // a week around today only
        String far = DateUtils.formatDate(DateUtils.addDay(new java.util.Date(), 10));
        assertTrue(api.getProgramsByChannel("cctv1", far + " 00:00:00", far + " 23:59:59", "", "").getPrograms().isEmpty());
        // An unknown channel gives error code 2 and a null program list.
        DataBean unknown = api.getProgramsByChannel("nosuchchannel", today + " 00:00:00", today + " 23:59:59", "", "");
        assertEquals(2, unknown.getError().getCode());
        assertNull(unknown.getPrograms());

        // The unknown code is dropped, leaving one on-now program per known channel in the order
        // asked; the second's window contains the current time.
        DataBean now = api.getProgramByChannels(new String[] {"cctv1", "hunantv", "nosuchchannel"}, null, null, null);
        assertEquals(2, now.getPrograms().size());
        Program onNow = now.getPrograms().get(1);
        assertEquals("hunantv", onNow.getChannel_code());
        long t = System.currentTimeMillis();
        assertTrue(DateUtils.getTimeInMillis(onNow.getStart_time()) <= t && t < DateUtils.getTimeInMillis(onNow.getEnd_time()));
    }

    @Test
    public void onNowMediasByTagAndWikiInfo() {
        // With no tag, every on-now media is returned; all ten fit in page 1 of size 100.
        Vector<Media> all = api.getLiveProgramsByTag(null, "2", null, null, null, "1", "100");
        assertEquals(10, all.size());
        Media first = all.get(0);
        assertNotNull(first.getPosters()[0].getUrl());
        // The tag is taken from the first media's wiki, and every media returned for it has that
        // tag.
        String tag = api.getWikiInfo(first.getId()).getMedia().getTag();
        for (Media m : api.getLiveProgramsByTag(tag, "2", null, null, null, "1", "100")) {
            assertEquals(tag, m.getTag());
        }
        // An unknown tag gives an empty vector, not null.
        assertTrue(api.getLiveProgramsByTag("nosuchtag", "2", null, null, null, "1", "100").isEmpty());

        DataBean wiki = api.getWikiInfo("w401");
        assertEquals("琅琊榜", wiki.getMedia().getTitle());
        assertNotNull(wiki.getMedia().getScreens()[0].getUrl());
        // An unknown wiki id gives error code 2.
        assertEquals(2, api.getWikiInfo("nosuchwiki").getError().getCode());
    }

    @Test
    public void recommendedAndLikedChannelsLikedAndFoundWikis() {
        // Page 1 of size 3 gives exactly three recommended channels, each carrying a program.
        Vector<Channel> recommended = api.getChannelsByRecommanded(null, 1, 0, "1", "3");
        assertEquals(3, recommended.size());
        assertNotNull(recommended.get(2).getProgram());
        // Liked channels come back in the order they were liked.
        assertTrue(api.setLikeChannelByUser("u3", "zjtv") && api.setLikeChannelByUser("u3", "cctv5"));
        Vector<Channel> liked = api.getLikeChannelsByUser("u3", "0", 0, "1", "10");
        assertEquals("zjtv", liked.get(0).getCode());
        assertEquals("cctv5", liked.get(1).getCode());
        // Liked wikis come back newest first: the first one liked is at index 1.
        assertTrue(api.setLikeWikiByUser("u3", "w401") && api.setLikeWikiByUser("u3", "w301"));
        Vector<Wiki> wikis = api.getLikeWikisByUser("u3", "1", "10");
        assertEquals(2, wikis.size());
        assertEquals("琅琊榜", wikis.get(1).getTitle());
        // Search matches the text inside titles, in the server's order.
        Vector<Wiki> found = api.searchWikis("新闻", "1", "10");
        assertEquals("新闻联播", found.get(0).getTitle());
        assertEquals("体育新闻", found.get(1).getTitle());
    }

    @Test
    public void deviceRegister() {
        // A well-formed MAC registers with code 0, a malformed one gets 3, and null gives no bean
        // at all.
        assertEquals(0, api.deviceRegister("00:11:22:aa:bb:cc").getError().getCode());
        assertEquals(3, api.deviceRegister("not a mac").getError().getCode());
        assertNull(api.deviceRegister(null));
    }

    @Test
    public void likesOrdersAndReportsAreWrittenThenReadBack() throws Exception {
        assertTrue(api.setLikeChannelByUser("u1", "zjtv"));
        // Liking an unknown channel returns false.
        assertFalse(api.setLikeChannelByUser("u1", "nosuchchannel"));

        // Orders go through the order DAO from the factory; the order is echoed back as a program,
        // and cancelling an unknown order id gives 2.
        DataBean order = DataBeanFactory.getOrderDao().orderProgramByUser("u1", "cctv5", "NBA", "2026-12-16 22:00", "2026-12-16 23:59");
        assertEquals("NBA", order.getPrograms().get(0).getName());
        assertEquals(1, DataBeanFactory.getOrderDao().getProgramOrdersByUser("u1", "1", "10").getPrograms().size());
        assertEquals(2, DataBeanFactory.getOrderDao().unOrderProgramByUser("u1", "999").getError().getCode());

        // A report makes isUserMedia true, and delMediasAction clears it again.
        assertFalse(api.isUserMedia("cctv1", "w401"));
        assertEquals(0, api.reportUserMedia(10, "w401", "cctv1").getError().getCode());
        assertTrue(api.isUserMedia("cctv1", "w401"));
        assertEquals(2, api.reportUserMedia(10, "nosuchwiki", "cctv1").getError().getCode());
        api.delMediasAction(new String[] {"w401"});
        assertFalse(api.isUserMedia("cctv1", "w401"));

        // The reported program is the last entry of the user's play list; an unknown channel is
        // refused.
        assertTrue(api.reportUserProgramAction("1", "新闻联播", "cctv1", "2026-12-16 19:00", "w101"));
        assertFalse(api.reportUserProgramAction("1", "x", "nosuchchannel", "2026-12-16 19:00", "w101"));
        List<Program> played = api.getProgramsByUser("1", "10");
        assertEquals("新闻联播", played.get(played.size() - 1).getName());

        // An unknown SP in reportChannelName gives 2.
        assertEquals(0, api.reportSPChannels("广东", "深圳", "sztv", "天威视讯", "cctv1,hunantv").getError().getCode());
        assertEquals(2, api.reportChannelName("sztv", null).getError().getCode());
    }

    @Test
    public void citiesAndSpsByCityFromServerAndFile() {
        // The static calls fetch from the server and write the file; the instance calls read that
        // same file back.
        assertEquals(2, EPGAPI.getSystemCitys(file("citys.txt")).getProvince().size());
        assertEquals(2, api.getLocalSystemCitys(file("citys.txt")).getProvinces().size());
        DataBean sps = EPGAPI.getSPsByCity("广东", "深圳", file("sps.txt"));
        assertEquals("sztv", sps.getSps().get(0).getCode());
        assertEquals(1, api.getLocalSPsByCity(file("sps.txt")).getSps().size());
        // An unknown city gives error code 2.
        assertEquals(2, EPGAPI.getSPsByCity("广东", "nosuchcity", null).getError().getCode());
    }

    @Test
    public void launcherAppsAndTabContent() {
        assertEquals(2, api.getLauncherApps(file("apps.txt")).getApps().size());
        assertEquals(2, api.getLocalLauncherApps(file("apps.txt")).getApps().size());
        // The tab reply carries ten items and is saved so the local read finds the same tab.
        Launcher home = api.getLuncherByTab(DateUtils.getNowDate(), "home", true, file("home.txt"));
        assertEquals(0, home.getError().getCode());
        assertEquals(10, home.getMedia().getItems().length);
        assertEquals("home", api.getLuncherLocal(dir.getPath(), "home.txt").getMedia().getTab());
        // An unknown tab gives error code 2.
        assertEquals(2, api.getLuncherByTab(DateUtils.getNowDate(), "nosuchtab", false, null).getError().getCode());
    }

    @Test
    public void weatherAndIpLookup() throws Exception {
        // The reply is also written to weather.txt, and the forecast starts with today's date.
        Weather weather = api.getWeather("weisp", "shenzhen", "101010100", file("weather.txt"));
        assertTrue(weather.isSuccess());
        assertEquals("北京", weather.getCity());
        assertEquals(DateUtils.getNowDate(), weather.getForecast()[0].getDate());
        // The file may appear only after getWeather returns, so this waits up to about one second
        // before reading it.
        for (int i = 0; i < 50 && !new File(file("weather.txt")).exists(); i++) {
            Thread.sleep(20);
        }
        assertEquals("北京", api.getLocalWeather(file("weather.txt")).getCity());
        // An unknown region fails; a null region with a city id still succeeds.
        assertFalse(api.getWeather("weisp", "nosuchregion", null, null).isSuccess());
        assertEquals("北京", api.getWeather("weisp", null, "101010100", null).getCity());

        // One entry per address, in the order given: loopback gets the local label and an unknown
        // address the unknown label.
        List<IPAddr> addrs = api.getIpAddrs(1, new String[] {"127.0.0.1", "203.0.113.9", "8.8.8.8"});
        assertEquals(3, addrs.size());
        assertEquals("本机", addrs.get(0).getAdd());
        assertEquals("203.0.113.9", addrs.get(1).getIp());
        assertEquals("北京市 电信", addrs.get(1).getAdd());
        assertEquals("未知", addrs.get(2).getAdd());
    }
}
