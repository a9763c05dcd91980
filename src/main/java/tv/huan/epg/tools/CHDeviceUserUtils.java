/*
 * Reads device and user details from a content provider into fields and exposes them through
 * getters and setters. init must run before the getters return anything but defaults. It queries
 * the provider sorted by device id, descending, and walks the rows, choosing what to keep from
 * each row's error code, login flag and activation flag. Its boolean result tells whether usable
 * device data was taken, and fields keep their values between calls because init never clears
 * them.
 */
package tv.huan.epg.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * 读取设备数据
 */
public class CHDeviceUserUtils {
    private static CHDeviceUserUtils sysInfo;
    
    public static String TAG = CHDeviceUserUtils.class.getSimpleName();
    
    
    String devId;
    String devModel;
    /**
     * Zero means the row carries data; any other value makes init log errinfo and stop walking.
     */
    int errcode;
    String errinfo;
    String devSerial;
    String devKey;
    String devNum;
    String devMac;
    String devToken;
    /**促活码*/
    String searialcode;
    /**设备id*/
    String huanid;
    /**用户token*/
    String userToken;
    /**
     * Both flags are compared with 1; isactive is read only from rows whose islogin is not 1.
     */
    int isactive;
    int islogin;
    private static final String CHCONTENTURI = "content://com.syvovio.dmt.itv.userloginmanager.userinfo/userinfo";
    
    /**
     * Returns true if a logged-in row was read or the walk stopped on an active row; false on a
     * failed query, a null cursor or an error in the first row.
     */
    public boolean init(Context context) {
        boolean ret = false;
        Cursor mCursor;
        try {

            ContentResolver cResolver = context.getContentResolver();

            Uri CHContentUri = Uri.parse(CHCONTENTURI);

            // Any exception thrown while querying ends init at once with false.
            mCursor = cResolver.query(CHContentUri, null, null, null, "devid desc");// 通过变量，查询数据
        } catch (Exception e) {
            Log.e(TAG, "in CHDeviceUserUtils ", e);
            return ret;
        }

        if (mCursor != null) {
            try {
                while (mCursor.moveToNext()) {
                    errcode = mCursor.getInt(mCursor.getColumnIndex("errcode"));
                    // An error row stops the walk but keeps ret, so values from earlier logged-in
                    // rows still count as success.
                    if (errcode != 0) {
                        errinfo = mCursor.getString(mCursor.getColumnIndex("errinfo"));
                        Log.w(TAG, "%%%%%% errcode " + errcode + " : " + errinfo);
                        break;
                    } else {
                        islogin = mCursor.getInt(mCursor.getColumnIndex("islogin"));
                        // A row that is not logged in always ends the walk: an active one supplies
                        // only id, number and MAC, and an inactive one adds nothing.
                        if (islogin != 1) {
                            isactive = mCursor.getInt(mCursor.getColumnIndex("isactive"));
                            if (isactive == 1) {
                                devId = mCursor.getString(mCursor.getColumnIndex("devId"));
                                // The number is prefixed, so a stored 1234 becomes CH_1234, and a
                                // null column gives CH_null.
                                devNum = "CH_" + mCursor.getString(mCursor.getColumnIndex("devNum"));
                                devMac = mCursor.getString(mCursor.getColumnIndex("devMac"));
                                // Here huanid is built from the MAC, e.g. CH_ plus
                                // 00:11:22:33:44:55, rather than read from its own column.
                                huanid = "CH_" + devMac;
                                ret = true;
                            } else {
                                Log.w(TAG, "%%%%% islogin && isactive = 0 ");
                            }
                            break;
                        } else {
                            // Logged-in rows fill every field except devKey and do not break, so
                            // with several such rows the last one read wins.
                            devId = mCursor.getString(mCursor.getColumnIndex("devId"));
                            devModel = mCursor.getString(mCursor.getColumnIndex("devModel"));
                            devSerial = mCursor.getString(mCursor.getColumnIndex("devSerial"));
                            devNum = "CH_" + mCursor.getString(mCursor.getColumnIndex("devNum"));
                            devMac = mCursor.getString(mCursor.getColumnIndex("devMac"));
                            devToken = mCursor.getString(mCursor.getColumnIndex("devToken"));
                            searialcode = mCursor.getString(mCursor.getColumnIndex("searialCode"));
                            huanid = mCursor.getString(mCursor.getColumnIndex("huanid"));
                            Log.w(TAG, "%%%% huanid " + huanid + " : " + huanid);
                            userToken = mCursor.getString(mCursor.getColumnIndex("userToken"));
                            ret = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on every path, because exceptions inside the walk are caught above.
            mCursor.close();
        }

        Log.i(TAG, "%%%%%% Device info errcode=" + errcode + ",devid=" + devId + ",devModel=" + devModel
                    + ",devNum: " + devNum);

        return ret;
    }
    
    /**
     * Getters return what the last init stored; setters change only this object, never the
     * provider.
     */
    public int getErrcode() {
        return errcode;
    }
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
    public String getErrinfo() {
        return errinfo;
    }
    public void setErrinfo(String errinfo) {
        this.errinfo = errinfo;
    }
    public int getIsactive() {
        return isactive;
    }
    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }
    public int getIslogin() {
        return islogin;
    }
    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }
    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public String getDevModel() {
        return devModel;
    }
    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }
    public String getDevSerial() {
        return devSerial;
    }
    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }
    public String getDevKey() {
        return devKey;
    }
    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }
    public String getDevNum() {
        return devNum;
    }
    public void setDevNum(String devNum) {
        this.devNum = devNum;
    }
    public String getDevMac() {
        return devMac;
    }
    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }
    public String getDevToken() {
        return devToken;
    }
    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }
    public String getSearialcode() {
        return searialcode;
    }
    public void setSearialcode(String searialcode) {
        this.searialcode = searialcode;
    }
    public String getHuanid() {
        return huanid;
    }
    public void setHuanid(String huanid) {
        this.huanid = huanid;
    }
    public String getUserToken() {
        return userToken;
    }
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
    
    
}
