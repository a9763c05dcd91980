/*
 * Opens the app_manager.db SQLite database at version 1 and creates the single app_t table on
 * first open. The provider reaches it through one shared instance and appends a quoted table name
 * to the two SQL prefixes kept here.
 */
package tv.huan.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AMDBHelper extends SQLiteOpenHelper {
	public static final String TAG = AMDBHelper.class.getSimpleName() ;
	private static final String DB_NAME = "app_manager.db";
    private static final int DB_VERSION = 1 ;
    private static AMDBHelper mInstance = null ;
    public final String DELETE_TABLE = "DELETE FROM ";
    public final String SQLITE_SEQUENCE_TO_ZERO = "UPDATE sqlite_sequence SET seq = 0 WHERE NAME = "; //把该表的主键恢复为1。实现主键自增长
    
	/**
	 * Because _id uses AUTOINCREMENT, SQLite keeps a sqlite_sequence row for app_t; the time
	 * columns take the current UTC time only when an insert omits them.
	 */
	private static final String CREATE_APP_MANAGER_TABLE = "CREATE TABLE IF NOT EXISTS app_t" +
    		"(" +
    		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    		"action TEXT," +
    		"package_name TEXT,"+
    		"mainactivity_name TEXT,"+
    		"channel_code TEXT," +
    		"channel_name TEXT,"+
    		"param TEXT," +
    		"apk_download_url TEXT," +
    		"remark TEXT," +
    		"apk_version TEXT," +
    		"huanWords TEXT," +
    		"huanIcon TEXT," +
    		"start_time DATETIME DEFAULT CURRENT_TIMESTAMP," +
    		"end_time DATETIME DEFAULT CURRENT_TIMESTAMP" +
    		")";
    
    public AMDBHelper(Context c){
    	super(c, DB_NAME , null, DB_VERSION);
    }
    /**
     * Not synchronized; the Context from the first call is kept.
     */
    public static AMDBHelper getInstance(Context c){
    	if(mInstance == null){  
    		mInstance = new  AMDBHelper(c) ;
        }  
    	return mInstance ;
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			db.execSQL(CREATE_APP_MANAGER_TABLE) ;
		}catch (Exception e) {
			
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	

}
