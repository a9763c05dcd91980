/*
 * Runs the micro-video app's splash, home and settings screens in Robolectric against the stub
 * server, advancing the main looper's clock by hand. Before each test, reset clears singletons and
 * stub records that outlive a test, and pins the stub's newest version for this package to 0.
 * Tests that expect an update clear that map, and tearDown clears it and the channel-count
 * property. Popups and the focus frame live in windows of their own, so window finds them through
 * Start.allRoots, and windowTexts reads their text. Most home tests start from home(), which waits
 * until the first load has drawn page dots or opened the no-data popup.
 */
package tv.wan8.weisp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.Start;
import stubserver.MicroVideoSite;
import stubserver.StubServer;
import stubserver.UpdateSite;
import tv.wan8.weisp.tools.ChannelCache;
import tv.wan8.weisp.tools.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro-video splash, home (channel tiles, pages, popups, update) and settings against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class MicroHomeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        reset();
    }

    @After
    public void tearDown() {
        // stub.micro.channels sets how many channels the stub serves; left set, it would carry
        // into the next test.
        System.clearProperty("stub.micro.channels");
        UpdateSite.NEWEST.clear();
    }

    /** Clears the program's process-wide state that outlives a test. */
    public static void reset() {
        // SettingBean keeps a static instance; clearing it makes the next getInstance build a
        // fresh one.
        ReflectionHelpers.setStaticField(SettingBean.class, "instance", null);
        ChannelCache.instance = null;
        MicroVideoSite.REPORTS.clear();
        // Version 0 for this package; noNewerVersionNoDialog depends on this entry, and the update
        // tests clear the map.
        UpdateSite.NEWEST.put("tv.wan8.weisp", 0);
    }

    /** Runs the main looper (and the clock) until the condition holds, failing after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 10 ms of real time and advances the looper clock by 20 ms. 500 passes
        // give the 10 s limit in looper time and about 5 s of sleep.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.call());
    }

    public static View window(int childId) {
        // Idles first, so popups posted to the looper are attached before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the whole root of the first window holding the view, or null when no window has
        // it; the tests use the null to tell that a popup was dismissed.
        for (View root : Start.allRoots()) {
            if (root.findViewById(childId) != null) {
                return root;
            }
        }
        return null;
    }

    public static void key(View target, int code) {
        // Down and up share one timestamp and a repeat count of 0, and are sent straight to the
        // view rather than through the activity.
        long now = SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    private static MainActivity home() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout dots = (LinearLayout) home.findViewById(R.id.linear_page);
        // The no-data case never draws dots, so the refresh popup also ends the wait.
        waitFor(() -> dots.getChildCount() > 0 || window(R.id.refreshBtn) != null);
        return home;
    }

    @Test
    public void splashShowsHuanLogoThenOpensHome() throws Exception {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        ImageView logo = (ImageView) splash.findViewById(R.id.start_logo_znds);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.huan_logo, shadowOf(logo.getBackground()).getCreatedFromResId());
        // Nothing has started after 900 ms and home is open by 1000 ms, so the splash delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNoHome() throws Exception {
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        // BACK and destroy both happen before the delay ends; idling a full second afterwards
        // shows no home was started.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void homeShowsFocusChannelsFirstAndSplitsPages() throws Exception {
        MainActivity home = home();
        ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.myViewFlipper);
        // 16 channels: 11 on the first page (2 big tiles + 3x3), 5 on the second (5x3 grid)
        assertEquals(2, flipper.getChildCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.linear_page)).getChildCount());
        View page2 = flipper.getChildAt(1);
        // Page 2 holds five tiles: the fifth is shown and the sixth hidden.
        assertEquals(View.VISIBLE, page2.findViewById(R.id.otherpage_include_id5).getVisibility());
        assertEquals(View.INVISIBLE, page2.findViewById(R.id.otherpage_include_id6).getVisibility());

        // the two "focus" channels (104, 109) take the big tiles; the others keep their order
        home.findViewById(R.id.player_big_layout).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("tv.wan8.weisp.video.HuanPlayerActivity", play.getComponent().getClassName());
        // The big tile sends category_id, the channel name and type true to the player.
        assertEquals("104", play.getStringExtra("category_id"));
        assertEquals("旅行日记", play.getStringExtra("channelName"));
        assertTrue(play.getBooleanExtra("type", false));
        home.findViewById(R.id.player_big_layout1).performClick();
        assertEquals("109", shadowOf(home).getNextStartedActivity().getStringExtra("category_id"));
        home.findViewById(R.id.main_include1).performClick();
        // The first small tile gets the first channel that is not a focus channel, 101.
        assertEquals("101", shadowOf(home).getNextStartedActivity().getStringExtra("category_id"));

        // RIGHT on the right column turns to page 2, whose tiles map after the first page's 11
        View rightColumn = home.findViewById(R.id.main_include3);
        rightColumn.requestFocus();
        key(rightColumn, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, flipper.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View first = page2.findViewById(R.id.otherpage_include_id1);
        first.performClick();
        // Page 1 holds 104 and 109 plus nine others in order (101–103, 105–108, 110, 111), so page
        // 2 starts at 112.
        assertEquals("112", shadowOf(home).getNextStartedActivity().getStringExtra("category_id"));
        // LEFT on the left column goes back to page 1
        first.requestFocus();
        key(first, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, flipper.getDisplayedChild());
        // Back on page 1, focus lands on main_include9.
        assertTrue(home.findViewById(R.id.main_include9).isFocused());
    }

    @Test
    public void focusFrameFollowsTheFocusedTile() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_include2).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // The focus frame is a separate window, found by its text view, and it shows the focused
        // tile's channel name.
        View frame = window(R.id.animfocus_txt);
        assertNotNull(frame);
        assertTrue(frame.isShown());
        assertEquals("搞笑集锦", ((android.widget.TextView) frame.findViewById(R.id.animfocus_txt)).getText().toString());
    }

    @Test
    public void elevenChannelsFitOnePage() throws Exception {
        // Eleven channels exactly fill page 1: two big tiles and nine small ones, the last being
        // main_include9.
        System.setProperty("stub.micro.channels", "11");
        MainActivity home = home();
        assertEquals(1, ((ViewFlipper) home.findViewById(R.id.myViewFlipper)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_include9).getVisibility());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity home = home();
        // BACK on home opens an exit dialog instead of finishing.
        key(home.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        View exit = window(R.id.exit_updateview_cancel);
        assertTrue(exit.isShown());
        exit.findViewById(R.id.exit_updateview_cancel).performClick();
        assertNull(window(R.id.exit_updateview_cancel));
        assertFalse(home.isFinishing());
        key(home.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        // In the exit dialog the download button confirms, and it finishes the activity.
        window(R.id.exit_updateview_download).findViewById(R.id.exit_updateview_download).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void noDataShowsRefreshWhichLoadsAgain() throws Exception {
        System.setProperty("stub.micro.channels", "0");
        MainActivity home = home();
        RelativeLayout background = (RelativeLayout) home.findViewById(R.id.main_bgID);
        // With zero channels the background switches to the no_data drawable and a refresh popup
        // opens.
        assertEquals(R.drawable.no_data, shadowOf(background.getBackground()).getCreatedFromResId());
        View popup = window(R.id.refreshBtn);
        // Cleared before the click, so the reload gets the default 16 channels, which make two
        // pages.
        System.clearProperty("stub.micro.channels");
        popup.findViewById(R.id.refreshBtn).performClick();
        ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.myViewFlipper);
        waitFor(() -> flipper.getChildCount() == 2);
        assertEquals(R.drawable.main_bg, shadowOf(background.getBackground()).getCreatedFromResId());
        assertNull(window(R.id.refreshBtn));
    }

    @Test
    public void aReloadThatFindsChannelsTakesTheNoDataPopupAway() throws Exception {
        System.setProperty("stub.micro.channels", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> window(R.id.refreshBtn) != null);
        System.clearProperty("stub.micro.channels");
        // An old oldDay makes the next resume treat the day as new and reload.
        ReflectionHelpers.setField(controller.get(), "oldDay", "2000-01-01");
        // Pause and resume trigger that reload; once it finds channels, the no-data popup is
        // closed.
        controller.pause().resume();
        ViewFlipper flipper = (ViewFlipper) controller.get().findViewById(R.id.myViewFlipper);
        waitFor(() -> flipper.getChildCount() == 2);
        assertNull(window(R.id.refreshBtn));
    }

    @Test
    public void reloadsAfterMidnightAndOnResumeOnANewDay() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.myViewFlipper);
        waitFor(() -> flipper.getChildCount() == 2);
        // the timer set on resume fires 30 s after 23:59:59
        long now = DateUtil.getTimeInMillis(DateUtil.formatDateTime(new java.util.Date()));
        long midnight = DateUtil.getTimeInMillis(DateUtil.formatDate(new java.util.Date()) + " 23:59:59") + 30000;
        // Stops 2 s short of the target, so no toast yet; the next 4 s pass it. At 23:00:00, for
        // example, the first idle covers 3627 s and the second ends at 23:59:59 + 32 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(midnight - now - 2000));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("新一天频道节目更新中...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> flipper.getChildCount() == 2);
        // Reset so the same-day check below sees no toast left from the midnight reload.
        ShadowToast.reset();

        // a resume on the same day reloads nothing; one on a later day does
        controller.pause().resume();
        // A resume on the same day shows no toast and reloads nothing.
        assertNull(ShadowToast.getLatestToast());
        ReflectionHelpers.setField(home, "oldDay", "2000-01-01");
        controller.pause().resume();
        assertEquals("新一天频道节目更新中...", ShadowToast.getTextOfLatestToast());
        // Right after the new-day reload starts, one page is left until the load completes.
        assertEquals(1, flipper.getChildCount());
        waitFor(() -> flipper.getChildCount() == 2);
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseDownloadInstalls() throws Exception {
        // With the map empty, the home's update check offers 1.1, as the dialog text asserts.
        UpdateSite.NEWEST.clear();
        MainActivity home = home();
        waitFor(() -> window(R.id.updateview_download) != null);
        View dialog = window(R.id.updateview_download);
        assertTrue(windowTexts(dialog).contains("新版本1.1"));
        dialog.findViewById(R.id.updateview_download).performClick();
        // Download closes the dialog at once; the install intent comes later, so it is awaited.
        assertNull(window(R.id.updateview_download));
        waitFor(() -> {
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
        // The install intent's data path names the 1.1 package.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath().endsWith("weisp-1.1.apk"));
    }

    @Test
    public void noNewerVersionNoDialog() throws Exception {
        home();
        // A full second of looper time gives the update check room to answer; with version 0
        // pinned, no dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(window(R.id.updateview_download));
    }

    @Test
    public void settingsIconOpensSettingsWithUpdateState() throws Exception {
        UpdateSite.NEWEST.clear();
        MainActivity home = home();
        waitFor(() -> window(R.id.updateview_cancel) != null);
        // Cancelling the update dialog still passes its result to settings as extras: status 0,
        // version 1.1 and current code 1.
        window(R.id.updateview_cancel).findViewById(R.id.updateview_cancel).performClick();
        home.findViewById(R.id.imgSetting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("0", settings.getStringExtra("checkUpdateStatus"));
        assertEquals("1.1", settings.getStringExtra("new_version"));
        assertEquals("1", settings.getStringExtra("version_code"));
    }

    @Test
    public void settingsAreSavedForThePlayer() throws Exception {
        UpdateSite.NEWEST.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("new_version", "1.1").putExtra("checkUpdateStatus", "0").putExtra("version_code", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        SettingBean bean = SettingBean.getInstance();
        // Cleared so that one of the clicks below must set it true.
        bean.setPlayerFlag(false);
        assertTrue(windowTexts(settings.getWindow().getDecorView()).contains("新版本：1.1"));

        settings.findViewById(R.id.setting_size_full).performClick();
        settings.findViewById(R.id.setting_quality_mp4).performClick();
        settings.findViewById(R.id.setting_help).performClick();
        // After these clicks the bean holds 5 for mp4 and 2 for full size.
        assertEquals(5, bean.getTVEditor());
        assertEquals(2, bean.getScaleTVEditor());
        assertTrue(bean.getPlayerFlag());
        assertTrue(settings.findViewById(R.id.setting_size_full).isSelected());
        assertFalse(settings.findViewById(R.id.setting_size_normal).isSelected());
        settings.findViewById(R.id.setting_size_normal).performClick();
        settings.findViewById(R.id.setting_quality_flv).performClick();
        // what the player reads comes from the preferences, not from this screen
        ReflectionHelpers.setStaticField(SettingBean.class, "instance", null);
        assertEquals(4, SettingBean.getInstance().getTVEditor());
        assertEquals(1, SettingBean.getInstance().getScaleTVEditor());

        // the update button offers the download of the newer version
        waitFor(() -> ReflectionHelpers.getField(settings, "updateInfo") != null);
        settings.findViewById(R.id.setting_update).performClick();
        View prompt = window(R.id.updateview_download_ok);
        assertTrue(windowTexts(prompt).contains("新版本1.1"));
        // Cancel removes the prompt window.
        prompt.findViewById(R.id.updateview_version_cancel).performClick();
        assertNull(window(R.id.updateview_download_ok));
    }

    @Test
    public void settingsWithoutUpdateOfferNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("checkUpdateStatus", "1").putExtra("version_code", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Status 1 hides the update button and shows the up-to-date text.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_update).getVisibility());
        assertTrue(windowTexts(settings.getWindow().getDecorView()).contains("已是最新版本"));
        // unset settings read as normal size and the best YouKu quality
        assertTrue(settings.findViewById(R.id.setting_size_normal).isSelected());
        assertTrue(settings.findViewById(R.id.setting_quality_hd2).isSelected());

        // opened before the update check has answered, as the home sends it then
        intent.putExtra("checkUpdateStatus", "0");
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_update).getVisibility());
        assertTrue(windowTexts(settings.getWindow().getDecorView()).contains("已是最新版本"));
    }

    /**
     * Collects TextView texts depth-first, parents before children, buttons and other TextView
     * subclasses included; views of other kinds add nothing.
     */
    public static List<String> windowTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(windowTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
