/*
 * Collects device identity and user-token values for one of three brands, chosen by the
 * productbrand code passed to the constructor. Each code runs its own loader: code 1 asks
 * SqlCommon through the ContentResolver, code 2 reads the first row of a content-provider query,
 * and code 3 copies the static values of THTF. Loaders fill the fields through private setters, so
 * after construction the object is read-only through its getters; any other code leaves every
 * field null.
 */
package tv.huan.auth;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralsadex.xian.StartandroidService.SqlCommon;

/**
 * @ClassName: HuanUserAuth 
 * @Description: 用户授权信息与设备信息
 */
public class HuanUserAuth {
	
	/**
	 * Each field stays null unless the loader for the chosen brand sets it.
	 */
	private String mDeviceNum;//设备号
	private String mDeviceId;
	private String mDidtoken;
	private String mActiveKey;
	private String mHuanToken;
	private String mDevModel;
	private String mHuanId;
	
	public HuanUserAuth(Context ctx , int productbrand, String oemcode){
		
		/**
		 * 适配厂商用户认证
		 */
		/** 适配TCL */
		if(productbrand == 1){
			getTCLDeviceAndUserInfo(ctx);
		}
		/** 适配长虹*/
		if(productbrand == 2){
			getCHDeviceAndUserInfo(ctx);
		}
		/** 适配THTF */
		if(productbrand==3){
			getTHTFDeviceAndUserInfo();
		}
		
	}
	
	
	/**
	 * @Function: getCHDeviceAndUserInfo
	 * @Description : 长虹
	 */
	private void getCHDeviceAndUserInfo(Context ctx) {
		Uri selectUri = Uri.parse("content://com.syvovio.dmt.itv.userloginmanager.userinfo/userinfo");			
		ContentResolver resolver = ctx.getContentResolver();
		// Rows are sorted by devid descending and only the first is read, so the largest device id
		// wins when several rows exist.
		Cursor cursor = resolver.query(selectUri, null, null, null, "devid desc");
		if(cursor!=null){
		   if(cursor.moveToNext()){
			   setDeviceId(cursor.getString(cursor.getColumnIndex("devId")));
			   setDeviceNum(cursor.getString(cursor.getColumnIndex("devNum")));
			   setDidToken(cursor.getString(cursor.getColumnIndex("devToken")));
			   setActiveKey(cursor.getString(cursor.getColumnIndex("devKey")));
			   setHuanToken(cursor.getString(cursor.getColumnIndex("userToken")));
			   setDevModel(cursor.getString(cursor.getColumnIndex("devModel")));
			   setHuanId(cursor.getString(cursor.getColumnIndex("huanid")));
		   }
		   // The cursor is closed whether or not a row was found.
		   cursor.close();
		}
	}

	/**
	 * @Function: getTCLDeviceAndUserInfo
	 * @Description : TCL
	 */
	private void getTCLDeviceAndUserInfo(Context ctx) {
		SqlCommon sqlcommon = new SqlCommon();
		ContentResolver resolver = ctx.getContentResolver();
		
		// Each value is set only when non-null; an exception from any call ends the sequence,
		// leaving earlier fields set and later ones null.
		try {
			String deviceid = sqlcommon.getDeviceid(resolver);
			if(deviceid!=null)
			   setDeviceId(deviceid);
			String dnum = sqlcommon.getDum(resolver);
			if(dnum!=null)
			   setDeviceNum(dnum);
			String activekey = sqlcommon.getActiveKey(resolver);
			if(activekey!=null)
			   setActiveKey(activekey);
			String didtoken = sqlcommon.getDidtoken(resolver);
			if(didtoken!=null)
			   setDidToken(didtoken);	
			String token = sqlcommon.getToken(resolver);
			if(token!=null)
			   setHuanToken(token);
			String huanid = sqlcommon.getHuanid(resolver);
			if(huanid!=null)
			   setHuanId(huanid);
			String devmodel = sqlcommon.getDeviceModel(resolver);
			if(devmodel!=null)
			   setDevModel(devmodel);
		} catch (Exception e) {
		}
	    
	}
	
	/**
	 * @Function: getTHTFDeviceAndUserInfo
	 * @Description : THTF
	 */
	private void getTHTFDeviceAndUserInfo(){
		// Reading a THTF member first triggers its static initializer, which loads the properties
		// file these getters read.
		setDeviceId(THTF.getDeviceid());
		setDeviceNum(THTF.getDnum());
		setActiveKey(THTF.getActivekey());
		setDidToken(THTF.getDidtoken());
		setDevModel(THTF.getDevicemodel());
		setHuanToken(THTF.getToken());
		setHuanId(THTF.getHuanid());
	}
	
	private void setDeviceNum(String mDeviceNum) {
		this.mDeviceNum = mDeviceNum;
	}

	private void setDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	private void setDidToken(String mDidToken) {
		this.mDidtoken = mDidToken;
	}

	private void setActiveKey(String mActiveKey) {
		this.mActiveKey = mActiveKey;
	}
	private void setHuanToken(String mHuanToken) {
		this.mHuanToken = mHuanToken;
	}
	private void setHuanId(String mHuanId) {
		this.mHuanId = mHuanId;
	}
	private void setDevModel(String mDevModel) {
		this.mDevModel = mDevModel;
	}
	public String getDeviceNum() {
		return mDeviceNum;
	}
	public String getDeviceId() {
		return mDeviceId;
	}
	public String getDidtoken() {
		return mDidtoken;
	}
	public String getActiveKey() {
		return mActiveKey;
	}
	public String getHuanToken() {
		return mHuanToken;
	}
	
	public String getHuanId() {
		return mHuanId;
	}
	public String getDevModel() {
		return mDevModel;
	}
	
}
