/*
 * Wraps a content provider's app table behind one shared instance. ActionBean objects become
 * ContentValues rows for insert, and rows are deleted by channel code and start time or cleared
 * all at once. Cursor rows are read back into beans. haveProgramInteractiveByCode chains a
 * time-window query, a full list read and an installed-package check. Failures are mostly caught
 * and reported as -1, false, or a null or partial list rather than being thrown.
 */
package tv.huan.app.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.Vector;

import tv.huan.app.service.ActionBean;
import tv.huan.app.service.ActionManager;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;

public class AMDBAPI {
	public static final String TAG = AMDBAPI.class.getSimpleName() ;
	Context mContext ;
	private static AMDBAPI mInstance = null ;
	
	private AMDBAPI(Context c){
		if(c == null ){
			throw new IllegalStateException("first init AMDBAPI the Context is null") ;
		}
		this.mContext = c ;
		
	}
	/**
	 * Lazy singleton: only the first call's Context is kept and later arguments are ignored, so
	 * the null check throws only on that first call.
	 */
	public static synchronized AMDBAPI getInstance(Context c){
		if(mInstance == null){
			mInstance = new AMDBAPI(c) ;
		}
		return mInstance ;
	}
	/**
	 * True when the bean, or any of its action, channel code, package name or main activity name,
	 * is null; its other fields may be null.
	 */
	private boolean isEmpty(ActionBean action){
		if(action == null ||
			action.getAction() == null ||
			action.getChannelCode() == null ||
			action.getPackageName() == null ||
			action.getMainActivityName() == null
			){
				return true ;
			}
		return false ;
	}
	/**
	 * Returns -1 without calling the provider when a required field is null; otherwise returns the
	 * status from insertValuesToTable, 0 when stored and -1 when it failed.
	 */
	public int insertAppActionByValue(ActionBean action){
		int state = -1 ;
		
		if(action == null ||
			action.getAction() == null ||
			action.getChannelCode() == null ||
			action.getPackageName() == null ||
			action.getMainActivityName() == null
			){
			return state ;
		}
		ContentValues values = putContentValues(action) ;
		state = insertValuesToTable(AMDBS.CONTENT_APP_INSERT_URI, values) ;
		return state ;
	}
	/**
	 * A null URI, or one whose last segment is missing or not a number, ends as -1, either because
	 * parseId returns -1 or because its exception is swallowed.
	 */
	private int insertValuesToTable(Uri insertUri, ContentValues values){
		int state = -1 ;
		try{
			ContentResolver contentResolver =  mContext.getContentResolver() ;
			Uri uri = contentResolver.insert(insertUri, values) ;
			long rawId = ContentUris.parseId(uri) ;
			Log.i("rawId :" + rawId) ;
			if(rawId != -1){
				state = 0;
			}
		}catch (Exception e){
			
		}
		return state;
	}
	
	/**
	 * Each element is converted and inserted in its own resolver call, so a failed row does not
	 * stop the rest; required fields are not checked here, and a null element throws out of the
	 * loop.
	 */
	public int insertAppActionsByValueArray(List<ActionBean> actionList){
		if(actionList != null && actionList.size() > 0){
			int size = actionList != null && actionList.size() > 0 ? actionList.size() : 0 ;
			ContentValues[] contentArray = new ContentValues[size] ;
			for(int i = 0; i<size; i++){
				ActionBean actionBean = actionList.get(i) ;
				contentArray[i] = putContentValues(actionBean ) ;
				insertValuesToTable(AMDBS.CONTENT_APP_INSERT_URI, contentArray[i]) ;
			}
		}
		return -1 ;
	}
	/**
	 * Nullable bean fields are put as null, which stores NULL rather than the column default, so a
	 * null start time does not become CURRENT_TIMESTAMP.
	 */
	private ContentValues putContentValues(ActionBean action) {
		ContentValues values = new ContentValues() ;
		values.put("action", action.getAction());
		values.put("channel_code", action.getChannelCode());
		values.put("channel_name", action.getChannelName());
		values.put("package_name", action.getPackageName());
		values.put("mainactivity_name", action.getMainActivityName());
		values.put("start_time", action.getStartTime());
		values.put("end_time", action.getEndTime());
		values.put("apk_download_url", action.getApkDownloadUrl());
		values.put("apk_version", action.getVersion());
		values.put("param", action.getParam());
		values.put("remark", action.getRemark());
		values.put("huanWords", action.getHuanWords());
		values.put("huanIcon", action.getHuanIcon());
		return values ;
	}
	public int deleteAppActionByAction(ActionBean action){
		if(isEmpty(action)){
			return -1 ;
		}
		Log.e("deleteAppActionByAction startTime:" + action.getStartTime());
		
		// LIKE treats % and _ in either value as wildcards, and SQLite's LIKE ignores ASCII case,
		// so more than one row can match.
		String where = "channel_code like ? and start_time like ?" ;
		String[] selectionArgs = new String[]{action.getChannelCode(), action.getStartTime()} ;
		int state = deleteValuesByWhere(AMDBS.CONTENT_APP_DELETE_URI,where, selectionArgs) ;
		
		return state ;
	}
	/**
	 * Status is 0 for any count other than -1, including 0 when no row matched; an exception gives
	 * -1.
	 */
	private int deleteValuesByWhere(Uri delUri, String where, String[] selectionArgs){
		int state = -1 ;
		try{
			ContentResolver contentResolver =  mContext.getContentResolver() ;
			int numRow = contentResolver.delete(delUri, where, selectionArgs) ;
			if(numRow != -1){
				state = 0;
			}
			Log.e(" in deleteValuesByWhere numRow = " + numRow) ;
		}catch (Exception e){
			state = -1 ;
		}
		return state ;
	}
	
	/**
	 * Success only means that no exception arrived here; the count returned by the resolver's
	 * delete is not examined.
	 */
	public int clearAppDataByUri(){
		int state = -1 ;
		try{
			Log.e("clearactions ");
			clearAppDataByTable(AMDBS.CONTENT_APPS_URI) ;
			state = 0;
		}catch (Exception e){
			
		}
		return state ;
	}
	/**
	 * Rethrows any failure as a plain Exception naming the URI, which clearAppDataByUri turns into
	 * -1.
	 */
	private void clearAppDataByTable(Uri clearUri) throws Exception {
		try{
			ContentResolver contentResolver =  mContext.getContentResolver() ;
			contentResolver.delete(clearUri,null, null) ;
		}catch (Exception e){
			throw new Exception("clear "+ clearUri +" fail") ;
		}
	}
	/**
	 * Returns false for a null code. Otherwise a row matching the code must have the current time
	 * inside its window. If one does, the full list is scanned, and the first bean whose code
	 * equals channelCode exactly decides the result through ActionManager.isInstalled on its
	 * package. If the list is null or empty, or has no exact match, the time-window answer stands.
	 */
	public boolean haveProgramInteractiveByCode(String channelCode){
		Log.e(" channelcode =" + channelCode) ;
		boolean flg = false ;
		if(channelCode != null){
			String selection = "channel_code like ?" ;
			String[] selectionArgs = new String[]{channelCode} ;
			flg =  isExistedBySelection(AMDBS.CONTENT_APP_URI, selection, selectionArgs) ;
			if(flg){
				List<ActionBean> beans = getAppActionList() ;
				if(beans != null && beans.size() > 0){
					for(int i = 0; i< beans.size(); ++i){
						ActionBean bean = beans.get(i) ;
						String beanCode = bean.getChannelCode() ;
						if(channelCode.equals(beanCode)){
							flg = ActionManager.isInstalled(mContext,bean.getPackageName()) ;
							break ;
						}
					}
				}
			}
		}
		return flg ;
	}

	/**
	 * True when any matching row starts strictly before now and ends strictly after it, with both
	 * times parsed by DateUtils.getTimeInMillis. For example, start 1000 and end 2000 give true at
	 * now 1500 but false at now 2000. A null cursor or a RuntimeException gives false.
	 */
	private boolean isExistedBySelection(Uri uri, String selection, String[] selectionArgs){
		boolean isExisted = false ;
		Cursor cursor = null ;
		try{
			ContentResolver contentResolver =  mContext.getContentResolver() ;
			cursor = contentResolver.query(uri, null, selection, selectionArgs, null) ;
			if(cursor == null ){
				return false ;
			}
			Log.e("in isExistedBySelection count = " +cursor.getCount() );
			if(cursor.getCount() > 0){
				int sTimeIndex = cursor.getColumnIndex("start_time") ;
				int eTimeIndex = cursor.getColumnIndex("end_time") ;
				long nTime = System.currentTimeMillis();
				cursor.moveToFirst() ;
				while(!cursor.isAfterLast()){
					String sTime = cursor.getString(sTimeIndex) ;
					String eTime = cursor.getString(eTimeIndex) ;
					
					long sT = DateUtils.getTimeInMillis(sTime) ;
					long eT = DateUtils.getTimeInMillis(eTime) ;
					if(nTime > sT && eT > nTime){
						isExisted = true ;
						break;
					}
					cursor.moveToNext() ;
				}
			}
			cursor.close() ;  
		}catch (RuntimeException e){
			e.printStackTrace() ;
			isExisted = false ;
			if(cursor != null){
				cursor.close() ;
			}
		}
		return isExisted ;
	}
	
	/**
	 * Reads every row through the apps URI into a new Vector. A null cursor returns null, and an
	 * empty table gives an empty list. A column missing from the cursor has index -1, so getString
	 * fails; the exception is caught and the rows read before it are returned.
	 */
	public List<ActionBean> getAppActionList(){
		List<ActionBean> actionVector = new Vector<ActionBean>() ;
		Cursor cursor = null ;
		try{
			ContentResolver cResolver = mContext.getContentResolver() ;
			cursor = cResolver.query(AMDBS.CONTENT_APPS_URI, null,null,null, null) ;
			if(cursor == null ){
				return null ;
			}
			int actionIndex = cursor.getColumnIndex("action") ;
			int codeIndex = cursor.getColumnIndex("channel_code") ;
			int chNameIndex = cursor.getColumnIndex("channel_name") ;
			
			int pNameIndex = cursor.getColumnIndex("package_name") ;
			int mainActivityIndex = cursor.getColumnIndex("mainactivity_name") ;
			int sTimeIndex = cursor.getColumnIndex("start_time") ;
			int eTimeIndex = cursor.getColumnIndex("end_time") ;
			int apkDownLoadUrlIndex = cursor.getColumnIndex("apk_download_url") ;
			int apkVersionIndex = cursor.getColumnIndex("apk_version") ;
			int paramIndex = cursor.getColumnIndex("param") ;
			int remarkIndex = cursor.getColumnIndex("remark") ;
			int huanWordsI = cursor.getColumnIndex("huanWords") ;
			int huanIconI = cursor.getColumnIndex("huanIcon") ;
			
			cursor.moveToFirst() ;
			while(!cursor.isAfterLast()){
				String action = cursor.getString(actionIndex) ;
				String chCode = cursor.getString(codeIndex);
				String chName = cursor.getString(chNameIndex);
				
				String pName = cursor.getString(pNameIndex) ;
				String mainName = cursor.getString(mainActivityIndex) ;
				
				String sTime = cursor.getString(sTimeIndex);
				String eTime = cursor.getString(eTimeIndex) ;
				
				String apkUrl = cursor.getString(apkDownLoadUrlIndex) ;
				String apkVersion = cursor.getString(apkVersionIndex);
				String param = cursor.getString(paramIndex) ;
				String remark = cursor.getString(remarkIndex);
				String huanWords = cursor.getString(huanWordsI) ;
				String huanicon = cursor.getString(huanIconI);
				
				ActionBean actionBean = new ActionBean() ;
				actionBean.setAction(action);
				actionBean.setChannelCode(chCode);
				actionBean.setChannelName(chName);
				actionBean.setPackageName(pName);
				actionBean.setMainActivityName(mainName);
				actionBean.setStartTime(sTime);
				actionBean.setEndTime(eTime);
				actionBean.setApkDownloadUrl(apkUrl);
				actionBean.setVersion(apkVersion);
				actionBean.setParam(param);
				actionBean.setRemark(remark);
				actionBean.setHuanWords(huanWords);
				actionBean.setHuanIcon(huanicon);
				actionVector.add(actionBean) ;
				
				cursor.moveToNext() ;
			}
			cursor.close() ;
			
		}catch (Exception e){
			e.printStackTrace() ;
			if(cursor != null){
				cursor.close() ;
			}
		}
		Log.i("jdoe queryAppData done actionVector size :"+ actionVector.size()) ;
		return actionVector ;
	}
	
	
}
