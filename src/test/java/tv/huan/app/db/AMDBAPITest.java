/*
 * Checks the app-action table through its facade, under Robolectric. Each test starts with a fresh
 * facade bound to the test application and an emptied table, and builds rows with one helper. One
 * test covers insert and delete: which rows are refused and how a delete picks its row. The other
 * covers the interactivity lookup, which needs both a start/end window around the current time and
 * the partner package present in the package manager.
 */
package tv.huan.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import tv.huan.app.service.ActionBean;

@RunWith(RobolectricTestRunner.class)
public class AMDBAPITest {
    private Application app;
    private AMDBAPI api;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AMDBAPI keeps the first Context it is given: a process-wide singleton that outlives each test.
        ReflectionHelpers.setStaticField(AMDBAPI.class, "mInstance", null);
        api = AMDBAPI.getInstance(app);
        // Without this the list sizes asserted below would also count rows written by earlier
        // tests.
        api.clearAppDataByUri();
    }

    /**
     * Every bean gets action "1" and a receiver name built from the package, so package
     * com.example.sports gives com.example.sports.Receiver; a null package is passed through so a
     * test can build an incomplete row.
     */
    private ActionBean bean(String code, String pkg, String start, String end) {
        ActionBean bean = new ActionBean();
        bean.setAction("1");
        bean.setChannelCode(code);
        bean.setPackageName(pkg);
        bean.setMainActivityName(pkg + ".Receiver");
        bean.setStartTime(start);
        bean.setEndTime(end);
        return bean;
    }

    @Test
    public void incompleteRowsAreRefusedAndDeleteMatchesCodeAndStart() {
        // A row without a package name is refused with -1, while the complete one returns 0, so
        // only complete rows reach the list of two checked below.
        assertEquals(-1, api.insertAppActionByValue(bean("cctv5", null, "2026-01-01 00:00:00", "2030-01-01 00:00:00")));
        assertEquals(0, api.insertAppActionByValue(bean("cctv5", "com.example.sports", "2026-01-01 00:00:00", "2030-01-01 00:00:00")));
        api.insertAppActionByValue(bean("cctv5", "com.example.sports", "2027-01-01 00:00:00", "2030-01-01 00:00:00"));
        assertEquals(2, api.getAppActionList().size());
        // Only the later start time and no end time are given, yet the 2027 row goes and the 2026
        // row stays, so the delete matches on channel code and start time.
        api.deleteAppActionByAction(bean("cctv5", "com.example.sports", "2027-01-01 00:00:00", null));
        assertEquals("2026-01-01 00:00:00", api.getAppActionList().get(0).getStartTime());
    }

    @Test
    public void interactiveOnlyInsideItsTimeWindowAndWhenThePartnerIsInstalled() {
        // The first window spans the current date, the second closed in 2021; both point at the
        // same partner.
        api.insertAppActionByValue(bean("cctv5", "com.example.sports", "2020-01-01 00:00:00", "2099-01-01 00:00:00"));
        api.insertAppActionByValue(bean("cctv1", "com.example.sports", "2020-01-01 00:00:00", "2021-01-01 00:00:00"));
        // The window alone is not enough: the partner is not installed yet.
        assertFalse(api.haveProgramInteractiveByCode("cctv5"));
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.sports";
        shadowOf(app.getPackageManager()).installPackage(partner);
        assertTrue(api.haveProgramInteractiveByCode("cctv5"));
        // Same installed partner, but the window has ended, so this channel is not interactive.
        assertFalse(api.haveProgramInteractiveByCode("cctv1"));
    }
}
