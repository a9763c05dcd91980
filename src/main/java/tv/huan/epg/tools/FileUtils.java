/*
 * Static helpers for plain text files: the two writers stage output in a sibling file named with a
 * .tmp suffix and rename it onto the target only after the bytes are written and flushed, so the
 * target is replaced only once the whole content has been written. Both writers rely on
 * createFilePath to create the staging file and any missing parent directories. The readers check
 * for the file first and return null when it is missing. readFile returns the whole content line
 * by line, while readFileBackReader hands back an open Reader that the caller must close.
 */
package tv.huan.epg.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class FileUtils {
    /**
     * @fun 写String 到文件中：先写入 sfile.tmp，再重命名为 sfile
     * @return 成功返回true
     */
	public static boolean writeFile(String content, String sfile) {
		boolean res = false;
		FileOutputStream fos = null;
		// The content goes to sfile + ".tmp" first. For example, /data/epg/a.json is staged in
		// /data/epg/a.json.tmp.
		String sfileTmp = sfile + ".tmp";
		try {
			File fileTmp = new File(sfileTmp);
			// createFilePath also returns true when a leftover .tmp already exists; the
			// FileOutputStream opened next truncates it, so old bytes do not end up in the result.
			if (!createFilePath(sfileTmp)) {
				return res;
			}
			fos = new FileOutputStream(fileTmp);
			fos.write(content.getBytes());
			fos.flush();

			File fileDst = new File(sfile);
			// renameTo reports failure by returning false rather than throwing; false is then
			// returned and the .tmp file stays on disk.
			if (!fileTmp.renameTo(fileDst)) {
				return res;
			}
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return res;
	}
    /**
     * @fun 读取路径中的文件内容
     * @return 文件不存在返回null
     */
	public static StringBuffer readFile(String sfile){
		long time1 = System.currentTimeMillis();
		StringBuffer sb =new StringBuffer(1024);
		File file = new File(sfile);
		Log.e("TAG",sfile+" file exist is"+file.exists());
		// Null is returned only for a missing file; an existing empty file gives an empty,
		// non-null buffer.
		if(!file.exists()){
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			// Each line is appended with a single \n, so \r\n endings come back as \n and a last
			// line without a terminator gains one. For example, "a\r\nb" yields "a\nb\n".
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString).append("\n");
			}
			reader.close();
			Log.e("FileUtil","%%%%%%%%%%% in readFile time = "+(System.currentTimeMillis()-time1)+" read path="+file.toString());			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return sb;		
	}
    
	/**
	 * @fun 利用IO流写文件：先写入 sfile.tmp，再重命名为 sfile
	 * @return boolean
	 */
	public static boolean writeFileByReader(Reader io, String sfile) {
		boolean res = false;
		BufferedReader bufReader = null;
		FileOutputStream fos = null;
		String sfileTmp = sfile + ".tmp";
		try {
			File fileTmp = new File(sfileTmp);
			// An existing .tmp left by an earlier run is removed first. If it cannot be removed
			// this returns false without writing.
			if (fileTmp.exists() && !fileTmp.delete()) {
				Log.e("FileUtils", "sfile = " + sfile + " the tmp having");
				return res;
			}

			// After the delete above no .tmp exists here, so createFilePath always has to create a
			// fresh empty file.
			if (!createFilePath(sfileTmp)) {
				Log.e("FileUtils", "create File = " + sfile + " is fail");
				return res;
			}

			bufReader = new BufferedReader(io);
			fos = new FileOutputStream(fileTmp);

			String tempString = null;
			// Lines are copied one at a time with \n after each, so the copy normalizes line
			// endings the same way readFile does, and the source Reader is read to its end.
			while ((tempString = bufReader.readLine()) != null) {
				fos.write(tempString.getBytes());
				fos.write("\n".getBytes());
			}
			fos.flush();

			File fileDst = new File(sfile);
			if (!fileTmp.renameTo(fileDst)) {
				return res;
			}

			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if(bufReader != null){
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
    /**
     * @fun 返回文件的Reader
     * @return 文件不存在或打开失败返回null
     */
	public static Reader readFileBackReader(String filePath, String fileName){
		Reader bufReader = null;
		long time1 = System.currentTimeMillis();		
		// filePath and fileName are joined with no separator, so filePath must end with one.
		// "/sdcard/epg/" + "list.json" names /sdcard/epg/list.json, while "/sdcard/epg" +
		// "list.json" would name /sdcard/epglist.json.
		File file = new File(filePath+fileName);
		Log.e("TAG",filePath+fileName +" file exist is "+file.exists());		
		if(!file.exists()){
			return null;
		}
		
		try {
			// The Reader is returned open and the caller owns it. A FileNotFoundException here,
			// e.g. for a directory, leaves the result null.
			bufReader = new FileReader(file);	
           	Log.e("FileUtil","%%%%%%%%%%% in readFileBackReader time = "+(System.currentTimeMillis()-time1)+" read path="+file.toString());			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}			
		return bufReader;

	}	
	
    /**
     * @fun 用io读取文件
     * @return 文件不存在返回null,否则返回读取到的内容
     */
	public static StringBuffer readFile(String filePath, String fileName){
		long time1 = System.currentTimeMillis();
		StringBuffer sb =new StringBuffer(1024);
		// Same reading as readFile(String), with the path built by plain concatenation as in
		// readFileBackReader.
		File file = new File(filePath+fileName);
		Log.e("TAG",filePath+fileName +" file exist is"+file.exists());
		if(!file.exists()){
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString).append("\n");
			}
			reader.close();
			Log.e("FileUtil","%%%%%%%%%%% in readFile time = "+(System.currentTimeMillis()-time1)+" read path="+file.toString());			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return sb;		
	}

	/**
	 * @fun 创建文件及其父目录
	 * @param sfile 文件全路径
	 * @return boolean
	 */
	public static boolean createFilePath(String sfile) {
		boolean res = false;
		File file = new File(sfile);
		// An existing file counts as success without being touched, which lets writeFile reuse a
		// leftover .tmp.
		if (file.exists()) {
			res = true;
			return res;
		}
		// For /data/a/b.txt.tmp the parent is /data/a; mkdirs creates every missing level and
		// returns false if it cannot.
		String strparent = file.getParent();
		File fileParent = new File(strparent);
		if (!fileParent.exists()) {
			res = fileParent.mkdirs();
		} else {
			res = true;
		}

		if (!res) {
			return res;
		}

		// 创建一个新文件
		try {
			// createNewFile returns false if the file appeared after the exists check, and that is
			// reported as failure.
			res = file.createNewFile();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			res = false;
		} catch (IOException e) {
			res = false;
		}

		return res;
	}
}
