/*
 * Drives the app list content provider through the application's ContentResolver, with no direct
 * database access. Rows go in through the insert URI, are counted through the single-app URI and
 * listed or wiped through the list URI. Before each test the whole list is deleted, so counts
 * start from zero. The tests check filtering by selection, delete counts, that a whole-list delete
 * restarts row ids, and that the list URI refuses inserts.
 */
package tv.huan.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AMDBProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the provider's URI for the new row, whose last segment is the row id; a null result
     * means nothing was stored.
     */
    private Uri app(String code, String pkg) {
        ContentValues v = new ContentValues();
        v.put(AMDBS.APPColumns.CHANNEL_CODE, code);
        v.put(AMDBS.APPColumns.PACKAGE_NAME, pkg);
        return resolver.insert(AMDBS.CONTENT_APP_INSERT_URI, v);
    }

    /**
     * The cursor is closed in finally so a failing getCount does not leave it open.
     */
    private int count(String selection, String[] args) {
        Cursor c = resolver.query(AMDBS.CONTENT_APP_URI, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Before
    public void clearList() {
        // The provider's database helper is a process-wide singleton that outlives each test.
        resolver.delete(AMDBS.CONTENT_APPS_URI, null, null);
    }

    @Test
    public void appListInsertQueryDelete() {
        assertNotNull(app("cctv1", "com.example.quiz"));
        app("cctv2", "com.example.shop");
        // Two rows are stored but the selection argument keeps only the one with the second code.
        assertEquals(1, count(AMDBS.APPColumns.CHANNEL_CODE + "=?", new String[] {"cctv2"}));
        Cursor all = resolver.query(AMDBS.CONTENT_APPS_URI, null, null, null, null);
        assertEquals(2, all.getCount());
        all.close();
        // The delete returns how many rows matched the package selection, here one.
        assertEquals(1, resolver.delete(AMDBS.CONTENT_APP_DELETE_URI,
                AMDBS.APPColumns.PACKAGE_NAME + "=?", new String[] {"com.example.quiz"}));
        assertEquals(1, count(null, null));
    }

    @Test
    public void deleteOfWholeListResetsIdsAndBulkInsertStoresEachRow() {
        app("cctv1", "com.example.quiz");
        // After this whole-list delete the ids restart: the bulk rows below take 1 and 2, so the
        // next single insert gets id "3".
        resolver.delete(AMDBS.CONTENT_APPS_URI, null, null);
        assertEquals(0, count(null, null));
        ContentValues a = new ContentValues();
        a.put(AMDBS.APPColumns.CHANNEL_CODE, "cctv3");
        ContentValues b = new ContentValues();
        b.put(AMDBS.APPColumns.CHANNEL_CODE, "cctv4");
        assertEquals(2, resolver.bulkInsert(AMDBS.CONTENT_APP_INSERT_URI, new ContentValues[] {a, b}));
        assertEquals("3", app("cctv5", "p").getLastPathSegment());
        // the list path stores nothing and says so
        assertNull(resolver.insert(AMDBS.CONTENT_APPS_URI, a));
        // Bulk insert on the list URI also stores nothing and returns 0, so the count stays at the
        // three rows inserted above.
        assertEquals(0, resolver.bulkInsert(AMDBS.CONTENT_APPS_URI, new ContentValues[] {a, b}));
        assertEquals(3, count(null, null));
    }
}
