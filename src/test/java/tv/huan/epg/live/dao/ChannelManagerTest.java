/*
 * Exercises the ChannelManager singleton: loading the channel list, grouping it by type, selecting
 * channels and broadcasting the playing channel's stream address. Because the singleton outlives
 * each test, setUp clears it and deletes the day cache file, so a plain LoadChannels goes to the
 * stub server. keep() writes a cache file in the server's JSON form, which LoadChannels then reads
 * instead of the server while it is fresh and readable. lastChannelUrl reads the most recent
 * broadcast to see what selection last announced.
 */
package tv.huan.epg.live.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

/** Channel loading of the live player (HtvChannelLocal): its sources, its types and its wrap. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Channel loads that reach the network hit this local stub, which serves a fixed list of
        // ten services.
        StubServer.start();
        // distory drops the channels and selection left by the previous test, since getInstance
        // returns the same object every time.
        ChannelManager.getInstance().distory();
        cache = new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt");
        // With no cache file, the first LoadChannels in a test must fetch from the stub server.
        cache.delete();
    }

    /** A services list in the server's form: code, tags. */
    private void keep(String... codeAndTag) throws Exception {
        // Arguments come in code/tag pairs, and a null tag leaves out the tags key. For example,
        // keep("a1","cctv","x",null) writes two services with logicNumber 1 and 3, and only the
        // first has a tag.
        StringBuilder json = new StringBuilder("{\"error\":{\"code\":0},\"services\":[");
        // The step of 2 reads codeAndTag[i + 1], so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < codeAndTag.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"code\":\"").append(codeAndTag[i])
                    .append("\",\"name\":\"N").append(i).append("\",\"logicNumber\":").append(i + 1)
                    .append(",\"location\":\"http://iptv.example/live/").append(codeAndTag[i]).append(".m3u8?code=x\"")
                    .append(codeAndTag[i + 1] == null ? "" : ",\"tags\":[\"" + codeAndTag[i + 1] + "\"]").append("}");
        }
        // The file gets the current modification time, so it counts as today's cache.
        FileOutputStream out = new FileOutputStream(cache);
        out.write(json.append("]}").toString().getBytes("UTF-8"));
        out.close();
    }

    private String lastChannelUrl() {
        // Robolectric records every broadcast the application sends. The last one is taken as the
        // latest channel change, and get(-1) throws if nothing was sent yet.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("channel_url");
    }

    @Test
    public void serverListIsLoadedByTypeAndKeptForTheDay() {
        ChannelManager cm = ChannelManager.getInstance();
        // The server's ten services split as 4 cctv, 4 tv and 2 other, and the load also writes
        // the day cache file.
        assertTrue(cm.LoadChannels());
        assertEquals(4, cm.getLocalChannelByType("cctv").size());
        assertEquals(4, cm.getLocalChannelByType("tv").size());
        assertEquals(2, cm.getLocalChannelByType("other").size());
        assertTrue(cache.isFile());
        assertTrue(cm.containsIsLookSeeURLByChannelCode("zjtv"));

        // With no argument, selectChannel picks the first cctv channel and broadcasts its address
        // with the code and mac query filled in.
        assertEquals("cctv1", cm.selectChannel().getCode());
        assertTrue(lastChannelUrl().startsWith("http://iptv.example/live/cctv1.m3u8?code=cctv1&mac="));
        assertEquals(21, cm.getChannelNoByChannelCode("hunantv"));
    }

    @Test
    public void dayCacheBeforeServerAndAssetsWhenTheCacheIsUnreadable() throws Exception {
        // Six services: two cctv, three tv and one untagged. Only the five tagged ones become
        // channels.
        keep("a1", "cctv", "a2", "cctv", "b1", "tv", "b2", "tv", "b3", "tv", "x", null);
        ChannelManager cm = ChannelManager.getInstance();
        assertTrue(cm.LoadChannels());
        assertEquals(2, cm.getLocalChannelByType("cctv").size());
        assertEquals(3, cm.getLocalChannelByType("tv").size());
        assertFalse(cm.containsIsLoaclChannelByChannelCode("x"));

        cm.distory();
        // An unparseable cache does not fail the load, and the result matches the server's 4 cctv
        // channels.
        FileOutputStream out = new FileOutputStream(cache);
        out.write("not json".getBytes());
        out.close();
        assertTrue(ChannelManager.getInstance().LoadChannels());
        assertEquals(4, ChannelManager.getInstance().getLocalChannelByType("cctv").size());

        ChannelManager.getInstance().distory();
        keep("a1", "cctv");
        // A modification time two days old makes the one-service file stale, so the load yields
        // the full ten channels rather than one.
        cache.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(ChannelManager.getInstance().LoadChannels());
        assertEquals(10, ChannelManager.getInstance().getLocalChannelByType("cctv").size()
                + ChannelManager.getInstance().getLocalChannelByType("tv").size()
                + ChannelManager.getInstance().getLocalChannelByType("other").size());
    }

    @Test
    public void upAndDownWrapAroundTheList() throws Exception {
        // One channel per type gives the list order a1, b1, c1. Going back from a1 wraps to c1,
        // then next wraps to a1 and moves on to b1.
        keep("a1", "cctv", "b1", "tv", "c1", "other");
        ChannelManager cm = ChannelManager.getInstance();
        cm.LoadChannels();
        cm.selectChannel("a1");
        assertEquals("c1", cm.selectPreChannel().getCode());
        assertTrue(lastChannelUrl().contains("/live/c1.m3u8"));
        assertEquals("a1", cm.selectNextChannel().getCode());
        assertEquals("b1", cm.selectNextChannel().getCode());
        assertEquals("b1", cm.getPlaying().getCode());
    }

    @Test
    public void untaggedServicesGiveNoChannels() throws Exception {
        // Neither tag is cctv, tv or other, so nothing loads, LoadChannels returns false and
        // nothing is playing.
        keep("a1", null, "a2", "news");
        ChannelManager cm = ChannelManager.getInstance();
        assertFalse(cm.LoadChannels());
        assertTrue(cm.isEmptyChannels());
        assertEquals(null, cm.getPlaying());
    }
}
