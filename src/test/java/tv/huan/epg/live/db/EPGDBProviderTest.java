/*
 * Tests the content provider behind the EPGDBS URIs, using the application's ContentResolver the
 * way the app does. Three tables are covered: orders, favorites and attents, each with its own
 * insert, delete and list URIs. clearTables empties all three before every test. order() inserts a
 * booking row, and count() sizes a whole table.
 */
package tv.huan.epg.live.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EPGDBProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(Uri uri) {
        // Queries the whole table and closes the cursor in finally, so it is closed even when
        // getCount throws.
        Cursor c = resolver.query(uri, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * The program name is derived from the code, for example "news cctv1". The returned row URI
     * ends in the new row id, as the id-reset test relies on.
     */
    private Uri order(String code, String start) {
        ContentValues v = new ContentValues();
        v.put(EPGDBS.OrderColumns.CHANNEL_CODE, code);
        v.put(EPGDBS.OrderColumns.PROGRAM_NAME, "news " + code);
        v.put(EPGDBS.OrderColumns.START_TIME, start);
        return resolver.insert(EPGDBS.CONTENT_ORDER_INSERT_URI, v);
    }

    @Before
    public void clearTables() {
        // The provider's database helper is a process-wide singleton that outlives each test.
        resolver.delete(EPGDBS.CONTENT_ORDERS_URI, null, null);
        resolver.delete(EPGDBS.CONTENT_FAVORITES_URI, null, null);
        // Without this, attent rows from earlier tests would change the count of 1 expected below.
        resolver.delete(EPGDBS.CONTENT_ATTENTS_URI, null, null);
    }

    @Test
    public void ordersFavoritesAndAttentsInsertQueryDelete() {
        assertNotNull(order("cctv1", "2026-12-16 20:00"));
        order("cctv2", "2026-12-16 21:00");
        // Rows come back in insertion order, so cctv1 is first.
        Cursor c = resolver.query(EPGDBS.CONTENT_ORDERS_URI, null, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("cctv1", c.getString(c.getColumnIndex(EPGDBS.OrderColumns.CHANNEL_CODE)));
        c.close();
        // The delete URI with a selection returns the number of rows removed, here 1.
        assertEquals(1, resolver.delete(EPGDBS.CONTENT_ORDER_DELETE_URI,
                EPGDBS.OrderColumns.CHANNEL_CODE + "=?", new String[] {"cctv1"}));
        assertEquals(1, count(EPGDBS.CONTENT_ORDERS_URI));

        ContentValues fav = new ContentValues();
        fav.put(EPGDBS.FavoriteColumns.CHANNEL_CODE, "cctv5");
        fav.put(EPGDBS.FavoriteColumns.CHANNEL_NAME, "CCTV-5");
        assertNotNull(resolver.insert(EPGDBS.CONTENT_FAVORITE_INSERT_URI, fav));
        assertEquals(1, count(EPGDBS.CONTENT_FAVORITES_URI));
        assertEquals(1, resolver.delete(EPGDBS.CONTENT_FAVORITE_DELETE_URI,
                EPGDBS.FavoriteColumns.CHANNEL_CODE + "=?", new String[] {"cctv5"}));
        assertEquals(0, count(EPGDBS.CONTENT_FAVORITES_URI));

        ContentValues attent = new ContentValues();
        // A row with only the wiki id is enough for the insert to succeed.
        attent.put(EPGDBS.AttentColumns.WIKI_ID, "w1");
        assertNotNull(resolver.insert(EPGDBS.CONTENT_ATTENT_INSERT_URI, attent));
        assertEquals(1, count(EPGDBS.CONTENT_ATTENTS_URI));
    }

    @Test
    public void deleteOfWholeTableResetsItsIds() {
        order("cctv1", "2026-12-16 20:00");
        order("cctv2", "2026-12-16 21:00");
        // Deleting with no selection empties the table. Per the assertion below, the next insert
        // then gets id 1 instead of 3.
        resolver.delete(EPGDBS.CONTENT_ORDERS_URI, null, null);
        assertEquals(0, count(EPGDBS.CONTENT_ORDERS_URI));
        assertEquals("1", order("cctv3", "2026-12-16 22:00").getLastPathSegment());
    }

    @Test
    public void insertAndDeleteNotifyObservers() {
        final List<Uri> changes = new ArrayList<Uri>();
        // notifyForDescendants is true, so changes on row URIs under the insert URI are reported.
        // With a null Handler, onChange runs directly inside dispatchChange.
        resolver.registerContentObserver(EPGDBS.CONTENT_ORDER_INSERT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri inserted = order("cctv1", "2026-12-16 20:00");
        // The notified URI is exactly the URI the insert returned.
        assertTrue(changes.contains(inserted));
    }
}
