/*
 * Serves the app_t table through URIs under one authority, and uriMatcher routes each path to a
 * fixed operation. The apps path lists or clears the table, app runs a filtered query, app_insert
 * adds a row and app_delete deletes by selection. All operations share the database of the helper
 * singleton set up in onCreate. Inserts and deletes send change notifications on the resolver.
 */
package tv.huan.app.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import tv.huan.epg.live.utils.Log;

public class AMDBProvider extends ContentProvider {
	public static final String TAG = AMDBProvider.class.getSimpleName() ;
	private  AMDBHelper amDBHelper ;
	
	public static final int APPS = 1;
	public static final int APP = 2;
	public static final int APP_INSERT = 3;
	public static final int APP_DELETE = 4;
	public static final int APP_UPDATE = 5;
	
	/**
	 * The app_update code is registered, but update returns 0 for every URI and getType knows only
	 * apps and app.
	 */
	public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH) ;
	static{
		uriMatcher.addURI("tv.huan.app.tcl.providers.appdbprovider", "apps", AMDBProvider.APPS);
		uriMatcher.addURI("tv.huan.app.tcl.providers.appdbprovider", "app", AMDBProvider.APP);
		uriMatcher.addURI("tv.huan.app.tcl.providers.appdbprovider", "app_insert", AMDBProvider.APP_INSERT);
		uriMatcher.addURI("tv.huan.app.tcl.providers.appdbprovider", "app_delete", AMDBProvider.APP_DELETE);
		uriMatcher.addURI("tv.huan.app.tcl.providers.appdbprovider", "app_update", AMDBProvider.APP_UPDATE);
	}
	
	@Override
	public boolean onCreate() {
		// getInstance keeps the first Context, so this is the same helper object that other
		// getInstance callers in the process get.
		amDBHelper = AMDBHelper.getInstance(getContext()) ;
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		SQLiteDatabase db = amDBHelper.getReadableDatabase() ;
		Cursor cursor = null ;
		
		Log.e("AMDBPrider query uri :"+uri);
		int match = uriMatcher.match(uri) ;
		switch (match) {
		case APPS:
			// The apps path ignores projection, selection and arguments and returns all columns of
			// all rows; neither branch applies sortOrder.
			cursor = db.query("app_t", null, null, null, null, null, null) ;
			break;
		case APP:
			cursor = db.query("app_t", projection, selection, selectionArgs, null, null, null) ;
			break;
		// Any other URI, including app_insert and app_delete, throws IllegalArgumentException.
		default:
			throw new IllegalArgumentException("Unkown Uri:" + uri) ;
		}
		return cursor ;
	}
	
	@Override
	public String getType(Uri uri) {
		String type = "" ;
		int match = uriMatcher.match(uri) ;
		Log.e("AMDBPrider getType uri :"+uri);
		switch (match) {
		case APPS:
			type = "vnd.android.cursor.dir/tv.huan.acr" ;
			break;
		case APP:
			type = "vnd.android.cursor.item/tv.huan.acr" ;
			break;
		default:
			throw new IllegalArgumentException("getType Unkown Uri:" + uri) ;
		}
		return type ;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = uriMatcher.match(uri) ;
		switch(match){
		case APP_INSERT:
			uri = insertValuesByTable(uri,"app_t", null, values) ;
			break;
		// An insert on apps stores nothing and hands back null, as a failed insert does.
		case APPS:
			uri = null ;
			break ;
		default:
			throw new IllegalArgumentException("insert Unkown Uri:" + uri) ;
		}
		return uri ;
	}

	/**
	 * Each row goes through insert(), so any URI other than app_insert or apps throws and ends the
	 * transaction without commit. The count returned is the number of rows stored.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Log.e("uri =" + uri);
		int numValues = 0;
		int numStored = 0;
		// insert uses the same helper database, which the helper hands back as one cached object,
		// so every row joins this transaction and is committed together.
		SQLiteDatabase db = amDBHelper.getReadableDatabase() ;
		db.beginTransaction();
		try {    
		    numValues = values.length;    
		    for (int i = 0; i < numValues; i++) {    
		        if (insert(uri, values[i]) != null) {
		            numStored++;
		        }
		    }    
		    db.setTransactionSuccessful();    
		} finally {    
		    db.endTransaction();    
		}
		Log.e("uri =" + uri + " numValues :"+ numValues);
		return numStored ;  
	}
	
	/**
	 * db.insert returns -1 on failure, so only a positive row id yields a URI: the request URI
	 * with the id appended, such as app_insert/7, which is also notified.
	 */
	private Uri insertValuesByTable(Uri uri, String tableName, String nullColumnHack,ContentValues contentValues){
		Uri insertUri = null ;
		SQLiteDatabase db = amDBHelper.getReadableDatabase() ;
		long insertId = db.insert(tableName, nullColumnHack, contentValues) ;
		Log.e(tableName +" insertId =" + insertId);
		if(insertId > 0){
			insertUri = ContentUris.withAppendedId(uri, insertId) ;
			getContext().getContentResolver().notifyChange(insertUri, null);
		}
		return insertUri ;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri) ;
		int num = -1 ;
		switch(match){
		case APP_DELETE:
			num = deleteDataBySelection("app_t", selection, selectionArgs) ;
			break;
		case APPS:
			// A delete through apps returns the clear status: 0 on success, -1 on failure.
			num = clearDataByTableName("app_t") ;
			break ;
		default:
			throw new IllegalArgumentException("Unkown Uri:"+ uri) ;
		}
		// Notifies on the request URI after either branch, even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return num;
	}
	private int deleteDataBySelection(String tableName,String selection, String[] selectionArgs){
		SQLiteDatabase db = amDBHelper.getReadableDatabase() ;
		int num = db.delete(tableName, selection, selectionArgs) ;
		Log.e("delete insertId =" + num);
		return num ;
	}
	/**
	 * Runs DELETE FROM 'app_t' and then UPDATE sqlite_sequence SET seq = 0 WHERE NAME = 'app_t',
	 * so the next insert gets _id 1. A failure of the delete is only logged, and the result is 0
	 * only when the sequence reset succeeds.
	 */
	private int clearDataByTableName(String tableName){
		int result = -1 ;
		String sql = amDBHelper.DELETE_TABLE + "'"+ tableName + "'" ;
		Log.e(sql);
		SQLiteDatabase db = amDBHelper.getWritableDatabase() ;
		try{
			db.execSQL(amDBHelper.DELETE_TABLE + "'"+ tableName + "'") ;
		}catch(Exception e){
			Log.e(amDBHelper.DELETE_TABLE + "'"+ tableName + "'") ;
		}
		
		try{
			db.execSQL(amDBHelper.SQLITE_SEQUENCE_TO_ZERO + "'"+ tableName + "'") ;
			result = 0 ;
		}catch(Exception e){
			Log.e(amDBHelper.SQLITE_SEQUENCE_TO_ZERO + "'"+ tableName + "'") ;
		}
		
		Log.e("clearDataByTableName insertId =" + tableName);
		return result ;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		return 0;
	}

}
