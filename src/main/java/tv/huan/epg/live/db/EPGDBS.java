/*
 * Builds the content URIs and column names for three kinds of records: program orders, attents and
 * favorite channels. Each kind has five URIs and an interface of column names for its rows. The
 * URIs are a list path, a single-item path and separate insert, delete and update paths, all under
 * one authority.
 */
package tv.huan.epg.live.db;

import android.net.Uri;

public class EPGDBS {
    public static final String AUTHORITY = "tv.huan.epg.order.providers.epgdbprovider";

    /**
     * Insert, delete and update each have their own path rather than sharing the list URI, so a
     * caller picks the URI by the operation it performs.
     */
    public static final Uri CONTENT_ORDERS_URI = Uri.parse("content://" + AUTHORITY + "/orders");
    public static final Uri CONTENT_ORDER_URI = Uri.parse("content://" + AUTHORITY + "/order");
    public static final Uri CONTENT_ORDER_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/order_insert");
    public static final Uri CONTENT_ORDER_DELETE_URI = Uri.parse("content://" + AUTHORITY + "/order_delete");
    public static final Uri CONTENT_ORDER_UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/order_update");

    /**
     * Column names for order rows; _ID uses the platform's usual row-id column name.
     */
    public interface OrderColumns {
        String _ID = "_id";
        String CHANNEL_NAME = "channel_name";
        String CHANNEL_CODE = "channel_code";
        String WIKI_ID = "wiki_id";
        String WIKI_COVER = "wiki_cover";
        String PROGRAM_NAME = "program_name";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
    }

    public static final Uri CONTENT_ATTENTS_URI = Uri.parse("content://" + AUTHORITY + "/attents");
    public static final Uri CONTENT_ATTENT_URI = Uri.parse("content://" + AUTHORITY + "/attent");
    public static final Uri CONTENT_ATTENT_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/attent_insert");
    public static final Uri CONTENT_ATTENT_DELETE_URI = Uri.parse("content://" + AUTHORITY + "/attent_delete");
    public static final Uri CONTENT_ATTENT_UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/attent_update");

    /**
     * Attent rows reuse the order column names for the fields they keep, without channel name,
     * cover or end time.
     */
    public interface AttentColumns {
        String _ID = "_id";
        String CHANNEL_CODE = "channel_code";
        String WIKI_ID = "wiki_id";
        String PROGRAM_NAME = "program_name";
        String START_TIME = "start_time";
    }

    public static final Uri CONTENT_FAVORITES_URI = Uri.parse("content://" + AUTHORITY + "/favorites");
    public static final Uri CONTENT_FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
    public static final Uri CONTENT_FAVORITE_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/favorite_insert");
    public static final Uri CONTENT_FAVORITE_DELETE_URI = Uri.parse("content://" + AUTHORITY + "/favorite_delete");
    public static final Uri CONTENT_FAVORITE_UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/favorite_update");

    /**
     * Favorite rows carry only channel fields, with no program or time columns.
     */
    public interface FavoriteColumns {
        String _ID = "_id";
        String CHANNEL_NAME = "channel_name";
        String CHANNEL_CODE = "channel_code";
        String CHANNEL_LOGO = "channel_logo";
    }
}
