/*
 * Constants shared with a content provider for an app table: its authority, the content URIs for
 * listing, single-item, insert, delete and update access, the table name and the column names.
 * Callers build provider calls and column values from these fields. The class holds no state and
 * has no methods.
 */
package tv.huan.app.db;

import android.net.Uri;

public class AMDBS {

    /**
     * Each URI below repeats this authority as literal text rather than reading this field, so
     * changing the authority means editing all five URI strings to match.
     */
    public static final String AUTHORITY = "tv.huan.app.tcl.providers.appdbprovider";

    public static final Uri CONTENT_APPS_URI = Uri
            .parse("content://tv.huan.app.tcl.providers.appdbprovider/apps");
    public static final Uri CONTENT_APP_URI = Uri
            .parse("content://tv.huan.app.tcl.providers.appdbprovider/app");
    public static final Uri CONTENT_APP_INSERT_URI = Uri
            .parse("content://tv.huan.app.tcl.providers.appdbprovider/app_insert");
    public static final Uri CONTENT_APP_DELETE_URI = Uri
            .parse("content://tv.huan.app.tcl.providers.appdbprovider/app_delete");
    public static final Uri CONTENT_APP_UPDATE_URI = Uri
            .parse("content://tv.huan.app.tcl.providers.appdbprovider/app_update");

    /**
     * Name of the one table whose columns are listed in APPColumns.
     */
    public interface TABLE {
        public static final String APP_TABLE = "app_t";
    }

    /**
     * Column names keyed by these constants; the string values, not the field names, are what the
     * table and its queries use.
     */
    public interface APPColumns {

        public static final String ACTION = "action";
        public static final String APK_DOWNLOAD_URL = "apk_download_url";
        public static final String APK_VERSION = "apk_version";
        public static final String HUANWORDS = "huanWords";
        public static final String HUSNICON = "huanIcon";
        public static final String MAINACTIVITY_NAME = "mainactivity_name";
        public static final String PACKAGE_NAME = "package_name";
        public static final String PARAM = "param";
        public static final String REMARK = "remark";


        public static final String CHANNEL_CODE = "channel_code";
        public static final String CHANNEL_NAME = "channel_name";

        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";

        /**
         * The usual Android row-id column name, which cursor adapters expect to find in a result.
         */
        public static final String _ID = "_id";
    }
}
