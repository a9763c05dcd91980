/*
 * Reads a wallpaper index and manages the set of favorite channels through an external content
 * provider. Reads use ContentResolver.query on the getFavoriteChannels path, and each row becomes
 * a Channel object. Writes use ContentResolver.call with the setChannelFavorite method and a
 * Bundle holding a channel code and a flag. Besides the lazily created singleton and the static
 * URI strings there is no shared state, and each favorite check re-queries the whole list. Public
 * methods turn failures into return values: -1 for ints, null for the list and false for the
 * check.
 */
package tv.huan.epg.live.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Vector;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;

public class TCLDBAPI {
    public final static String TAG = TCLDBAPI.class.getSimpleName();

    /**
     * Column names requested from the favorites cursor; getAllFavoriteChannelList looks up column
     * indices by these names, so they must match what the provider returns.
     */
    public static final String CHANNEL_NAME = "channelName";

    public static final String CHANNEL_HUAN_CODE = "channelHuanCode";

    public static final String CHANNEL_MEMO = "channelMemoNames";

    public static final String CHANNEL_TYPE = "channelType";


    public static final String CHANNEL_LOGO_URI = "channelLogoUri";


    private static TCLDBAPI mInstance = null;

    /**
     * Lazily creates one shared instance; synchronized so two threads calling at once do not both
     * construct it.
     */
    public static synchronized TCLDBAPI getInstance() {
        if (mInstance == null) {
            mInstance = new TCLDBAPI();
        }
        return mInstance;
    }

    /**
     * GET_FAVOR_CHANNELS_CONTENT_URI is built from this once, at class initialization, so
     * reassigning CONTENT_URI later does not change the favorites URI.
     */
    public static  String CONTENT_URI = "content://com.ralsadex.ui6.data.database.UiContentProvider";
    public static  String GET_FAVOR_CHANNELS_CONTENT_URI = CONTENT_URI + "/" + "getFavoriteChannels";

    /**
     * Asks the provider to run its getWallpaperIndex method and reads wallPaperIndex from the
     * reply, defaulting to 0 when the key is absent. Returns -1 when there is no resolver or
     * anything throws, including a null reply reaching getInt. So -1 means failure, while 0 may
     * mean index 0 or a missing key.
     */
    public int getWallpaperIndex() {
        int resId = 0;
        int res = -1;
        ContentResolver resolver;
        try {
            resolver = App.getContext().getContentResolver();
            if (resolver != null) {
                Uri uri = Uri.parse(CONTENT_URI);
                Bundle result = null;
                String methodName = "getWallpaperIndex";
                result = resolver.call(uri, methodName, null, null);
                resId = result.getInt("wallPaperIndex", 0);
                res = resId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    /**
     * Fetches the full favorites list on every call and scans it for an equal code. For example,
     * with favorites A, B and C, code B matches at i=1 and the loop stops. A null code, a failed
     * query (null list) or an empty list give false.
     */
    public boolean isFavoriteInTCLByCode(String channelcode) {
        Log.e(TAG, "isFavoriteChannelByCode channelcode =" + channelcode);
        boolean result = false;

        if (channelcode == null) {
            result = false;
        } else {
            Vector<Channel> listChannel = getAllFavoriteChannelList();
            if (listChannel != null && !listChannel.isEmpty()) {
                int size = listChannel.size();
                for (int i = 0; i < size; i++) {
                    if (channelcode.equals(listChannel.get(i).getCode())) {
                        result = true;
                        break;
                    }
                }
                Log.e(TAG, "isFavoriteChannelByCode size =" + size + " result :" + result);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Logs the row count and the first row's values by position (0 to 4, in projection order),
     * then closes the cursor. It has no try/catch, so an exception from the provider propagates to
     * the caller.
     */
    private void getAllFavoriteChannel() {

        Log.e(TAG, "getAllFavoriteChannel");
        String[] columns = new String[] {
                CHANNEL_NAME, CHANNEL_HUAN_CODE, CHANNEL_MEMO, CHANNEL_TYPE, CHANNEL_LOGO_URI
        };
        Cursor mCursor = App.getContext().getContentResolver().query(Uri.parse(GET_FAVOR_CHANNELS_CONTENT_URI),
                columns, null, null, null);

        if (mCursor != null) {
            Log.e(TAG, "getAllFavoriteChannel size is " + mCursor.getCount());
            if (mCursor.moveToFirst()) {
                Log.e(TAG,
                        "first channel information: name " + mCursor.getString(0) + " channelCode " + mCursor.getString(1)
                                + " channelMemo " + mCursor.getString(2) + " channelType " + mCursor.getString(3) + " channelLogo "
                                + mCursor.getShort(4));
            }
        }
        if (mCursor != null) {
            mCursor.close();
        } else {
            Log.e(TAG, "getAllFavoriteChannel cursor is null!!!");
        }
    }

    public Vector<Channel> getAllFavoriteChannelList() {

        // Stays an empty Vector when the provider has no favorites, but becomes null when anything
        // throws, such as a null cursor reaching getColumnIndex. Callers must therefore tell null
        // apart from empty.
        Vector<Channel> listChannel = new Vector<Channel>();
        Cursor mCursor = null;
        try {
            Log.e(TAG, "queryFavoriteData ");
            // 先查询所有的收藏数据，然后在遍历出收藏的channel
            String[] columns = new String[] {
                    CHANNEL_NAME, CHANNEL_HUAN_CODE, CHANNEL_MEMO, CHANNEL_TYPE, CHANNEL_LOGO_URI
            };
            // query
            mCursor = App.getContext().getContentResolver().query(Uri.parse(GET_FAVOR_CHANNELS_CONTENT_URI),
                    columns, null, null, null);

            int nameColNum = mCursor.getColumnIndex(CHANNEL_NAME);
            int codeColNum = mCursor.getColumnIndex(CHANNEL_HUAN_CODE);
            int logoUrlColNum = mCursor.getColumnIndex(CHANNEL_LOGO_URI);
            int memoColNum = mCursor.getColumnIndex(CHANNEL_MEMO);
            int typeColNum = mCursor.getColumnIndex(CHANNEL_TYPE);

            // On an empty cursor moveToFirst leaves it past the end, so isAfterLast is true and
            // the loop reads nothing.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String code = mCursor.getString(codeColNum);
                String name = mCursor.getString(nameColNum);
                String logoUrl = mCursor.getString(logoUrlColNum);
                String memo = mCursor.getString(memoColNum);
                String type = mCursor.getString(typeColNum);
                Channel channel = new Channel();
                channel.setCode(code);
                channel.setName(name);
                channel.setLogo(logoUrl);
                channel.setType(type);
                channel.setMemo(memo);
                listChannel.add(channel);
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (Exception e) {
            // The null check is needed because the query itself may have thrown before a cursor
            // existed.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            listChannel = null;
        }
        return listChannel;
    }

    /**
     * Returns the provider's result value, or -1 if setFavor throws, for example on a null reply
     * Bundle.
     */
    public int insertFavoriteChannelByCode(String channelcode) {
        int result = -1;
        try {
            result = setFavor(channelcode, true);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Same path as insert but with isFavor false.
     */
    public int deleteFavoriteChannelByCode(String channelcode) {

        int result = -1;
        try {
            result = setFavor(channelcode, false);

        } catch (Exception e) {

            e.printStackTrace();
            result = -1;

        }
        return result;
    }

    /**
     * Sends the literal code deleteAll with isFavor false; an exception is swallowed without
     * logging and -1 is returned.
     */
    public int clearAllFavoriteChannel() {
        int result = -1;
        try {
            result = setFavor("deleteAll", false);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Puts channelCode and isFavor in a Bundle and invokes the provider's setChannelFavorite
     * method through ContentResolver.call. The result key defaults to 0 if absent. It does not
     * catch, so each public caller wraps it.
     */
    private int setFavor(String channelCode, boolean isFavor) {
        int res = -1;

        Uri uri = Uri.parse(CONTENT_URI);
        String methodMame = "setChannelFavorite";
        Bundle parameters = new Bundle();
        parameters.putString("channelCode", channelCode);
        parameters.putBoolean("isFavor", isFavor);
        Bundle result = App.getContext().getContentResolver().call(uri, methodMame, null, parameters);
        res = result.getInt("result", 0);
        Log.e(TAG, "setFavor channelCode " + channelCode + " isFavor " + isFavor + " res" + res);
        return res;
    }

    /**
     * Returns true only when the query gives a non-null cursor with at least one row; a null
     * cursor or a RuntimeException gives false. The cursor is closed before returning.
     */
    private boolean isExistedBySelection(Uri cont, String[] project, String selection, String[] selectionArgs) {
        boolean isExisted = false;
        try {
            Cursor cursor = App.getContext().getContentResolver().query(cont, null, selection, selectionArgs, null);
            if (cursor == null) {
                isExisted = false;
            } else {
                Log.e(TAG, "in isExistedBySelection count = " + cursor.getCount());

                if (cursor.getCount() > 0) {
                    isExisted = true;
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            isExisted = false;
            e.printStackTrace();
        }
        return isExisted;
    }
}
