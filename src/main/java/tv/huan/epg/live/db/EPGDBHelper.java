/*
 * Opens the local SQLite file that holds the three tables behind the content provider: ordered
 * programs, favorite channels and followed programs. A single shared instance comes from
 * getIntance. The first time the database is opened, onCreate runs the three CREATE statements.
 * The two SQL prefixes declared here are finished with a quoted table name by the provider when it
 * empties a table.
 */
package tv.huan.epg.live.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EPGDBHelper extends SQLiteOpenHelper {

    public static final String TAG = EPGDBHelper.class.getSimpleName();
    /**
     * Each table's AUTOINCREMENT _id makes SQLite record the last id used in SQLITE_SEQUENCE,
     * which is the row SQLITE_SEQUENCE_TO_ZERO resets. The DATETIME defaults apply only when an
     * insert leaves the column out entirely.
     */
    private static final String CREATE_ORDER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE.ORDER +
            "("+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "wiki_id TEXT,"
            + "wiki_cover TEXT,"
            + "channel_code TEXT,"
            + "channel_name TEXT,"
            + "program_name TEXT,"
            + "start_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
            + "end_time DATETIME DEFAULT CURRENT_TIMESTAMP)";
    private static final String CREATE_FAVORITE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE.FAVORITE
            +"("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "channel_name TEXT,"
            + "channel_code TEXT,"
            + "channel_logo TEXT)";
    private static final String CREATE_ATTENT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            +TABLE.ATTENT
            +"("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "wiki_id TEXT,"
            + "channel_code TEXT,"
            + "program_name TEXT,"
            + "start_time DATETIME DEFAULT CURRENT_TIMESTAMP)";

    private static final String DB_NAME = "epg.db";
    /**
     * onUpgrade runs only when this number is raised above the version stored in the file, and its
     * body is empty, so raising it leaves existing tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static EPGDBHelper mInstance = null;

    /**
     * 采用单例模式返回数据库的唯一工具类对象
     * */
    static synchronized EPGDBHelper getIntance(Context context){
        // The context is used only on the first call; later calls receive the same helper,
        // whatever context they pass.
        if(mInstance == null){
            mInstance = new EPGDBHelper(context);
        }
        return mInstance;
    }
    private EPGDBHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }
    public interface TABLE{
        public static final String ORDER = "order_t";
        public static final String FAVORITE = "favorite_t";
        public static final String ATTENT = "attent_t";
    }
    public final String DELETE_TABLE = "DELETE FROM ";//清空表数据
    /**
     * The provider appends a quoted table name, as in WHERE name = 'order_t'. With seq at 0 and
     * the table empty, the next AUTOINCREMENT id is 1.
     */
    public final String SQLITE_SEQUENCE_TO_ZERO = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = ";//设置表自增主键从0开始
    @Override
    /**
     * 创建收藏表、关注表和预约表
     * */
    public void onCreate(SQLiteDatabase db) {
        try{
            // Each CREATE runs in its own try, so an error on one table is printed and the other
            // two are still created.
            db.execSQL(CREATE_FAVORITE_TABLE_SQL);
        }catch (SQLException sqe){
            sqe.printStackTrace();
        }
        try{
            db.execSQL(CREATE_ATTENT_TABLE_SQL);
        }catch (SQLException sqe){
            sqe.printStackTrace();
        }
        try{
            db.execSQL(CREATE_ORDER_TABLE_SQL);
        }catch (SQLException sqe){
            sqe.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
