/*
 * Stores, removes, clears, lists and checks three kinds of records through the app's content
 * resolver: ordered programs, favorite channels and followed (attent) programs. Each public method
 * checks its arguments and builds either ContentValues or a where clause with ? placeholders. It
 * then hands these to a private helper for that operation (insert, delete or existence check),
 * which calls the resolver with a Uri from EPGDBS and turns the outcome into 0 or -1, or into true
 * or false. The list methods copy every row of a table from a cursor into Program or Channel
 * objects. One shared ContentValues field is refilled by every insert method.
 */
package tv.huan.epg.live.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.Vector;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;

public class EPGDBAPI {
    public static final String TAG = EPGDBAPI.class.getSimpleName();
    /**
     * Created on first use by getInstance; because the getter is synchronized, two threads calling
     * it together still get a single instance.
     */
    private static EPGDBAPI mInstance = null;
    /**
     * Reused by all three insert methods, each of which creates or clears it before filling it, so
     * keys from an earlier insert never reach the next row.
     */
    private ContentValues values = null;
    public static synchronized EPGDBAPI getInstance(){
        if(mInstance == null){
            mInstance = new EPGDBAPI();
        }
        return mInstance;
    }
    /*insert*/
    public int insertOrderProgramByInfo(String id,String channel_code,String cover,String channel_name,
                                        String program_name,String start_time,String end_time){
        int result = -1;
        // Returns 0 when the row is stored and -1 otherwise; channel code, program name and start
        // time are required. A null id, cover, channel name or end time is kept as a null entry in
        // the values and stored as SQL NULL.
        if(channel_code == null || program_name == null || start_time == null){
            return -1;
        }
        if(values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }
        // Keys must be column names of the order table; SQLiteDatabase.insert reports an unknown
        // column as -1, the provider then returns null, and insertValuesToTable turns that into
        // -1.
        values.put("wiki_id",id);
        values.put("channel_code",channel_code);
        values.put("wiki_cover",cover);
        values.put("channel_name",channel_name);
        values.put("program_name",program_name);
        values.put("start_time",start_time);
        values.put("end_time",end_time);
        result = insertValuesToTable(EPGDBS.CONTENT_ORDER_INSERT_URI,values);
        return result;
    }

    /**
     * Code and name are required, and a null logo is stored as NULL. There is no duplicate check,
     * so a second call with the same code adds a second favorite row.
     */
    public int insertFavoriteChannelByCode(String code,String name,String logo){
        int result = -1;
        if(code == null || name == null){
            return -1;
        }
        if(values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }
        values.put("channel_code",code);
        values.put("channel_name",name);
        values.put("channel_logo",logo);
        result = insertValuesToTable(EPGDBS.CONTENT_FAVORITE_INSERT_URI,values);
        return result;
    }
    public int insertAttentProgramByCode(String wiki_id,String channel_code,String name,String start_time){
        int result = -1;
        // Only wiki_id is required. A null channel code, name or start time is still put as a key,
        // so it is stored as NULL rather than taking the column's CURRENT_TIMESTAMP default.
        if(wiki_id == null){
            return -1;
        }
        if(values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }
        values.put("wiki_id",wiki_id);
        values.put("channel_code",channel_code);
        values.put("program_name",name);
        values.put("start_time",start_time);
        result = insertValuesToTable(EPGDBS.CONTENT_ATTENT_INSERT_URI,values);
        return result;
    }
    /**
     * The provider returns the new row's Uri with its id appended, or null when nothing was
     * inserted. ContentUris.parseId reads the last path segment, so a Uri ending in /7 gives id 7
     * and result 0. A null Uri makes parseId throw, and the empty catch leaves result at -1.
     */
    private int insertValuesToTable(Uri insertUri,ContentValues values){
        int result = -1;
        try {
            Uri uri = App.getContext().getContentResolver().insert(insertUri,values);
            long id = ContentUris.parseId(uri);
            if(id != -1){
                result = 0;
            }
        }catch (Exception e){

        }
        return result;
    }
    /*delete*/
    public int deleteOrderProgramByInfo(String cover,String code,String channel_name,String program_name,String start_time){
        int result = -1;
        // Both parts of the key are required; if either is null the method returns -1 without
        // touching the resolver.
        if( code == null || start_time == null){
            return -1;
        }
        // A row is identified by channel code and start time, the same pair isOrderedByProgram
        // tests, so every order row with that pair is removed.
        String where = "channel_code = ? and start_time = ?";
        String[] selectionArgs = new String[]{code,start_time};
        result = deleteValuesByWhere(EPGDBS.CONTENT_ORDER_DELETE_URI, where, selectionArgs);
        return result;
    }
    public int deleteFavoriteChannelByCode(String code){
        int result = -1;
        if(code == null){
            return -1;
        }
        // Removes every favorite row with this code, so repeated inserts of one channel are all
        // removed together.
        String where = "channel_code = ?";
        String[] selectionArgs = new String[]{code};
        result = deleteValuesByWhere(EPGDBS.CONTENT_FAVORITE_DELETE_URI, where, selectionArgs);
        return result;
    }
    public int deleteAttentProgramByWikiId(String wiki_id){
        int result = -1;
        if(wiki_id == null){
            return -1;
        }
        // With no wildcard in the argument, LIKE compares the whole id. SQLite's LIKE ignores
        // ASCII case, though, and treats % or _ inside an id as wildcards, so the same match rule
        // also governs isAttentProgramByWikiId.
        String where = "wiki_id like ?";
        String[] selectionArgs = new String[]{wiki_id};
        result = deleteValuesByWhere(EPGDBS.CONTENT_ATTENT_DELETE_URI,where,selectionArgs);
        return result;
    }
    /**
     * Returns 0 when the resolver call completes with any count but -1, and -1 when it returns -1
     * or throws. A where clause that matches nothing gives a count of 0 and therefore still yields
     * 0; the count itself is only logged.
     */
    private int deleteValuesByWhere(Uri delUri,String where,String[] args){
        int result = -1;
        try{
            int numRow = App.getContext().getContentResolver().delete(delUri,where,args);
            if(numRow != -1){
                result = 0;
            }
            Log.e(TAG," in deleteValuesByWhere numRow = "+numRow);
        }catch (Exception e){
            result = -1;
        }
        return result;
    }
    /*clear*/
    public int clearOrderDataByUri(){
        // Empties the order table through clearDataByTable and returns 0 unless that call throws.
        int result = -1;
        try{
            clearDataByTable(EPGDBS.CONTENT_ORDERS_URI);
            result = 0;
        }catch (Exception e){
            result = -1;
        }
        return result;
    }
    private int clearFavoriteDataByUri(){
        // Same clear as the order variant, for the favorite table; it is private, so only this
        // class can call it.
        int result = -1;
        try{
            clearDataByTable(EPGDBS.CONTENT_FAVORITES_URI);
            result = 0;
        }catch (Exception e){
            result = -1;
        }
        return result;
    }
    public int clearAttentDataByUri(){
        // Empties the attent table; like the other two wrappers, it gives -1 only when
        // clearDataByTable throws.
        int result = -1;
        try{
            clearDataByTable(EPGDBS.CONTENT_ATTENTS_URI);
            result = 0;
        }catch (Exception e){
            result = -1;
        }
        return result;
    }
    public void clearDataByTable(Uri clearUri) throws Exception{
        try{
            // A null selection asks the provider to drop every row behind the Uri. Any failure,
            // such as the provider's IllegalArgumentException for an unmatched Uri, is rethrown as
            // a checked Exception naming the Uri, which the clear wrappers turn into -1.
            App.getContext().getContentResolver().delete(clearUri,null,null);
        }catch (Exception e){
            throw new Exception("clear "+clearUri+" fail");
        }
    }
    /*query*/

    public List<Program> getOrderedProgramList(){
        // Copies every order row into Program objects, earliest start_time first. If an exception
        // occurs, the programs read so far are returned, or an empty list if none were read.
        final Vector<Program> programVector = new Vector<Program>();

        try {
            // start_time is compared as text, and for the yyyy-MM-dd HH:mm:ss strings that the
            // provider's timeout sweep parses, text order is time order: fields run from year down
            // to second at fixed widths, so 09:30 sorts before 10:05 on the same day. A null
            // cursor throws on the next line and ends in the catch with an empty list.
            Cursor cursor = App.getContext().getContentResolver().query(EPGDBS.CONTENT_ORDERS_URI, null, null, null, "start_time ASC");
            int idColumn_id = cursor.getColumnIndex("wiki_id");
            int codeColumn = cursor.getColumnIndex("channel_code");
            int chNameColumn = cursor.getColumnIndex("channel_name");
            int pNameColumn = cursor.getColumnIndex("program_name");
            int wiki_coverColumn = cursor.getColumnIndex("wiki_cover");
            int sTimeColumn = cursor.getColumnIndex("start_time");
            int eTimeColumn = cursor.getColumnIndex("end_time");
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never runs
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                String order_id = cursor.getString(idColumn_id);
                String wiki_cover = cursor.getString(wiki_coverColumn);
                String channel_code = cursor.getString(codeColumn);
                String channel_name = cursor.getString(chNameColumn);
                String program_name = cursor.getString(pNameColumn);
                String order_start_time = cursor.getString(sTimeColumn);
                String order_end_time = cursor.getString(eTimeColumn);
                Program program = new Program();
                program.setWiki_id(order_id);
                program.setChannel_code(channel_code);
                program.setChannel_name(channel_name);
                // The ordered list keeps the program name through setName, whereas
                // getAttentProgramList uses setProgram_name.
                program.setName(program_name);
                program.setStart_time(order_start_time);
                program.setEnd_time(order_end_time);
                program.setWiki_cover(wiki_cover);
                programVector.add(program);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i(TAG,"zhangyu queryOrderData done ");
        return programVector;
    }

    public Vector<Channel> getFavoriteChannelList(){
        Vector<Channel> channelList = new Vector<>();

        try{
            // Sorting by _id returns favorites in the order they were added, because AUTOINCREMENT
            // ids only grow until a full clear resets the sequence.
            Cursor cursor = App.getContext().getContentResolver().query(EPGDBS.CONTENT_FAVORITES_URI,null,null,null,"_id ASC");
            int chNameColumn = cursor.getColumnIndex("channel_name");
            int codeColumn = cursor.getColumnIndex("channel_code");
            int logoColmun = cursor.getColumnIndex("channel_logo");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                String code = cursor.getString(codeColumn);
                String name = cursor.getString(chNameColumn);
                String logo = cursor.getString(logoColmun);
                Channel channel = new Channel();
                channel.setCode(code);
                channel.setName(name);
                channel.setLogo(logo);
                channelList.add(channel);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * Each Program built here carries only wiki_id, channel code, program name and start time,
     * which are the four columns the attent table stores besides _id.
     */
    public Vector<Program> getAttentProgramList(){
        final Vector<Program> programVector = new Vector<Program>();

        try {
            Cursor cursor = App.getContext().getContentResolver().query(EPGDBS.CONTENT_ATTENTS_URI, null, null, null, "_id ASC");
            int idColumn_id = cursor.getColumnIndex("wiki_id");
            int codeColumn = cursor.getColumnIndex("channel_code");
            int pNameColumn = cursor.getColumnIndex("program_name");
            int sTimeColumn = cursor.getColumnIndex("start_time");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                String order_id = cursor.getString(idColumn_id);
                String channel_code = cursor.getString(codeColumn);
                String program_name = cursor.getString(pNameColumn);
                String order_start_time = cursor.getString(sTimeColumn);
                Program program = new Program();
                program.setWiki_id(order_id);
                program.setChannel_code(channel_code);
                program.setProgram_name(program_name);
                program.setStart_time(order_start_time);
                programVector.add(program);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return programVector;
    }
    /*isExitedByProgram*/
    public boolean isOrderedByProgram(String id,String code,String name,String start_time){
        boolean isExisted = false;
        // Returns false without querying only when both values are null.
        if(start_time == null && code == null){
            return false;
        }else {
            /**
             * 利用开始时间和频道代码进行比对
             */
            String selection = "channel_code = ? and start_time = ?";
            // A true result means deleteOrderProgramByInfo with the same code and start time will
            // find at least one row to remove.
            String[] selectionArgs = new String[]{code,start_time};
            isExisted = isExistedBySelection(EPGDBS.CONTENT_ORDERS_URI,null,selection,selectionArgs);
        }
        return isExisted;
    }

    public boolean isFavoriteChannelByCode(String code){
        boolean isExisted = false;
        if(code==null){
            return false;
        }else {
            // Uses the same exact channel_code match as deleteFavoriteChannelByCode, so true means
            // that delete would remove at least one row.
            String selection = "channel_code = ?";
            String[] selectArgs = new String[]{code};
            isExisted = isExistedBySelection(EPGDBS.CONTENT_FAVORITES_URI,null,selection,selectArgs);
        }
        return isExisted;
    }

    public boolean isAttentProgramByWikiId(String wiki_id){
        boolean isExisted = false;
        if(wiki_id == null){
            return false;
        }else {
            // Uses the same LIKE match as deleteAttentProgramByWikiId, so the two methods agree on
            // which rows count as this wiki_id.
            String selection = "wiki_id like ?";
            String[] selectArgs = new String[]{wiki_id};
            isExisted = isExistedBySelection(EPGDBS.CONTENT_ATTENTS_URI,null,selection,selectArgs);
        }
        return isExisted;
    }
    /**
     * True when the query returns at least one row. A null cursor gives false, and so does a
     * RuntimeException from the resolver, such as the provider's IllegalArgumentException for a
     * Uri it does not read.
     */
    private boolean isExistedBySelection(Uri uri,String[] project,String selection,String[] selectionArgs){
        boolean isExisted = false;
        try{
            Cursor cursor = App.getContext().getContentResolver().query(uri,null,selection,selectionArgs,null);
            if(cursor == null){
                isExisted = false;
            }else {
                if(cursor.getCount()>0){
                    isExisted = true;
                }
                cursor.close();
            }
        }catch (RuntimeException e){
            e.printStackTrace();
            isExisted = false;
        }
        return isExisted;
    }
}
