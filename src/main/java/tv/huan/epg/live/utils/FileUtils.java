/*
 * Finds or creates a "source" directory under the app's private files directory and answers
 * questions about cache files there by their modification time. getCacheFile builds on
 * getCachePath, so a null path carries through to its result. afterHourFile and theSameDayFile
 * hand the time arithmetic and day formatting to DateUtils.
 */
package tv.huan.epg.live.utils;

import android.content.Context;

import java.io.File;
import java.util.Date;

public class FileUtils {
	
	/**
	 * 获取缓存保存路径，不可读写时返回null
	 * @param context
	 * @return
	 */
	public static String getCachePath(Context context) {
	    // The trailing separator lets getCacheFile append a bare file name.
	    String filePath = context.getFilesDir().getAbsolutePath()+File.separator+"source"+File.separator;	
	    File file = new File(filePath);
	    if(!file.exists()){
	        // The mkdirs result is ignored; a failure shows up in the read and write checks below.
	        file.mkdirs();
	    }
	    if(file.canWrite() && file.canRead()) {
	        
	    } else {
	        try {
	            // Tries owner-only permissions; any exception is printed and swallowed, and the
	            // checks below decide the result.
	            file.setReadable(true, true);
	            file.setWritable(true, true);
	            file.setExecutable(true, true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    // Only a directory that is both readable and writable yields a path; both other branches
	    // return null.
	    if (file.canRead() && file.canWrite()) {
		    Log.e("66666666666", "@@@@@@@ write="+file.canWrite()+" read="+file.canRead());
	    } else if (!file.canRead()) {
	        filePath = null;
	    } else {
	        filePath = null;
	    }
		return filePath;
	}
	
	/**
	 * 删除文件
	 * @return
	 */
	public static boolean clearFile (String clearFile) {
		boolean flg = false;
        File file = new File(clearFile);
        if (file.exists()) {
            // False when the file is absent or the delete fails.
            flg = file.delete();
        }
        return flg;
	}
	
	/**
	 * 获取文件路径
	 * @param context
	 */
	public static String getCacheFile(Context context, String cacheFile) {
		String filePath = getCachePath(context);
		if (filePath != null) {
		    // With no usable directory this returns null, never a bare file name.
		    filePath += cacheFile;
		}
		return filePath;
	}
	
	/**
	 * 文件生成后，一定时间内有效
	 * @param savePath
	 * @return
	 */
	public static boolean afterHourFile(String savePath, int hour) {
	    boolean flg = false;
	    File file = new File(savePath);
	    if (file.exists()) {
	        Date saveDate = new Date(file.lastModified());
	        Date nowDate = new Date();
	        // A file modified at 10:00 with hour 2 stays valid until 12:00; at exactly 12:00 the
	        // strict comparison returns false.
	        saveDate = DateUtils.addTime(saveDate, 0, 0, 0, hour, 0, 0);
            if (nowDate.getTime() < saveDate.getTime()) {
                flg = true;
            }
	    }
	    return flg;
	}
	
	/**
	 * 判断文件是否为当天修改
	 * @param filePath
	 * @return
	 */
	public static boolean theSameDayFile(String filePath) {
	    boolean flg = false;
	    File file = new File(filePath);
	    if (file.exists()) {
	        // Both times are compared as formatted strings, so what counts as the same day depends
	        // on what DateUtils.formatDate prints.
	        String fileDate = DateUtils.formatDate(new Date(file.lastModified()));
	        String nowDate = DateUtils.formatDate(new Date());
	        if (nowDate.equals(fileDate)) {
	            flg = true;
	        }
	    }
	    return flg;
	}

}
