/*
 * Drives the catch-up player through one hour-long program that started a day ago, served by the
 * stub server. The launching intent sets the program window. The test then checks the video path
 * and the time labels, seeking in 30-second steps, a pause that survives a connectivity broadcast,
 * and leaving with BACK. Each seek rewrites the video path, so the test calls the prepared
 * listener by hand after it to let the labels move on. setUp resets the channel manager and
 * deletes its cached channel file before loading channels again, so each run starts from the same
 * list.
 */
package tv.huan.epg.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import host.Sdk19ContextImpl;
import stubserver.StubServer;
import tv.huan.epg.live.App;
import tv.huan.epg.live.Await;
import tv.huan.epg.live.dao.ChannelManager;
import tv.wan8.weisp.R;

/** The catch-up player: its address, its bar, and forward, rewind and pause within the program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = Sdk19ContextImpl.class)
public class HuanPlayerBaseTest {
    private static final String SERVICE = "http://iptv.example/cpg/cctv1.m3u8?code=cctv1&mac=m";
    /**
     * Epoch seconds one day before now; the program runs from START to START + 3600, which is why
     * the total label reads 01:00:00.
     */
    private static final long START = System.currentTimeMillis() / 1000 - 86400;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ChannelManager.getInstance().distory();
        new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt").delete();
        ChannelManager.getInstance().LoadChannels();
    }

    @Test
    public void forwardRewindAndPauseMoveWithinTheProgram() throws Exception {
        Intent intent = new Intent("tv.huan.epg.live.ui.HuanPlayerBase").putExtra("SERVICE_URL", SERVICE)
                .putExtra("channel_url", SERVICE + "&shifttime=" + START + "&shiftend=" + (START + 3600))
                .putExtra("start_time", "" + START).putExtra("end_time", "" + (START + 3600)).putExtra("backsee_program", "朝闻天下");
        HuanPlayerBase player = Robolectric.buildActivity(HuanPlayerBase.class, intent).setup().get();
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_video));
        // Opening plays channel_url exactly as passed, with both shifttime and shiftend.
        assertEquals(SERVICE + "&shifttime=" + START + "&shiftend=" + (START + 3600), video.getVideoPath());
        assertEquals("朝闻天下", ((TextView) player.findViewById(R.id.channel_curPro)).getText().toString());
        // The shadow video view never prepares by itself; invoking its listener is what lets
        // playback and the time labels proceed.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        final TextView at = (TextView) player.findViewById(R.id.channel_current_time);
        // The current-time label carries a trailing space, so the expected text includes it.
        assertTrue(Await.until(() -> "00:00:00 ".equals(at.getText().toString())));
        assertEquals("/ 01:00:00", ((TextView) player.findViewById(R.id.channel_total_time)).getText().toString());

        player.findViewById(R.id.retreatquickly_btn).performClick();
        // At offset zero a rewind is refused with this toast.
        assertEquals("已经到了节目的开始时间，不能后退", ShadowToast.getTextOfLatestToast());
        String[] shown = {"00:00:30 ", "00:01:00 "};
        for (int i = 0; i < 2; i++) {
            Thread.sleep(600);
            player.findViewById(R.id.fastforward_btn).performClick();
            // Each forward step adds 30 s to shifttime and drops shiftend: i = 0 gives START + 30
            // (00:00:30), i = 1 gives START + 60 (00:01:00).
            assertEquals(SERVICE + "&shifttime=" + (START + 30 * (i + 1)), video.getVideoPath());
            video.getOnPreparedListener().onPrepared(new MediaPlayer());
            final String time = shown[i];
            assertTrue(Await.until(() -> at.getText().toString().equals(time)));
        }
        Thread.sleep(600);
        player.findViewById(R.id.retreatquickly_btn).performClick();
        // Rewinding from START + 60 goes back one 30 s step, to START + 30.
        assertEquals(SERVICE + "&shifttime=" + (START + 30), video.getVideoPath());
        video.getOnPreparedListener().onPrepared(new MediaPlayer());

        player.findViewById(R.id.pause_btn).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // A connectivity change while paused must not restart playback; the looper is idled so the
        // receiver has run before the check.
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.pause_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Cleared first, so the assertion after BACK proves that the key set it.
        App.isBackSee = false;
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertTrue(App.isBackSee);
        // Only the START state is ruled out after leaving; the exact state is not checked.
        assertFalse(video.getCurrentVideoState() == ShadowVideoView.START);
    }
}
