/*
 * Checks, through a singleton, whether another app's content provider lists an entry for a TV
 * channel code whose time window is open right now. haveProgramInteractiveByCode builds a LIKE
 * selection on the channel code and hands it to isExistedBySelection. That method queries the apps
 * URI through the application context's ContentResolver, parses each row's start and end strings
 * with DateUtils, and stops at the first row whose window contains the current time.
 */
package tv.huan.epg.live.db;

import android.database.Cursor;
import android.net.Uri;

import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;

public class AMDBAPI {
    public static final String TAG = AMDBAPI.class.getSimpleName();
    private static AMDBAPI mInstance = null;

    /**
     * Synchronized so two threads calling this for the first time still share one instance.
     */
    public synchronized static AMDBAPI getInstance(){
        if (mInstance == null) {
            mInstance = new AMDBAPI();
        }
        return mInstance;
    }

    /**
     * A null code returns false without querying; the code is passed as the LIKE argument as-is,
     * with no wildcards added.
     */
    public boolean haveProgramInteractiveByCode(String channelcode) {
        boolean isExist = false;
        Log.e( " channelcode ="+ channelcode);
        if(channelcode != null){
            String selection = AMDBS.APPColumns.CHANNEL_CODE + " like ?";
            String[] selectionArgs = {channelcode};
            isExist = isExistedBySelection(AMDBS.CONTENT_APPS_URI, selection, selectionArgs);
        }
        return isExist;
    }

    private boolean isExistedBySelection(Uri uri, String selection, String[] selectionArgs) {
        Cursor c = null;
        try {
            boolean back = false;
            c = App.getContext().getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (c == null) {
                return false;
            }
            Log.e( "in isExistedBySelection count = "+c.getCount());
            if (c.getCount() > 0) {
                int sTimeIndex = c.getColumnIndex(AMDBS.APPColumns.START_TIME);
                int eTimeIndex = c.getColumnIndex(AMDBS.APPColumns.END_TIME);
                long nTime = System.currentTimeMillis();
                c.moveToFirst();

                while (!c.isAfterLast()) {

                    String sTime =  c.getString(sTimeIndex);
                    String eTime =  c.getString(eTimeIndex);
                    long sT = DateUtils.getTimeInMillis(sTime);
                    long eT = DateUtils.getTimeInMillis(eTime);

                    // Both bounds are strict: with sT=1000, eT=2000 and nTime=1000, the row does
                    // not count, while nTime=1500 does.
                    if ( nTime >sT && eT >nTime) {
                        back = true;
                        break;
                    }
                    c.moveToNext();
                }
            }
            c.close();
            return back;
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (c != null && !c.isClosed()) {
                c.close();
            }
            return false;
        }
    }
}
