/*
 * Drives the micro-video player activity under Robolectric against the stub server, with
 * Robolectric's shadow media player standing in for real playback. setUp starts the server and
 * installs a media-info provider that gives every address 30 s of media, plus error offsets for
 * the addresses in the errors map. play() launches the activity with the channel extras, feeds the
 * video view a surface and waits for playback. key() then dispatches remote keys and drains the
 * main looper. Each test moves the looper clock so that timers, completions and scheduled errors
 * fire, then checks URLs, texts, visibility, preferences, volume and the reports the stub site
 * records.
 */
package tv.wan8.weisp.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.PlayingVideoView;
import stubserver.MicroVideoSite;
import tv.wan8.weisp.ControlVolume;
import tv.wan8.weisp.MicroHomeTest;
import tv.wan8.weisp.R;
import tv.wan8.weisp.SettingBean;
import tv.wan8.weisp.dao.impl.MicroVideoImpl;
import tv.wan8.weisp.dao.impl.json.response.VideoBean;
import tv.wan8.weisp.tools.YukuVideo;
import tv.wan8.weisp.tools.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.wan8.weisp.MicroHomeTest.waitFor;
import static tv.wan8.weisp.MicroHomeTest.window;

/** The micro-video player on the stub server's channels, its videos played by the host's media player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = PlayingVideoView.class)
public class HuanPlayerActivityTest {

    /**
     * Address prefix of every stub video; expected URLs are this prefix plus the numeric file
     * name, for example 1013.mp4.
     */
    private static final String VIDEOS = "http://media.example/micro/";
    /** Offsets (ms) at which a video fails, by address. */
    private final Map<String, int[]> errors = new HashMap<String, int[]>();
    /**
     * Set by play(); the helpers key, text and waitPlaying read it, so each needs play() to have
     * run first in the same test.
     */
    private HuanPlayerActivity player;
    private HuanVideoView video;
    /**
     * Sent as the "type" extra; one test clears it before play() to check that channel keys then
     * leave the channel as it is.
     */
    private boolean preview = true;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any activity is built, because the channel, program and
        // report requests all go to it.
        stubserver.StubServer.start();
        MicroHomeTest.reset();
        // False keeps the first-run help pages hidden, so play()'s wait for playback can succeed;
        // the help test sets it true itself.
        SettingBean.getInstance().setPlayerFlag(false);
        // The provider is consulted for each data source the player loads, so the errors map must
        // be filled before play() for a failure to take effect.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            // 30000 ms of duration with no preparation delay, so a video completes once the clock
            // moves 30 s past its start.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            // The rendering-start info fires 40 ms in, so the player learns of its first frame as
            // soon as the clock advances a little.
            info.scheduleInfoAtOffset(40, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            for (Map.Entry<String, int[]> failing : errors.entrySet()) {
                // Only the map entry whose address equals this source adds offsets; every other
                // entry yields an empty array. For example, errors {1013.mp4: [2000, 4000]} makes
                // 1013 fail at 2 s and 4 s while 1014 never fails.
                for (int offset : source.equals(DataSource.toDataSource(failing.getKey())) ? failing.getValue() : new int[0]) {
                    info.scheduleErrorAtOffset(offset, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
            return info;
        });
    }

    /** Opens the player on a channel as the home does and waits for its first frame. */
    private void play(String channelId, String name) throws Exception {
        // The same three extras the home screen passes: channel id, preview flag and channel name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuanPlayerActivity.class)
                .putExtra("category_id", channelId).putExtra("type", preview).putExtra("channelName", name);
        // setup() carries the activity through create, start and resume, so its list request and
        // key handling are live afterwards.
        player = Robolectric.buildActivity(HuanPlayerActivity.class, intent).setup().get();
        video = (HuanVideoView) player.findViewById(R.id.play_view);
        // the display gives the video its surface
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        // Iterating a copy keeps a callback that adds or removes holder callbacks from disturbing
        // this loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // 1280x720 pixels matches the configured w1280dp-h720dp screen at mdpi, where one dp
            // is one pixel.
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        waitPlaying();
    }

    private void waitPlaying() throws Exception {
        // All three conditions must hold together: the media is playing, the loading cover is gone
        // and no channel move is in progress. A check made right after a key press could otherwise
        // pass on the old video.
        waitFor(() -> video.isPlaying() && player.findViewById(R.id.play_loadtitleBack).getVisibility() == View.GONE
                && !player.isLoadingMove);
    }

    private void key(int code) throws Exception {
        MicroHomeTest.key(player.getWindow().getDecorView(), code);
        // idle() runs only the tasks already due and does not move the clock, so delayed hide
        // timers stay pending until a test calls idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChannelWithInfoBarAndGoesOnToTheNextVideo() throws Exception {
        // Channel 104's first program is 1013; the info bar names it and the next program.
        play("104", "旅行日记");
        assertEquals(VIDEOS + "1013.mp4", video.getPlayingUrl());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_title_tips).getVisibility());
        assertEquals("旅行日记 第1集", text(R.id.player_channel_name));
        assertEquals("下一个：旅行日记 第2集", text(R.id.player_program_name));
        waitFor(() -> player.findViewById(R.id.channelLogo).getBackground() != null);
        // After 10 s the info bar has hidden, while the 30 s video is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, player.findViewById(R.id.player_title_tips).getVisibility());
        // the 30 s video ends: the next one plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // 10 s plus 20 s reaches the 30 s duration, so completion moves on to 1014.
        waitFor(() -> (VIDEOS + "1014.mp4").equals(video.getPlayingUrl()) && video.isPlaying());
    }

    @Test
    public void outsidePreviewTheChannelPlaysButStays() throws Exception {
        // With preview off, UP keeps channel 101's name and starts no channel move.
        preview = false;
        play("101", "新闻速递");
        assertEquals(VIDEOS + "1001.mp4", video.getPlayingUrl());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("新闻速递 第1集", text(R.id.player_channel_name));
        assertFalse(player.isLoadingMove);
    }

    @Test
    public void videosComeAPageAtATime() throws Exception {
        // Channel 101's list runs 1001, 1002, 1003 (see the arrow test), so the single entry
        // returned being 1002 shows the query skipped the first entry.
        List<VideoBean> page = new MicroVideoImpl().getVideoList("101", "2", "1");
        assertEquals(1, page.size());
        assertEquals(VIDEOS + "1002.mp4", page.get(0).getVideo_url());
    }

    @Test
    public void resumesTodaysSavedProgramOnly() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The saved entry carries today's date, and the test reads it as video 1015 resumed at
        // 5000 ms.
        app.getSharedPreferences("playingConfig", 0).edit().putString("_date", DateUtil.formatDate(new Date()))
                .putString("104", "1015,2,5000,旅行日记 第3集").commit();
        play("104", "旅行日记");
        assertEquals(VIDEOS + "1015.mp4", video.getPlayingUrl());
        assertTrue(video.getCurrentPosition() >= 5000);
        // the next program starts at its beginning
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitPlaying();
        assertEquals(VIDEOS + "1013.mp4", video.getPlayingUrl());
        assertTrue(video.getCurrentPosition() < 5000);
        player.finish();

        // A stale date makes the player ignore the saved program and remove channel 104's entry.
        app.getSharedPreferences("playingConfig", 0).edit().putString("_date", "2000-01-01").commit();
        play("104", "旅行日记");
        assertEquals(VIDEOS + "1013.mp4", video.getPlayingUrl());
        assertFalse(app.getSharedPreferences("playingConfig", 0).contains("104"));
    }

    @Test
    public void arrowsChangeProgramAndChannelWrappingAndReportEachChannel() throws Exception {
        play("101", "新闻速递");
        // RIGHT steps from 1001 to 1002, LEFT returns to 1001, and a second LEFT wraps to 1003,
        // the last program. The next-up label then names the first program again.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitPlaying();
        assertEquals(VIDEOS + "1002.mp4", video.getPlayingUrl());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        waitPlaying();
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        waitPlaying();
        assertEquals(VIDEOS + "1003.mp4", video.getPlayingUrl());
        assertEquals("下一个：新闻速递 第1集", text(R.id.player_program_name));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitPlaying();
        assertEquals(VIDEOS + "1001.mp4", video.getPlayingUrl());

        // UP from the first channel wraps to the last; DOWN comes back
        key(KeyEvent.KEYCODE_DPAD_UP);
        waitPlaying();
        assertEquals("纪录片场 第1集", text(R.id.player_channel_name));
        waitFor(() -> MicroVideoSite.REPORTS.size() == 1);
        Map<String, String> report = MicroVideoSite.REPORTS.get(0);
        assertEquals("channel_duration", report.get("type"));
        assertEquals("101", report.get("channel_id"));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying();
        assertEquals("新闻速递 第1集", text(R.id.player_channel_name));
        waitFor(() -> MicroVideoSite.REPORTS.size() == 2);
        assertEquals("116", MicroVideoSite.REPORTS.get(1).get("channel_id"));

        // Closing the player reports the channel it was on, making three reports in all.
        player.finish();
        waitFor(() -> MicroVideoSite.REPORTS.size() == 3);
        assertEquals("101", MicroVideoSite.REPORTS.get(2).get("channel_id"));
    }

    @Test
    public void programListChoosesAProgramAndBackResumes() throws Exception {
        play("104", "旅行日记");
        // CENTER opens the program list in its own window and pauses the video.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        View list = window(R.id.chosen_hGridview);
        assertNotNull(list);
        GridView grid = (GridView) list.findViewById(R.id.program_gridView);
        // Channel 104 has three programs, matching the three grid children.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("旅行日记 第1集", ((TextView) list.findViewById(R.id.chosen_progname)).getText().toString());
        // the focused item is enlarged; being the playing one, its live tip shows there
        waitFor(() -> window(R.id.chosen_focus_cover) != null);
        assertEquals(View.VISIBLE, window(R.id.chosen_live_tip).findViewById(R.id.chosen_live_tip).getVisibility());
        // Moving focus to the second program shows its name and hides the focused live tip. The
        // first item, still the one playing, shows the unfocused live tip instead.
        MicroHomeTest.key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("旅行日记 第2集", ((TextView) list.findViewById(R.id.chosen_progname)).getText().toString());
        assertEquals(View.GONE, window(R.id.chosen_live_tip).findViewById(R.id.chosen_live_tip).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.chosen_live_tip_nofocus).getVisibility());
        MicroHomeTest.key(list, KeyEvent.KEYCODE_DPAD_LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Choosing the program already playing only shows a toast, and playback carries on.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player.getString(R.string.the_same_program), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isPlaying());

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // BACK closes the list window and playback resumes.
        MicroHomeTest.key(window(R.id.chosen_hGridview), KeyEvent.KEYCODE_BACK);
        assertNull(window(R.id.chosen_hGridview));
        assertTrue(video.isPlaying());

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        GridView again = (GridView) window(R.id.chosen_hGridview).findViewById(R.id.program_gridView);
        // Choosing the third item switches to 1015.
        again.performItemClick(again.getChildAt(2), 2, 2);
        waitPlaying();
        assertEquals(VIDEOS + "1015.mp4", video.getPlayingUrl());
    }

    @Test
    public void programListTurnsPagesOfFive() throws Exception {
        play("102", "搞笑集锦");
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = window(R.id.chosen_hGridview);
        HorizontalGridViewForWSP pages = (HorizontalGridViewForWSP) list.findViewById(R.id.chosen_hGridview);
        // Channel 102 has 12 programs, and the list reports 3 pages for them.
        waitFor(() -> pages.getGridView().getChildCount() == 12);
        assertEquals(3, pages.getPageSize());
        // Five RIGHT presses move focus from the first program to the sixth, which lands on page
        // index 1.
        for (int i = 0; i < 5; i++) {
            MicroHomeTest.key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, pages.getPageIndex());
        assertEquals("搞笑集锦 第6集", ((TextView) list.findViewById(R.id.chosen_progname)).getText().toString());
        // One LEFT moves back to the fifth program, on page 0.
        MicroHomeTest.key(list, KeyEvent.KEYCODE_DPAD_LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, pages.getPageIndex());
    }

    @Test
    public void longUpShowsVolumeBarThatSetsTheVolumeAndHides() throws Exception {
        play("104", "旅行日记");
        View decor = player.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0);
        decor.dispatchKeyEvent(down);
        // A repeat 500 ms after the press, flagged as a long press, opens the volume bar instead
        // of changing channel.
        decor.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, now + 500, 1, KeyEvent.FLAG_LONG_PRESS));
        View bar = window(R.id.myProgress);
        assertNotNull(bar);
        String channel = text(R.id.player_channel_name);

        // Two UP presses on the bar bring both the music stream volume and the stored default to
        // 2. The channel stays the same, and 3000 ms later the bar's window is gone.
        MicroHomeTest.key(bar, KeyEvent.KEYCODE_DPAD_UP);
        MicroHomeTest.key(bar, KeyEvent.KEYCODE_DPAD_UP);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, SettingBean.getInstance().getDefaultProgress());
        assertEquals(channel, text(R.id.player_channel_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(window(R.id.myProgress));
    }

    @Test
    public void theVolumePanelKeepsTheVolumeItFinds() throws Exception {
        play("104", "旅行日记");
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Building a volume panel after the volume is set to 7 leaves the stream at 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        new ControlVolume(player, player.getLayoutInflater(), new DisplayMetrics());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void helpPagesShowOnFirstRunStayThroughANetworkReturnAndTurn() throws Exception {
        // With the first-run flag set, the help flipper shows and the video pauses within 1 s.
        SettingBean.getInstance().setPlayerFlag(true);
        play("104", "旅行日记");
        ViewFlipper help = (ViewFlipper) player.findViewById(R.id.tips_flipper);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, help.getVisibility());
        assertFalse(video.isPlaying());
        // The network dropping and coming back leaves the help shown and the video paused.
        ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(net);
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, help.getVisibility());
        assertFalse(video.isPlaying());
        // While help is shown, RIGHT and LEFT turn the help pages without changing the video. BACK
        // hides the help, resumes playback, clears the flag and keeps the activity open.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, help.getDisplayedChild());
        assertEquals(VIDEOS + "1013.mp4", video.getPlayingUrl());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, help.getDisplayedChild());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, help.getVisibility());
        assertTrue(video.isPlaying());
        assertFalse(SettingBean.getInstance().getPlayerFlag());
        assertFalse(player.isFinishing());
    }

    @Test
    public void aFailingVideoIsRetriedOnceWhereItStoppedThenSkipped() throws Exception {
        // The first error at 2 s makes the player reload 1013 from where it stopped (position of
        // at least 2000 ms). Two more seconds reach the 4 s error, and that second failure moves
        // on to 1014.
        errors.put(VIDEOS + "1013.mp4", new int[] {2000, 4000});
        play("104", "旅行日记");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitPlaying();
        assertEquals(VIDEOS + "1013.mp4", video.getPlayingUrl());
        assertTrue(video.getCurrentPosition() >= 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> (VIDEOS + "1014.mp4").equals(video.getPlayingUrl()) && video.isPlaying());
    }

    @Test
    public void youkuAddressesAreRewrittenWithTheChosenQuality() throws Exception {
        // Quality 2 gives the mp4 type, so channel 108's second program, a page address, plays as
        // an mp4 playlist.
        SettingBean.getInstance().setScaleTVEditor(2);
        play("108", "科技前沿");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitPlaying();
        assertEquals("http://v.youku.com/player/getM3U8/vid/XNTk4MDM2NzQ4/type/mp4/v.m3u8", video.getPlayingUrl());

        ChosenProgramList list = new ChosenProgramList(player, "108");
        String page = "http://v.youku.com/v_show/id_XNTk4MDM2NzQ4.html";
        String[] types = {"hd2", "flv", "mp4", "hd2"};
        // GetPlayInfo runs directly on the test thread here. Qualities 0 to 3 map to hd2, flv,
        // mp4, hd2, and a non-page address comes back unchanged.
        for (int quality = 0; quality <= 3; quality++) {
            SettingBean.getInstance().setScaleTVEditor(quality);
            assertEquals("http://v.youku.com/player/getM3U8/vid/XNTk4MDM2NzQ4/type/" + types[quality] + "/v.m3u8",
                    list.new GetPlayInfo().doInBackground(page));
        }
        assertEquals(VIDEOS + "1001.mp4", list.new GetPlayInfo().doInBackground(VIDEOS + "1001.mp4"));

        // a quality the play list lacks gets no addresses of another quality
        HashMap<String, List<String>> urls = new YukuVideo().parseJsonData("{\"data\":[{\"seed\":0,"
                + "\"streamfileids\":{\"hd2\":\"0*1*2*3*4*5*6*7*8*9\"},\"segs\":{\"hd2\":[{\"no\":0,\"seconds\":\"7\",\"k\":\"x\"}]}}]}");
        // The single segment under hd2 gives exactly one address for that quality.
        assertEquals(1, urls.get("hd2").size());
        assertNull(urls.get("mp4"));
    }

    @Test
    public void withoutNetworkItSaysSoAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, create() alone is enough: the player shows the no-network toast
        // and finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuanPlayerActivity.class).putExtra("category_id", "104");
        HuanPlayerActivity offline = Robolectric.buildActivity(HuanPlayerActivity.class, intent).create().get();
        assertEquals(offline.getString(R.string.play_without_net), ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }
}
