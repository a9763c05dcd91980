/*
 * Exercises three overlays of the live player against the stub server and the app's content
 * provider: the fast channel list, the week program guide and the playing-now strip. setUp empties
 * the orders and favourites tables and reloads the channel list from scratch, so bookings and
 * favourite marks start at zero. Each test selects a channel in ChannelManager before showing an
 * overlay, because what the overlay opens on depends on it. Plays are observed through the
 * channel_url of the last broadcast the app sent. Catch-ups and installs are observed through the
 * activities it started.
 */
package tv.huan.epg.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import host.Sdk19ContextImpl;
import it.sephiroth.android.library.widget.HListView;
import stubserver.StubServer;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.Await;
import tv.huan.epg.live.adapter.FastChannelAdapter;
import tv.huan.epg.live.adapter.PlayingAdapter;
import tv.huan.epg.live.adapter.WeekInfoAdapter;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.db.EPGDBS;
import tv.wan8.weisp.R;

/** The live player's overlays: fast channel list, week EPG, "playing now". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = Sdk19ContextImpl.class)
public class OverlaysTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ContentResolver resolver = app.getContentResolver();
        resolver.delete(EPGDBS.CONTENT_ORDERS_URI, null, null);
        resolver.delete(EPGDBS.CONTENT_FAVORITES_URI, null, null);
        ChannelManager.getInstance().distory();
        new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt").delete();
        // Fails setUp if the channel list cannot be loaded, so later failures are not blamed on
        // the overlays.
        assertTrue(ChannelManager.getInstance().LoadChannels());
    }

    /**
     * The overlays' onKey is called directly in these tests, and only with key-up events.
     */
    private static KeyEvent up(int code) {
        return new KeyEvent(KeyEvent.ACTION_UP, code);
    }

    /**
     * The channel_url extra of the most recent broadcast the application sent; a play shows up
     * here rather than as a started activity.
     */
    private String lastPlayed() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("channel_url");
    }

    @Test
    public void fastChannelListOpensOnThePlayingTypeAndPagesTypes() throws Exception {
        // zjtv is playing and jstv is a favourite, so the list must mark the two rows differently.
        ChannelManager.getInstance().selectChannel("zjtv");
        EPGDBAPI.getInstance().insertFavoriteChannelByCode("jstv", "江苏卫视", null);
        FastChannelView fast = new FastChannelView();
        fast.show();
        final TextView type = (TextView) fast.getView().findViewById(R.id.fcv_channel_Type);
        final ListView list = (ListView) fast.getView().findViewById(R.id.fcv_channel_list);
        final FastChannelAdapter rows = (FastChannelAdapter) list.getAdapter();
        // Waits for the list and also for row 3's current program, which is filled in after the
        // rows appear.
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE && rows.getChannel(3).getProgram() != null));
        // The list opens on the playing channel's type, with zjtv at row 1 marked as living and
        // jstv at row 3 marked as favourite.
        assertEquals("卫视", type.getText().toString());
        assertEquals("zjtv", rows.getChannel(1).getCode());
        assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.fcv_living_add).getVisibility());
        View jstv = rows.getView(3, null, list);
        assertEquals(View.VISIBLE, jstv.findViewById(R.id.fcv_love).getVisibility());
        assertEquals(View.GONE, rows.getView(0, null, list).findViewById(R.id.fcv_love).getVisibility());
        assertTrue(((TextView) jstv.findViewById(R.id.fcv_cur_program_name)).getText().length() > 0);

        // RIGHT moves to the next type: from 卫视 to 其他 (two channels), then to 央视; LEFT steps back
        // to 其他.
        fast.onKey(type, KeyEvent.KEYCODE_DPAD_RIGHT, up(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Await.until(() -> "其他".equals(type.getText().toString()) && list.getVisibility() == View.VISIBLE));
        assertEquals(2, rows.getAdapterSize());
        fast.onKey(type, KeyEvent.KEYCODE_DPAD_RIGHT, up(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Await.until(() -> "央视".equals(type.getText().toString()) && list.getVisibility() == View.VISIBLE));
        fast.onKey(type, KeyEvent.KEYCODE_DPAD_LEFT, up(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(Await.until(() -> "其他".equals(type.getText().toString()) && list.getVisibility() == View.VISIBLE));

        // Row 1 of 其他 is sztv; picking it broadcasts sztv's live address.
        fast.onItemClick(list, null, 1, 1);
        assertTrue(lastPlayed().contains("/live/sztv.m3u8"));
        // opened again, it shows the playing channel's type
        ChannelManager.getInstance().selectChannel("cctv1");
        // Reopening follows the channel selected now, not the last type shown.
        fast.show();
        assertTrue(Await.until(() -> "央视".equals(type.getText().toString()) && list.getVisibility() == View.VISIBLE));
    }

    @Test
    public void weekEpgBooksAndUnbooksTomorrowAndCatchesUpYesterday() throws Exception {
        ChannelManager.getInstance().selectChannel("cctv1");
        WeekInfoView week = new WeekInfoView();
        week.show();
        final ListView list = (ListView) week.getView().findViewById(R.id.weekinfo_program_list);
        final TextView day = (TextView) week.getView().findViewById(R.id.weekinfo_week_and_channel_name);
        final WeekInfoAdapter rows = (WeekInfoAdapter) list.getAdapter();
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE));
        // The guide opens on today's listing for the playing channel.
        assertTrue(day.getText().toString().endsWith("今天"));

        week.onKey(list, KeyEvent.KEYCODE_DPAD_RIGHT, up(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE && !day.getText().toString().endsWith("今天")));
        Program tomorrow = rows.getProgram(0);
        View row = rows.getView(0, null, list);
        week.onItemClick(list, row, 0, 0);
        // A booking is looked up by wiki id, channel, name and start time, with ":00" seconds
        // appended to the row's start time.
        assertTrue(EPGDBAPI.getInstance().isOrderedByProgram(tomorrow.getWiki_id(), "cctv1", tomorrow.getName(), tomorrow.getStart_time() + ":00"));
        assertEquals(1, EPGDBAPI.getInstance().getOrderedProgramList().size());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // A second click on a booked row cancels it, leaving the orders table empty.
        week.onItemClick(list, row, 0, 0);
        assertTrue(EPGDBAPI.getInstance().getOrderedProgramList().isEmpty());
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());

        // Two LEFTs go from tomorrow back past today to yesterday; the wait checks that row 0 now
        // starts earlier than tomorrow's first program.
        week.onKey(list, KeyEvent.KEYCODE_DPAD_LEFT, up(KeyEvent.KEYCODE_DPAD_LEFT));
        week.onKey(list, KeyEvent.KEYCODE_DPAD_LEFT, up(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE && rows.getProgram(0).getStart_time().compareTo(tomorrow.getStart_time()) < 0));
        Program yesterday = rows.getProgram(1);
        // A past program starts the catch-up player instead of booking.
        week.onItemClick(list, rows.getView(1, null, list), 1, 1);
        Intent catchUp = shadowOf(app).getNextStartedActivity();
        assertEquals("tv.huan.epg.live.ui.HuanPlayerBase", catchUp.getAction());
        assertEquals(yesterday.getName(), catchUp.getStringExtra("backsee_program"));
        // start_time is the program start in epoch seconds, and channel_url is the /cpg/ address
        // plus shifttime and shiftend built from that start and from end_time.
        long start = tv.huan.epg.live.utils.DateUtils.getTimeInMillis(yesterday.getStart_time()) / 1000;
        assertEquals(String.valueOf(start), catchUp.getStringExtra("start_time"));
        assertTrue(catchUp.getStringExtra("channel_url").contains("/cpg/cctv1.m3u8?code=cctv1&mac=") );
        assertTrue(catchUp.getStringExtra("channel_url").endsWith("&shifttime=" + start + "&shiftend=" + catchUp.getStringExtra("end_time")));
        // The catch-up click added no order.
        assertTrue(EPGDBAPI.getInstance().getOrderedProgramList().isEmpty());
    }

    @Test
    public void playingNowTogglesTheFavouritePlaysAnotherChannelAndFetchesTheLauncher() throws Exception {
        ChannelManager.getInstance().selectChannel("cctv1");
        PlayingView playing = new PlayingView();
        playing.show();
        final HListView list = (HListView) playing.getView().findViewById(R.id.playing_horizontalListView);
        final PlayingAdapter items = (PlayingAdapter) list.getAdapter();
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1));
        // Item 0 is the playing channel's current Program; item 1 is a Media of another channel.
        Program here = (Program) items.getPlayingItem(0);
        assertEquals("cctv1", here.getChannel_code());

        // Clicking the playing channel's own item turns its favourite on, and a second click turns
        // it off.
        playing.onItemClick(list, list.getChildAt(0), 0, 0);
        assertTrue(EPGDBAPI.getInstance().isFavoriteChannelByCode("cctv1"));
        playing.onItemClick(list, list.getChildAt(0), 0, 0);
        assertFalse(EPGDBAPI.getInstance().isFavoriteChannelByCode("cctv1"));

        Media other = (Media) items.getPlayingItem(1);
        playing.onItemClick(list, list.getChildAt(1), 1, 1);
        // Clicking another item broadcasts that channel's live address.
        assertTrue(lastPlayed().contains("/live/" + other.getChannel_code() + ".m3u8"));

        playing.show();
        // The 体育 category replaces the list with Media items, each carrying that tag.
        playing.getView().findViewById(R.id.tiyu).performClick();
        assertTrue(Await.until(() -> list.getVisibility() == View.VISIBLE && items.getPlayingList().size() > 0
                && items.getPlayingItem(0) instanceof Media));
        for (Object m : items.getPlayingList()) {
            assertEquals("体育", ((Media) m).getTag());
        }

        // With no launcher installed, the home button writes a file named test into the files dir
        // and starts an ACTION_VIEW install intent.
        playing.getView().findViewById(R.id.homepageFont).performClick();
        assertTrue(Await.until(() -> {
            Intent install = shadowOf(app).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        }));
        assertTrue(new File(app.getFilesDir(), "test").length() > 0);
        // Drops the install intent so that the next started activity read is the launcher's.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("tv.huan.epg.launcher", "tv.huan.epg.launcher.MainActivity"));
        IntentFilter filter = new IntentFilter("tv.huan.epg.launcher.MainActivity");
        // An implicit startActivity only resolves to activities whose filter lists
        // CATEGORY_DEFAULT, so the launcher component registered here needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("tv.huan.epg.launcher", "tv.huan.epg.launcher.MainActivity"), filter);
        playing.getView().findViewById(R.id.homepageFont).performClick();
        // Once the launcher resolves, the button starts it by its action instead of downloading.
        assertEquals("tv.huan.epg.launcher.MainActivity", shadowOf(app).getNextStartedActivity().getAction());
    }
}
