/*
 * Tests HuanPlayerActivity on a 1280×720 landscape television configuration. playing() gets past
 * the disclaimer, checks that it sent MENU_UP_LIVE, and then loads and selects channels directly
 * as ControlService would. The remaining helpers send key pairs, look for recorded broadcasts and
 * find the latest showing dialog by a view it contains. Tests then drive broadcasts and keys and
 * check the video path, the banner and dialogs.
 */
package tv.huan.epg.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import host.Sdk19ContextImpl;
import stubserver.StubServer;
import tv.huan.epg.live.App;
import tv.huan.epg.live.Await;
import tv.huan.epg.live.dao.ChannelManager;
import tv.wan8.weisp.R;

/** The live player: disclaimer, playing the chosen channel, keys, messages, network, update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = Sdk19ContextImpl.class)
public class HuanPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HuanPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // A static flag, reset so that a value set in an earlier test does not carry over.
        App.isBackSee = false;
        ChannelManager.getInstance().distory();
        new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt").delete();
    }

    private boolean sent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only if it is showing and holds the id. Otherwise
        // the result is null, and the chained findViewById calls fail with a NullPointerException.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** The player past its disclaimer, with the channels loaded as ControlService loads them. */
    private void playing() throws Exception {
        player = Robolectric.buildActivity(HuanPlayerActivity.class).setup().get();
        // OK on the disclaimer is what sends the MENU_UP_LIVE broadcast checked next.
        dialogWith(R.id.ok).findViewById(R.id.ok).performClick();
        assertTrue(sent("android.intent.action.MENU_UP_LIVE"));
        assertTrue(ChannelManager.getInstance().LoadChannels());
        ChannelManager.getInstance().selectChannel();
        // Running the main looper lets the selection reach the player's video view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playingPath() {
        return shadowOf((VideoView) player.findViewById(R.id.huan_play_video)).getVideoPath();
    }

    private void key(int code) {
        // Each key comes 600 ms after the previous one's queued work, and a down/up pair makes one
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long now = SystemClock.uptimeMillis();
        player.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        player.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenChannelPlaysWithItsBanner() throws Exception {
        playing();
        assertTrue(playingPath().startsWith("http://iptv.example/live/cctv1.m3u8?code=cctv1&mac="));
        final TextView name = (TextView) player.findViewById(R.id.channel_pf_name);
        assertTrue(Await.until(() -> name.isShown()));
        // The banner shows the logic number zero-padded to three digits, three spaces and the
        // channel name.
        assertEquals("001   CCTV-1 综合", name.getText().toString());
        assertTrue(((TextView) player.findViewById(R.id.channel_pf_curPro)).getText().length() > 6);
    }

    @Test
    public void upDownChangeTheChannelAndBackAsksBeforeLeaving() throws Exception {
        playing();
        // Down goes to the next channel. Two ups from cctv2 pass cctv1 and wrap to sztv, the last
        // channel.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playingPath().contains("/live/cctv2.m3u8"));
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(playingPath().contains("/live/sztv.m3u8"));

        // Back opens an exit dialog. Cancel keeps the player, and OK on a second back finishes it.
        key(KeyEvent.KEYCODE_BACK);
        Dialog exit = dialogWith(R.id.exit_ok);
        exit.findViewById(R.id.exit_cancel).performClick();
        assertFalse(player.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        dialogWith(R.id.exit_ok).findViewById(R.id.exit_ok).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void messagesAdsAndTheNoChannelRetry() throws Exception {
        playing();
        app.sendBroadcast(new Intent("live_epg_Message").putExtra("title", "今晚有球赛"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今晚有球赛", ((TextView) player.findViewById(R.id.msg_txt)).getText().toString());

        int toasts = ShadowToast.shownToastCount();
        // An ad message of type 1 shows exactly one toast, built from the channel code and a fixed
        // suffix.
        app.sendBroadcast(new Intent(HuanPlayerActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "ad")
                .putExtra("extras", "{\"channel_code\":\"cctv1\",\"time\":\"20:00\",\"type\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cctv1频道广告结束", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Clearing the history makes sent() below see only a broadcast caused by the retry.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent("fresh"));
        shadowOf(Looper.getMainLooper()).idle();
        // The fresh broadcast shows the no-channel dialog, and retry sends MENU_UP_LIVE again.
        dialogWith(R.id.fresh_now).findViewById(R.id.fresh_now).performClick();
        assertTrue(sent("android.intent.action.MENU_UP_LIVE"));
    }

    @Test
    public void lostNetworkShowsItsNoticeUntilItIsBack() throws Exception {
        playing();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(net).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // Changing the shadow's status sends no broadcast by itself, so the connectivity change is
        // broadcast here.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = dialogWith(R.id.toast_tx);
        assertEquals("网络已经断开", ((TextView) notice.findViewById(R.id.toast_tx)).getText().toString());

        shadowOf(net).setConnectionStatus(NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The reconnection dismisses the same notice dialog.
        assertFalse(notice.isShowing());
    }

    @Test
    public void updateDialogOnlyWhenTheServerHoldsANewerVersion() throws Exception {
        playing();
        // The stub server offers version 1.1, which is newer than the installed package's default
        // version code.
        assertTrue(Await.until(() -> dialogWith(R.id.updateview_newversion) != null));
        assertEquals("1.1", ((TextView) dialogWith(R.id.updateview_newversion).findViewById(R.id.updateview_newversion)).getText().toString());

        // Clears the record so the first player's update dialog is no longer the latest one.
        ShadowDialog.reset();
        // With version code 2 installed, the server's version is not newer, and the second player
        // must not show the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        playing();
        assertFalse(Await.until(() -> dialogWith(R.id.updateview_newversion) != null));
    }
}
