/*
 * Drives the EPGAPI singleton against the stub EPG server in the way the live screens call it.
 * Covered calls are service and channel lists, per-day programs, on-now queries, wikis, device
 * registration and user actions such as likes and reports. Several fetch calls also write their
 * result to a given path, and a matching getLocal call reads that file back. setUp starts the
 * stub, creates the cache directory and resets the singleton with onDestory.
 */
package tv.huan.epg.live.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import stubserver.StubServer;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.dao.live.impl.response.Service;
import tv.huan.epg.dao.live.impl.response.Wiki;
import tv.huan.epg.live.utils.DateUtils;

/** The live-TV facade's calls as the live screens make them, against the stub EPG server. */
@RunWith(RobolectricTestRunner.class)
public class EPGAPITest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EPGAPI api = EPGAPI.getInstance();
    private File dir;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The directory the cache files are written into. mkdirs makes sure it exists before the
        // first write.
        dir = new File(context.getFilesDir(), "source");
        dir.mkdirs();
        // The singleton is shared across tests, so its state is reset before each one.
        api.onDestory();
    }

    @Test
    public void servicesFromServerThenDayCacheThenAssets() throws Exception {
        File cache = new File(dir, "serviceChannels.txt");
        // The true flag and path make the fetched list of ten also go into the cache file, so the
        // local read below sees the same services.
        Vector<Service> net = EPGAPI.getInstance().getServicesLists("streamocean", true, cache.getPath());
        assertEquals(10, net.size());
        Vector<Service> kept = EPGAPI.getInstance().getLocalServicesLists(context, true, dir.getPath() + "/", "serviceChannels.txt");
        assertEquals(net.get(9).getCode(), kept.get(9).getCode());
        InputStream in = context.getAssets().open("streamocean_cpg.json");
        // The \A delimiter makes Scanner return the whole asset as a single string.
        String asset = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        Vector<Service> cpg = EPGAPI.getInstance().getLocalServicesLists(asset);
        assertEquals(10, cpg.size());
        // Asset services point at a cpg path, which tells them apart from the server's list.
        assertTrue(cpg.get(0).getLocation().contains("/cpg/"));
        // A missing file yields null, not an empty vector.
        assertNull(EPGAPI.getInstance().getLocalServicesLists(context, true, dir.getPath(), "none.txt"));

        // Type 2 with every other filter null returns all ten channels.
        Vector<Channel> channels = EPGAPI.getInstance().getChannelLists("2", null, null, null, false, null);
        assertEquals(10, channels.size());
        // The same fetch-and-save then read-back pairing as for services, this time for the mongo
        // channel list.
        assertEquals(10, EPGAPI.getInstance().getMongoTVChannels(true, new File(dir, "mongo.txt").getPath()).size());
        assertEquals(10, EPGAPI.getInstance().getLocalMongoTVChannels(dir.getPath(), "mongo.txt").size());
    }

    @Test
    public void dayProgramsAreKeptAndReadBackAndOnNowByChannels() {
        String today = DateUtils.getNowDate();
        // The cache file name is per channel and per day, for example program_<today>_zjtv.
        String path = new File(dir, "program_" + today + "_zjtv").getPath();
        // The range spans the whole day, and empty paging strings return all nine programs for the
        // channel.
        DataBean day = api.getProgramsByChannel("zjtv", today + " 00:00:00", today + " 23:59:59", "", "", path);
        List<Program> programs = day.getPrograms();
        assertEquals(9, programs.size());
        DataBean kept = api.getLocalProgramsByChannel(path);
        assertEquals(programs.get(4).getName(), kept.getPrograms().get(4).getName());
        // An unknown channel still returns a DataBean, but its program list is null.
        assertNull(api.getProgramsByChannel("nosuchchannel", today + " 00:00:00", today + " 23:59:59", "", "", null).getPrograms());

        // On-now programs for several channels come back in request order, so btv is at index 1.
        DataBean now = api.getProgramByChannels(new String[] {"cctv2", "btv"}, null, null, null);
        assertEquals(0, now.getError().getCode());
        assertEquals("btv", now.getPrograms().get(1).getChannel_code());
        // The five-argument form with page 1 and size 20 returns the same nine programs.
        assertEquals(9, api.getProgramsByChannel("zjtv", today + " 00:00:00", today + " 23:59:59", "1", "20").getPrograms().size());
    }

    @Test
    public void onNowByTagWikiAndDeviceRegister() {
        // Page 1 with size 100 covers all ten on-now media, and the fifth is on hunantv.
        Vector<Media> all = api.getLiveProgramsByTag(null, "2", null, null, null, "1", "100");
        assertEquals(10, all.size());
        Media m = all.get(4);
        assertEquals("hunantv", m.getChannel_code());
        // A known media id gives the same title through the wiki lookup. An unknown id gives a
        // bean with null media, not a null bean.
        assertEquals(m.getTitle(), api.getWikiInfo(m.getId()).getMedia().getTitle());
        assertNull(api.getWikiInfo("nosuchwiki").getMedia());
        // A full six-part MAC registers with code 0, while a short one is answered with error code
        // 3.
        assertEquals(0, api.deviceRegister(context, true, "aa:bb:cc:dd:ee:ff").getError().getCode());
        assertEquals(3, api.deviceRegister(context, true, "aa:bb").getError().getCode());
    }

    @Test
    public void userMediasProgramsAndLikes() {
        // reportUserMedia(user, wiki, channel) links w502 to dragontv only. Deleting succeeds once
        // and returns false after that.
        assertFalse(api.isUserMedia("dragontv", "w502"));
        api.reportUserMedia(10, "w502", "dragontv");
        assertTrue(api.isUserMedia("dragontv", "w502"));
        assertFalse(api.isUserMedia("cctv1", "w502"));
        assertTrue(api.delMediaAction("w502"));
        assertFalse(api.delMediaAction("w502"));

        assertTrue(api.reportUserProgramAction("1", "山海情", "jstv", "2026-12-16 14:30", "w403"));
        // After the report, the reported program is the last entry of the user's played list.
        List<Program> played = api.getProgramsByUser("1", "50");
        assertEquals("jstv", played.get(played.size() - 1).getChannel_code());
        assertTrue(api.setLikeChannelByUser("u2", "btv"));
        // Liking an unknown channel returns false.
        assertFalse(api.setLikeChannelByUser("u2", "nosuchchannel"));
        assertNotNull(api.getMediasByUser(10, "1", "10"));
    }

    @Test
    public void recommendedAndLikedChannelsWikisChannelReportAndProgramsOfAChannel() {
        // Page 1 of size 4 for type tv returns four channels, and each carries its current
        // program.
        Vector<Channel> recommended = api.getChannelsByRecommanded("tv", 0, 1, "1", "4");
        assertEquals(4, recommended.size());
        assertNotNull(recommended.get(3).getProgram());
        assertTrue(api.setLikeChannelByUser("u4", "btv") && api.setLikeChannelByUser("u4", "jstv"));
        // Liked channels come back in the order they were liked.
        Vector<Channel> liked = api.getLikeChannelsByUser("u4", "0", 0, "1", "10");
        assertEquals("btv", liked.get(0).getCode());
        assertEquals("jstv", liked.get(1).getCode());
        assertTrue(api.setLikeWikiByUser("u4", "w502") && api.setLikeWikiByUser("u4", "w101"));
        // w101 is expected first and w502 second, although w502 was liked first.
        Vector<Wiki> wikis = api.getLikeWikisByUser("u4", "1", "10");
        assertEquals("新闻联播", wikis.get(0).getTitle());
        assertEquals("w502", wikis.get(1).getId());
        assertEquals(2, api.searchWikis("新闻", "1", "10").size());
        // A known channel is reported with 0 and an unknown one with -1.
        assertEquals(0, api.reportChannelAction("1", "cctv13"));
        assertEquals(-1, api.reportChannelAction("1", "nosuchchannel"));
        String today = DateUtils.getNowDate();
        Vector<Program> zjtv = api.getPrograms(null, "zjtv", today + " 00:00:00", today + " 23:59:59", "", "");
        assertEquals(9, zjtv.size());
        assertEquals("zjtv", zjtv.get(8).getChannel_code());
        // The day's recommended programs of type other number 16, and the last one is on sztv.
        Vector<Program> other = api.gerProgramsByRecommanded(today + " 00:00:00", today + " 23:59:59", "other", "1", "100");
        assertEquals(16, other.size());
        assertEquals("sztv", other.get(15).getChannel_code());
    }
}
