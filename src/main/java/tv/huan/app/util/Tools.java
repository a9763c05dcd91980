/*
 * Text-layout helpers that fit a string to a pixel width measured with a Paint, plus a lookup of
 * the top running task's package. formatTextOfTextView breaks overflowing text into lines, caps
 * them at maxLine and ends the last one with an ellipsis; autoSplit wraps by width alone, and
 * ToDBC remaps a fixed band of characters. All methods are static and share only the log tag.
 */
package tv.huan.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import java.util.List;

public class Tools {

	private static String tag = "Tools";

	/**
	 * 文本格式化
	 */
	public static String formatTextOfTextView(String content,
			Paint textViewPaint,int maxLine ,int textViewWidth) {

		Log.e(tag, "lineWidth="+textViewWidth);
		
		StringBuffer contentBuffer = new StringBuffer();
		int lineTem = 0;
		int leng;
		// Text that already fits on one line is returned unchanged; only overflowing text is
		// rebuilt in contentBuffer.
		if((int)textViewPaint.measureText(content) > textViewWidth){
			Log.e(tag,"measureText ++--"+textViewPaint.measureText(content));
			int startIndex = 0;
			int size = content.length();
			Log.e(tag,"size--"+size);
			for (int i = 1; i < size && lineTem < maxLine; i++) {
				if(content.charAt(i) == '\n'){
					lineTem++;
					contentBuffer.append(content,startIndex,i);
					startIndex = i;
					continue;
				}
				
				// Width of characters startIndex to i-1; the end index is exclusive.
				leng = (int)textViewPaint.measureText(content,startIndex , i);
				Log.e(tag,"leng--"+leng);
				
				// 允许最大行数循环换行
				
				if (leng >= textViewWidth) {
					lineTem++;
					Log.e(tag, "startIndex--"+startIndex);
					// 当达到允许最大行时退出
					if (lineTem == maxLine) {
						// On the last allowed line, three characters are dropped before the break
						// point to make room for the ellipsis.
						contentBuffer.append(content,startIndex,(i-3)).append("...");
						break;
					}
					Log.e(tag, "追加换行符--"+String.valueOf(content.charAt(i-1)));
					contentBuffer.append(content,startIndex,i-1).append("\n");
					// 回退一个字符，使其成为下一行的首字符
					i--;
					startIndex = i;
				}else if((i+1)==size && lineTem<maxLine){
					Log.e(tag, "i+1==size");
					contentBuffer.append(content,startIndex,size);
					break;
				}
				
			}
			Log.e(tag, "string---"+contentBuffer.toString());
			content = contentBuffer.toString();
		}else{
			Log.e(tag,"measureText--"+textViewPaint.measureText(content));
		}

		return content;
	}
	private static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Value 12288 becomes 32, and values from 65281 to 65374 are shifted down by 65248, so
			// 65281 becomes 33; all other characters pass through.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	private static String autoSplit(String content, Paint p, int width) {
		/** 换行后的结果 */
		StringBuffer result = new StringBuffer();
		
		int length = content.length();
		/** 文本的总宽度 */
		float textheight = p.measureText(content);
		if (textheight <= width) {
			return content;
		}
		int end = 1, start = 0;
		int lineTemp = 0;
		for (; start < length;) {
			if (p.measureText(content, start, end) > width) {
				result.append(content, start, end);
				result.append("\n");
				start = end;
				lineTemp++;
			}
			if (end == length) {
				result.append(content, start, end);
				break;
			}
			if (content.charAt(end) == '\n') {
				lineTemp++;
				result.append(content, start, end);
				start = end;
			} 
			end += 1;
		}
		content = result.toString();
		return content;
	}

	/**
	 * 最上层任务的包名，没有时返回 null
	 */
	public static String getRunningTasksTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getPackageName();
	}
}
