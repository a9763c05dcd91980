/*
 * Reads a whole text file in the given charset line by line and ends every line, the last one
 * included, with a newline; any IOException, including an unknown charset, gives null.
 */
package tv.huan.app.service.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

	/**
	 * 读取文本文件，失败时返回 null
	 */
	public static StringBuilder readFile(String path, String charset) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
			for (String line; (line = reader.readLine()) != null; ) {
				sb.append(line).append("\n");
			}
			return sb;
		} catch (IOException e) {
			return null;
		} finally {
			// A failure to close is ignored and does not change the result.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
