/*
 * Serves the three EPG tables to the rest of the app as a ContentProvider keyed by Uri paths. A
 * static UriMatcher maps each path to one of fifteen codes, and query, getType, insert and delete
 * switch on that code to choose the table and the operation. List paths read a table, or on delete
 * empty it and reset its id counter; the insert paths add a row and the delete paths remove rows
 * by selection. Successful inserts and every matched delete notify observers of their Uri.
 * delOrderForTimeout is a separate sweep over the order table that removes rows whose start time
 * has passed.
 */
package tv.huan.epg.live.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.huan.epg.live.utils.Log;

/**
 * MIME：是一种文本传送的标准，包含了文本，图像，声音，影像等等格式
 * === vnd.android.cursor.item 证明是一个单行的MIME类型。
 * === vnd.android.cursor.dir证明是一个多行记录的纯文本
 * === 自定义 MIME 类型、自定义的 MIME 类型的 Content provider 将使用一个类似于 vnd.android.cursor.item/vnd.example.note(content provider) 或 vnd.android.cursor.dir/vnd.example.note(content provider) 的 MIME 类型格式。 URI = content://tv.huan.epg.order.providers.epgdbprovider/orders
 */
public class EPGDBProvider extends ContentProvider {
    public static final String TAG = EPGDBProvider.class.getSimpleName();
    /**
     * Each table has five codes: list, single row by id, insert, delete and update. query handles
     * only the list codes, and getType handles the list and single-row codes. insert handles the
     * insert codes, while delete handles the delete codes plus the list codes.
     */
    public static final int ORDERS = 1;
    public static final int ORDER = 2;
    public static final int ORDER_INSERT = 3;
    public static final int ORDER_DELETE = 4;
    public static final int ORDER_UPDATE = 5;
    public static final int ATTENTS = 6;
    public static final int ATTENT = 7;
    public static final int ATTENT_INSERT = 8;
    public static final int ATTENT_DELETE = 9;
    public static final int ATTENT_UPDATE = 10;
    public static final int FAVORITES = 11;
    public static final int FAVORITE = 12;
    public static final int FAVORITE_INSERT = 13;
    public static final int FAVORITE_DELETE = 14;
    public static final int FAVORITE_UPDATE = 15;
    /**UriMatcher
     * 该类会将Uri转换为一个可识别的整型值，用于SWITCH语句
     * 调用本类的addURI（）方法来识别指定的Uri对象,并将其返回为一个识别号
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        /*addUri方法用于将给定的Uri 和 一个 识别整型值 进行关联*/
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","orders",ORDERS);
        // # matches a numeric segment, so order/12 yields ORDER. Only getType handles the
        // single-row codes, so query or delete on such a Uri throws IllegalArgumentException.
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","order/#",ORDER);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","order_insert",ORDER_INSERT);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","order_delete",ORDER_DELETE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","order_update",ORDER_UPDATE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","attents",ATTENTS);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","attent/#",ATTENT);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","attent_insert", ATTENT_INSERT);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","attent_delete",ATTENT_DELETE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","attent_update", ATTENT_UPDATE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","favorites",FAVORITES);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","favorite/#",FAVORITE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","favorite_insert",FAVORITE_INSERT);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","favorite_delete",FAVORITE_DELETE);
        uriMatcher.addURI("tv.huan.epg.order.providers.epgdbprovider","favorite_update",FAVORITE_UPDATE);
    }
    /**
     * Assigned in onCreate, which Android runs before this provider answers any query, insert or
     * delete.
     */
    EPGDBHelper epgDBHelper;

    @Override
    public boolean onCreate() {
        epgDBHelper = EPGDBHelper.getIntance(getContext());
        Log.e(TAG,"OnCreate epgDBHelper :"+epgDBHelper);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = epgDBHelper.getReadableDatabase();
        // Projection, selection, arguments and sort order pass straight to SQLite, so callers
        // write plain SQL fragments with ? placeholders.
        switch (uriMatcher.match(uri)){
            case ORDERS:
                cursor = db.query(EPGDBHelper.TABLE.ORDER,projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case FAVORITES:
                cursor = db.query(EPGDBHelper.TABLE.FAVORITE,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ATTENTS:
                cursor = db.query(EPGDBHelper.TABLE.ATTENT,projection,selection,selectionArgs,null,null,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unkown Uri:"+uri);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String res = null;
        // List paths get a dir type and single-row paths an item type; insert, delete and update
        // paths have no type and throw.
        switch (uriMatcher.match(uri)){
            case ORDERS:
                res = "vnd.android.cursor.dir/tv.huan.epg";
                break;
            case ATTENTS:
                res = "vnd.android.cursor.dir/tv.huan.epg";
                break;
            case FAVORITES:
                res = "vnd.android.cursor.dir/tv.huan.epg";
                break;
            case ORDER:
                res = "vnd.android.cursor.item/tv.huan.epg";
                break;
            case ATTENT:
                res = "vnd.android.cursor.item/tv.huan.epg";
                break;
            case FAVORITE:
                res = "vnd.android.cursor.item/tv.huan.epg";
                break;
            default:
                throw new IllegalArgumentException("Unkown Uri:"+uri);
        }
        return res;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        // Unlike query and delete, an unmatched Uri is not an error here: the method returns null,
        // and EPGDBAPI reads null as a failed insert.
        switch (uriMatcher.match(uri)){
            case ORDER_INSERT:
                insertUri = insertValuesByTable(uri, EPGDBHelper.TABLE.ORDER,"_id",values);
                break;
            case ATTENT_INSERT:
                insertUri = insertValuesByTable(uri, EPGDBHelper.TABLE.ATTENT,"_id",values);
                break;
            case FAVORITE_INSERT:
                insertUri = insertValuesByTable(uri,EPGDBHelper.TABLE.FAVORITE,"_id",values);
                break;
            default:
                break;
        }
        return insertUri;
    }
    /**
     * Passing _id as the null-column hack lets an empty ContentValues still insert a row, because
     * NULL written to an INTEGER PRIMARY KEY takes the next id.
     */
    private Uri insertValuesByTable(Uri uri,String table,String nullColumnHack,ContentValues values){
        Uri resultUri = null;
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // which is why inserts and deletes work through it.
        SQLiteDatabase db = epgDBHelper.getReadableDatabase();
        long rowId = db.insert(table,nullColumnHack,values);
        // SQLiteDatabase.insert returns -1 on failure and AUTOINCREMENT ids start at 1, so a
        // positive id marks success. For rowId 7, the returned Uri is the insert Uri with /7
        // appended; observers are told about that Uri and parseId later reads it.
        if(rowId>0){
            /*返回所添加行的主键索引*/
            resultUri = ContentUris.withAppendedId(uri,rowId);
            getContext().getContentResolver().notifyChange(resultUri,null);
        }
        return resultUri;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int numRow = -1;
        switch (uriMatcher.match(uri)){
            // List Uris clear the whole table and ignore selection. numRow is the clear status for
            // them: 0 on success, -1 on failure.
            case ORDERS:
                numRow = clearDataByTableName(EPGDBHelper.TABLE.ORDER);
                break;
            case ORDER_DELETE:
                numRow = deleteDataBySelection(EPGDBHelper.TABLE.ORDER,selection,selectionArgs);
                break;
            case ATTENTS:
                numRow = clearDataByTableName(EPGDBHelper.TABLE.ATTENT);
                break;
            case ATTENT_DELETE:
                numRow = deleteDataBySelection(EPGDBHelper.TABLE.ATTENT,selection,selectionArgs);
                break;
            case FAVORITES:
                numRow = clearDataByTableName(EPGDBHelper.TABLE.FAVORITE);
                break;
            case FAVORITE_DELETE:
                numRow = deleteDataBySelection(EPGDBHelper.TABLE.FAVORITE,selection,selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unkown Uri:" + uri);
        }
        // Observers are notified for every matched path, even when no row was removed or a clear
        // reported -1.
        getContext().getContentResolver().notifyChange(uri,null);
        return numRow;
    }
    private int deleteDataBySelection(String table,String selection,String[] args){
        int numRow = -1;
        SQLiteDatabase db = epgDBHelper.getReadableDatabase();
        // The returned count is the number of rows SQLite removed for this selection, so a
        // selection that matches nothing returns 0.
        numRow = db.delete(table,selection,args);
        return numRow;
    }
    /**
     * DELETE FROM 'table'，DELETE 命令后面必须跟 FROM 表名或视图名
     * 只清除所有行，但并未删除其表的索引等结构
     * 表结构中的主键自增属性仍然没有清零
     * 解决方法：在 DELETE 后执行 UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'table';
     *
     * @param table
     * @return 0 成功
     */
    private int clearDataByTableName(String table) {
        // The table name is wrapped in single quotes, as in DELETE FROM 'attent_t'. Each statement
        // has its own empty catch, so an error in the DELETE does not stop the sequence reset.
        // result becomes 0 once the reset statement runs without throwing.
        int result = -1;
        SQLiteDatabase db = epgDBHelper.getReadableDatabase();
        try {
            db.execSQL(epgDBHelper.DELETE_TABLE + "'" + table + "'");
        } catch (Exception e) {
        }
        try {
            db.execSQL(epgDBHelper.SQLITE_SEQUENCE_TO_ZERO + "'" + table
                    + "'");
            result = 0;
        } catch (Exception e) {
        }
        return result;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // No table is changed for any Uri, including the update paths, and 0 rows are reported.
        return 0;
    }

    /**
     * 删除已过期的预约提醒
     */
    public void delOrderForTimeout() {
        // Works directly on the database rather than through delete, so it sends no change
        // notification to observers.
        SQLiteDatabase db = epgDBHelper.getWritableDatabase();
        Cursor cursor;
        // The pattern has to match how start_time strings are stored. parse reads them in the
        // default time zone, and a string it cannot parse only prints a stack trace, so that row
        // is kept.
        SimpleDateFormat sFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        cursor = db.query(EPGDBHelper.TABLE.ORDER, null, null,
                null, null, null, "_id asc");
        int idColumn_id = cursor
                .getColumnIndex("_id");
        int sTimeColumn = cursor
                .getColumnIndex("start_time");
        Date nowDate = new Date();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String order_id = cursor.getString(idColumn_id);
            String order_start_time = cursor.getString(sTimeColumn);
            try {
                Date order_start_date = sFormat
                        .parse(order_start_time);
                // before(nowDate) is true for any start strictly earlier than now, so a program
                // that has started counts as expired even if it has not ended.
                if (order_start_date.before(nowDate)) {// 已经过期
                    // _id comes from the row just read and is the primary key, so the statement
                    // removes that single row while the cursor moves on to the next one.
                    String sql = "DELETE FROM order_t WHERE _id="
                            + order_id;
                    db.execSQL(sql);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
    }
}
