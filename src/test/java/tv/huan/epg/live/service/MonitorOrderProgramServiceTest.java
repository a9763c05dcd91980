/*
 * Tests MonitorOrderProgramService, which watches bookings in the orders table and shows a
 * reminder view before a booked program starts. OK on the reminder plays the booked channel, and
 * the booking is removed. setUp empties the bookings, loads the stub's channels and makes cctv1
 * the playing channel. book() inserts a booking a given number of milliseconds from now, and
 * shownAfter advances the main looper clock and reports whether the reminder is attached.
 */
package tv.huan.epg.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import host.Sdk19ContextImpl;
import stubserver.StubServer;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.db.EPGDBS;
import tv.huan.epg.live.utils.DateUtils;
import tv.wan8.weisp.R;

/** The booking reminder: a minute before a booked program, OK plays it, else it is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sdk19ContextImpl.class)
public class MonitorOrderProgramServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View reminder;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ContentResolver resolver = app.getContentResolver();
        resolver.delete(EPGDBS.CONTENT_ORDERS_URI, null, null);
        ChannelManager.getInstance().distory();
        new File(ChannelManager.getInstance().getCachePath(), "serviceChannels.txt").delete();
        // Loaded here so that OK has channels to play and the playing channel is known.
        ChannelManager.getInstance().LoadChannels();
        ChannelManager.getInstance().selectChannel("cctv1");
        // The handler is static, so it is cleared to keep a handler from an earlier service out of
        // this one.
        MonitorOrderProgramService.mHandler = null;
    }

    private void book(String code, String name, long inMillis) {
        // Start and end are both formatted with DateUtils' format, and the same value is used for
        // both.
        String start = DateUtils.getDateTimeFormat().format(new Date(System.currentTimeMillis() + inMillis));
        EPGDBAPI.getInstance().insertOrderProgramByInfo("w101", code, null, "CH " + code, name, start, start);
    }

    private void start() {
        MonitorOrderProgramService service = Robolectric.buildService(MonitorOrderProgramService.class).create().get();
        // The reminder view is kept so the tests can check whether it is attached and click its
        // buttons.
        reminder = service.orderRView.getView();
    }

    private boolean shownAfter(long ms) {
        // idleFor moves the paused looper's clock and runs the delayed tasks that fall due.
        // Successive calls add up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return reminder.isAttachedToWindow();
    }

    @Test
    public void aMinuteBeforeTheProgramOkPlaysItsChannel() {
        // The booking is 300500 ms away, so its reminder is due at 240500. It is not shown at
        // 239000 and is shown by 241000.
        book("zjtv", "奔跑吧", 5 * 60000 + 500);
        start();
        assertFalse(shownAfter(4 * 60000 - 1000));
        assertTrue(shownAfter(2000));
        assertTrue(((TextView) reminder.findViewById(R.id.order_program_channel_name)).getText().toString().contains("《奔跑吧》"));
        // OK broadcasts the zjtv stream address and removes the booking.
        reminder.findViewById(R.id.order_program_confirm_btn).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getStringExtra("channel_url").contains("/live/zjtv.m3u8"));
        assertTrue(EPGDBAPI.getInstance().getOrderedProgramList().isEmpty());
    }

    @Test
    public void aSoonProgramIsRemindedAtItsStartAndUnansweredRemindersAreDropped() {
        start();
        // btv starts in 90 s. Its reminder appears between 80 s and 91 s, that is at its start
        // rather than a minute before.
        book("btv", "熊出没", 90000);
        book("cctv1", "新闻联播", 30 * 60000);
        assertFalse(shownAfter(80000));
        assertTrue(shownAfter(11000));
        // While the reminder is showing, both bookings are still stored.
        assertEquals(2, EPGDBAPI.getInstance().getOrderedProgramList().size());
        assertFalse(shownAfter(15000));
        // An unanswered reminder goes away within 15 s, and its booking is dropped.
        assertEquals(1, EPGDBAPI.getInstance().getOrderedProgramList().size());
        // the playing channel's own booking is used up without a reminder
        assertFalse(shownAfter(30 * 60000));
        assertTrue(EPGDBAPI.getInstance().getOrderedProgramList().isEmpty());
    }

    @Test
    public void okWhileNoChannelIsLoadedDropsTheBooking() {
        // With no channels loaded, OK has nothing to play, yet the booking is still removed.
        ChannelManager.getInstance().distory();
        book("zjtv", "奔跑吧", 90000);
        start();
        assertTrue(shownAfter(91000));
        reminder.findViewById(R.id.order_program_confirm_btn).performClick();
        assertTrue(EPGDBAPI.getInstance().getOrderedProgramList().isEmpty());
    }
}
