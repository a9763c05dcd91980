/*
 * Runs the ACR service as the program starts it, with broadcasts in and broadcasts to partner
 * receivers out. Setup resets the facade singleton, empties the provider list, installs one
 * partner, puts this program on top, and broadcasts the start action. It then polls the service's
 * private init flag until the list has loaded and clears recorded broadcasts. The helpers send a
 * broadcast, then hand each resulting service start to one lazily built service instance,
 * advancing the main looper clock as asked. Timed rules (eight-second channel notice,
 * fifteen-second tip, thirty-second unanswered request) are checked by advancing just short of and
 * just past each limit.
 */
package tv.huan.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import tv.huan.app.db.AMDBAPI;
import tv.huan.app.db.AMDBS;

/** The ACR service as the program starts it: broadcasts to its receivers, the list from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ACRServiceTest {
    /**
     * Installed in setUp, so its channels count as interactive.
     */
    private static final String SPORTS = "com.example.sports";
    /**
     * Never installed, so its channel leads to the apk download.
     */
    private static final String VOTE = "com.example.vote";

    private Application app;
    /**
     * Built by later() from the first start intent and kept, so every later start command reaches
     * the same instance.
     */
    private ACRService service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // AMDBAPI keeps the first Context it is given: a process-wide singleton that outlives each test.
        ReflectionHelpers.setStaticField(AMDBAPI.class, "mInstance", null);
        // Empties the provider so the two rows counted later come only from this start.
        app.getContentResolver().delete(AMDBS.CONTENT_APPS_URI, null, null);
        PackageInfo partner = new PackageInfo();
        partner.packageName = SPORTS;
        shadowOf(app.getPackageManager()).installPackage(partner);
        // Channel notices go to partners only while this program's own package is on top.
        onTop(app.getPackageName());
        send(new Intent("tv.huan.app.STARTACR"));
        // The flag is read by reflection; waitFor sleeps between checks, so work that the looper
        // alone does not finish has time to end.
        final Field done = ACRService.class.getDeclaredField("initComplet");
        done.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return done.getBoolean(service);
            }
        });
        // Tests then see only the broadcasts they cause.
        shadowOf(app).clearBroadcastIntents();
    }

    /**
     * Replaces the running task list with one task whose top activity belongs to pkg.
     */
    private void onTop(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
    }

    /** Sends a broadcast and, as Android would, runs the service starts it leads to. */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // A zero delay runs only the looper tasks already due and the services they start.
        later(0);
    }

    /**
     * Advances the main looper clock by ms, running every task that falls due, then drains the
     * started-service queue. After each start command the looper is idled so posted work runs, and
     * the queue is read again because that work may start the service once more.
     */
    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // The first start intent builds and creates the service; Android keeps one running
            // instance, so later intents only deliver start commands.
            if (service == null) {
                service = Robolectric.buildService(ACRService.class, i).create().get();
            }
            service.onStartCommand(i, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Up to 250 rounds of 20 ms sleep plus a looper run, about five seconds; the final assert
     * fails the test if the condition never became true.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            later(0);
        }
        assertTrue(condition.call());
    }

    /** The last broadcast to the partner's receiver with this action code, or null. */
    private Intent partner(String pkg, int action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(pkg) && i.getIntExtra("action", 0) == action) {
                found = i;
            }
        }
        return found;
    }

    /**
     * The latest recorded broadcast with this action, or null.
     */
    private Intent sent(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    private Intent change(String code) {
        return new Intent("tv.huan.app.CHANGE_CHANNEL_CODE").putExtra("channelCode", code);
    }

    private Intent request(String pkg, String receiver) {
        return new Intent("acr.service.request_showwing").putExtra("packeage", pkg).putExtra("mainReceiver", receiver);
    }

    /**
     * A partner request followed by a current-channel report that matches its channel brings up
     * the tip.
     */
    private void showTip() {
        send(request(SPORTS, SPORTS + ".AcrReceiver"));
        send(new Intent("tv.huan.app.CURRENT_CODE_CHANNEL").putExtra("channelCode", "cctv5"));
    }

    @Test
    public void startLoadsServerListIntoProviderAndStopStops() {
        // Start loaded the stub server's two-row list into the provider.
        assertEquals(2, AMDBAPI.getInstance(app).getAppActionList().size());
        assertNotNull(service.mAcrTips);
        send(new Intent("tv.huan.app.STOPACR"));
        // The stop action makes the service stop itself.
        assertEquals(ACRService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void channelChangeNotifiesInstalledPartnerAfterEightSecondsOnlyWhenThisProgramIsOnTop() {
        // At 7.9 s no notice has gone out; another 0.2 s passes the eight-second mark and action 2
        // arrives with the row's remark.
        send(change("cctv5"));
        later(7900);
        assertNull(partner(SPORTS, 2));
        later(200);
        assertEquals("match=today", partner(SPORTS, 2).getStringExtra("remark"));

        shadowOf(app).clearBroadcastIntents();
        // With another package on top, even 8.1 s later nothing is sent.
        onTop("com.example.launcher");
        send(change("cctv5"));
        later(8100);
        assertNull(partner(SPORTS, 2));
    }

    @Test
    public void channelOfMissingPartnerDownloadsItsApkAndPackageAddedRemovesIt() throws Exception {
        // This channel's partner is not installed, so the service fetches its apk instead of
        // notifying.
        send(change("hunantv"));
        later(8100);
        // The apk is saved in the files directory under the bare package name; matching its length
        // to the served file shows the download is complete.
        final File apk = new File(app.getFilesDir(), VOTE);
        final File served = new File(StubServer.DATA, "files/acr.example/apks/" + VOTE + ".apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the download thread asks for the install after it has written the file
                return apk.length() == served.length() && shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // The install activity is given the saved file's URI.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());

        // Installing that package deletes the saved apk and makes the service ask for the current
        // channel again.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + VOTE)));
        assertFalse(apk.exists());
        assertNotNull(sent("tv.huan.app.CURRENT_CHANNEL"));
    }

    @Test
    public void partnerRequestShowsTipToMatchingPartnerOthersGetFourAndOkStartsIt() {
        // Two partners ask to be shown, the missing one first.
        send(request(VOTE, VOTE + ".VoteReceiver"));
        send(request(SPORTS, SPORTS + ".AcrReceiver"));
        // A request makes the service ask which channel is on.
        assertNotNull(sent("tv.huan.app.CURRENT_CHANNEL"));
        // The reported channel belongs to the installed partner, so the tip shows its title; the
        // other requester is told 4 and the matching one is not.
        send(new Intent("tv.huan.app.CURRENT_CODE_CHANNEL").putExtra("channelCode", "cctv5"));
        assertTrue(service.mAcrTips.isVisible());
        assertEquals("体育竞猜：猜今晚比赛的比分，赢积分换好礼", service.mAcrTips.titleTextView.getText().toString());
        assertNotNull(partner(VOTE, 4));
        assertNull(partner(SPORTS, 4));

        later(1000);
        long now = SystemClock.uptimeMillis();
        // A DPAD_CENTER press (down, then up) on the tip closes it and sends the matching partner
        // action 1 with its row's remark.
        service.mAcrTips.toastRootLayout.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        service.mAcrTips.toastRootLayout.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertFalse(service.mAcrTips.isVisible());
        assertEquals("match=today", partner(SPORTS, 1).getStringExtra("remark"));
    }

    @Test
    public void tipClosesAfterFifteenSecondsAndUnansweredRequestGetsFourAfterThirty() {
        // Still shown at 13.5 s and gone by 16.5 s, bracketing the fifteen-second limit.
        showTip();
        later(13500);
        assertTrue(service.mAcrTips.isVisible());
        later(3000);
        assertFalse(service.mAcrTips.isVisible());

        shadowOf(app).clearBroadcastIntents();
        // A request with no channel report is answered with 4 only after 30 s: nothing at 29 s,
        // the "unknow channel" remark by 30.1 s.
        send(request(SPORTS, SPORTS + ".AcrReceiver"));
        later(29000);
        assertNull(partner(SPORTS, 4));
        later(1100);
        assertEquals("unknow channel", partner(SPORTS, 4).getStringExtra("remark"));
    }

    @Test
    public void queryRepliesWhetherTheChannelHasAPartner() {
        // Each default is the opposite of the expected value, so a reply without the "have" extra
        // fails the assert.
        send(new Intent("tv.huan.app.QUERY_ACR_BY_CHANNEL").putExtra("channelCode", "cctv5"));
        assertTrue(sent("tv.huan.app.QUERY_BACK_ACR_BY_CHANNEL").getBooleanExtra("have", false));
        send(new Intent("tv.huan.app.QUERY_ACR_BY_CHANNEL").putExtra("channelCode", "cctv2"));
        assertFalse(sent("tv.huan.app.QUERY_BACK_ACR_BY_CHANNEL").getBooleanExtra("have", true));
    }

    @Test
    public void channelNameInteractivePauseAndCloseAll() {
        // A channel name with doAction 1 leads to the same delayed action 2 as a channel code.
        send(new Intent("tv.huan.app.CHANGE_CHANNEL_NAME").putExtra("channelName", "CCTV-5 体育").putExtra("doAction", 1));
        later(8100);
        assertNotNull(partner(SPORTS, 2));

        // This action notifies at once, with no eight-second wait.
        send(new Intent("tv.huan.app.PROGRAM_INTERACTIVE").putExtra("channelCode", "cctv5"));
        assertNotNull(partner(SPORTS, 1));

        // While paused, requests are refused with 4 and the pause remark; resume restores normal
        // handling.
        send(new Intent("tv.huan.app.CURRENT_EXIT_ACTION"));
        send(request(SPORTS, SPORTS + ".AcrReceiver"));
        assertEquals("the acr service is pause", partner(SPORTS, 4).getStringExtra("remark"));
        send(new Intent("tv.huan.app.CURRENT_RESUME_ACTION"));
        shadowOf(app).clearBroadcastIntents();
        // Close-all sends ACTION_CLOSE to the partner.
        send(new Intent("tv.huan.app.EVENT_CLOSE_ALL_APP"));
        assertNotNull(partner(SPORTS, ActionManager.ACTION_CLOSE));
    }

    @Test
    public void updateMessageReloadsListAndSystemKeyClosesTipAndPartners() throws Exception {
        // With the list emptied, the update message must fetch it again; the fetch finishes off
        // the main thread, so the size is polled.
        app.getContentResolver().delete(AMDBS.CONTENT_APPS_URI, null, null);
        send(new Intent("tv.huan.app.UPDATE_MESSAGE").putExtra("message", "update list"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AMDBAPI.getInstance(app).getAppActionList().size() == 2;
            }
        });

        showTip();
        assertTrue(service.mAcrTips.isVisible());
        shadowOf(app).clearBroadcastIntents();
        // This system-key broadcast with the menu key code both hides the tip and sends the
        // partner ACTION_CLOSE.
        send(new Intent("com.syvovio.system.systemkeyfor3rd").putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MENU));
        assertFalse(service.mAcrTips.isVisible());
        assertNotNull(partner(SPORTS, ActionManager.ACTION_CLOSE));
    }
}
