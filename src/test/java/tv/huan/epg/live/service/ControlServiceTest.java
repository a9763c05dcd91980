/*
 * Tests ControlService and the two broadcast receivers that start it. setUp resets ChannelManager,
 * deletes the day cache and marks the device as unregistered in LocalCacheManager, so every start
 * goes through registration and a server load. Because the service's work finishes after
 * startCommand returns, awaitBroadcast repeatedly idles the main looper and sleeps until the
 * wanted broadcast appears. The last test writes a cache whose only service is untagged, to reach
 * the no-channel path.
 */
package tv.huan.epg.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

import host.Sdk19ContextImpl;
import stubserver.StubServer;
import tv.huan.epg.live.Await;
import tv.huan.epg.live.broadcast.IKeyBroadcastReceiver;
import tv.huan.epg.live.broadcast.LianTongBrodcastReceiver;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.utils.LocalCacheManager;

/** The live player's control service as the key broadcast starts it: register, load, select. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sdk19ContextImpl.class)
public class ControlServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ChannelManager.getInstance().distory();
        new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt").delete();
        // Registration is still pending, and the key-start test expects "true" here once the
        // service has run.
        LocalCacheManager.getInstance().write("mac_register", "false");
    }

    /** Runs the main looper until the program has sent a broadcast of this action. */
    private Intent awaitBroadcast(String action) throws InterruptedException {
        // Up to 200 rounds of 50 ms each, about ten seconds. The whole recorded broadcast history
        // is searched, so an older matching broadcast also counts, and null means it timed out.
        for (int i = 0; i < 200; i++) {
            // Running posted main-looper work first lets results delivered from other threads turn
            // into broadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Intent startedBy(android.content.BroadcastReceiver receiver, String action) {
        // The receiver is called directly with a channelCode extra. getNextStartedService then
        // takes the intent it passed to startService, or null if there was none.
        receiver.onReceive(app, new Intent(action).putExtra("channelCode", "zjtv"));
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void keyAndSmartEpgBroadcastsStartTheService() {
        Intent key = startedBy(new IKeyBroadcastReceiver(), "android.intent.action.MENU_UP_LIVE");
        // The receiver starts the service by its action, sets action_Ikey and passes the
        // channelCode on.
        assertEquals("tv.huan.epg.live.service.ControlService", key.getAction());
        assertTrue(key.getBooleanExtra("action_Ikey", false));
        assertEquals("zjtv", key.getStringExtra("channelCode"));
        assertTrue(startedBy(new LianTongBrodcastReceiver(), "gaia.epg.action.SHOWHIDE_SMART_EPG").getBooleanExtra("action_Ikey", false));
        // The flag is static and stays set until the stop broadcast clears it, as the next test
        // shows.
        assertTrue(LianTongBrodcastReceiver.isLianTongStartEpg);
    }

    @Test
    public void smartEpgStopHidesTheShownOverlay() {
        // Built without action_Ikey. The test loads and selects channels itself before asking for
        // the overlay.
        ControlService service = Robolectric.buildService(ControlService.class, new Intent()).create().startCommand(0, 1).get();
        assertTrue(ChannelManager.getInstance().LoadChannels());
        ChannelManager.getInstance().selectChannel("zjtv");
        Message show = new Message();
        // A view-change message for fast channel change shows the overlay window, and an attached
        // decor view means it is on screen.
        show.what = ControlService.VIEW_CHANGE_EVENT;
        show.arg2 = ControlService.VIEW_FAST_CHANGE_CHANNEL;
        ControlService.sendMessage(show);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getWindow().getDecorView().isAttachedToWindow());
        // The stop broadcast removes the overlay and sets the view state back to VIEW_INIT.
        new LianTongBrodcastReceiver().onReceive(app, new Intent("gaia.epg.action.STOP_SMART_EPG"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ControlService.VIEW_INIT, ControlService.getViewState());
        assertFalse(service.getWindow().getDecorView().isAttachedToWindow());
        assertFalse(LianTongBrodcastReceiver.isLianTongStartEpg);
    }

    @Test
    public void keyStartRegistersTheDeviceLoadsChannelsAndPlaysOne() throws Exception {
        // The same action and extra that IKeyBroadcastReceiver puts on its start intent.
        Intent start = new Intent("tv.huan.epg.live.service.ControlService").putExtra("action_Ikey", true);
        Robolectric.buildService(ControlService.class, start).create().startCommand(0, 1);
        // The first played channel is cctv1, the first cctv channel of the server list.
        Intent play = awaitBroadcast("tv.wan8.weisp.change_channel");
        assertNotNull(play);
        assertTrue(play.getStringExtra("channel_url").startsWith("http://iptv.example/live/cctv1.m3u8"));
        assertEquals("true", LocalCacheManager.getInstance().read("mac_register"));
        // Once registered, the service starts the booking monitor.
        assertEquals("tv.huan.epg.live.service.MonitorOrderProgramService", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void theLiveKeyAfterABootStartPlaysTheLastPlayingChannel() throws Exception {
        // The stored code is what a later key start should return to.
        LocalCacheManager.getInstance().write("channel_code_last_playing", "zjtv");
        ServiceController<ControlService> service = Robolectric.buildService(ControlService.class, new Intent()).create().startCommand(0, 1);
        // A started service is taken as the sign that the boot start has finished, before the
        // second command arrives.
        assertTrue(Await.until(() -> shadowOf(app).peekNextStartedService() != null));
        service.withIntent(new Intent().putExtra("action_Ikey", true)).startCommand(0, 2);
        assertTrue(awaitBroadcast("tv.wan8.weisp.change_channel").getStringExtra("channel_url").contains("/live/zjtv.m3u8"));
    }

    @Test
    public void noChannelsAreAnnouncedWithFresh() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt"));
        // A single service without tags gives no channels, so the service announces "fresh" and
        // the channel list stays empty.
        out.write("{\"error\":{\"code\":0},\"services\":[{\"code\":\"a\",\"location\":\"http://iptv.example/live/a.m3u8?x=1\"}]}".getBytes());
        out.close();
        Robolectric.buildService(ControlService.class, new Intent().putExtra("action_Ikey", true)).create().startCommand(0, 1);
        assertNotNull(awaitBroadcast("fresh"));
        assertTrue(ChannelManager.getInstance().isEmptyChannels());
    }
}
