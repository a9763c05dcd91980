/*
 * Holds the names that code uses to reach the app database's content provider: its authority,
 * table name, column names and content URIs. AMDBAPI queries CONTENT_APPS_URI, filters on
 * CHANNEL_CODE and reads START_TIME and END_TIME as strings.
 */
package tv.huan.epg.live.db;

import android.net.Uri;

public class AMDBS {
    public static final String AUTHORITY = "tv.huan.app.providers.appdbprovider";
    public interface TABLE {
            public static final String APP_TABLE = "app_t";
    }

    public interface APPColumns {
            public static final String _ID = "_id";

            public static final String CHANNEL_CODE = "channel_code";
            public static final String CHANNEL_NAME = "channel_name";
            public static final String PACKAGE_NAME = "package_name";
            public static final String MAINACTIVITY_NAME = "mainactivity_name";
            public static final String APK_VERSION = "apk_version";
            public static final String APK_DOWNLOAD_URL = "apk_download_url";
            /**
             * Read as strings and turned into milliseconds by DateUtils.getTimeInMillis, so the
             * stored format must match what that parser expects.
             */
            public static final String START_TIME = "start_time";
            public static final String END_TIME = "end_time";
            public static final String PARAM = "param";
            public static final String ACTION = "action";
            public static final String REMARK = "remark";
    }

    public static final Uri CONTENT_APPS_URI = Uri.parse("content://" + AUTHORITY + "/apps");
    public static final Uri CONTENT_APP_URI = Uri.parse("content://" + AUTHORITY + "/app");
    public static final Uri CONTENT_APP_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/app_insert");
    public static final Uri CONTENT_APP_DELETE_URI = Uri.parse("content://" + AUTHORITY + "/app_delete");
    public static final Uri CONTENT_APP_UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/app_update");

}
