/*
 * Array helpers for turning strings into display text and for null-or-empty checks.
 */
package tv.huan.epg.live.utils;

import java.util.Arrays;

public class ArrayUtils {
	
	public static String ArraysToString(String[] array){
		String tag = "";
		if(array != null && array.length>0){
			tag = Arrays.toString(array);
			// Strips the brackets and swaps every comma for " /", so {"a","b"} becomes "a / b";
			// commas inside elements are replaced too.
			tag = tag.substring(1,tag.length()-1).replaceAll(",", " /");
		}
		return tag;
	}
	
	public static boolean isEmpty(final Object[] array) {
        return array == null || array.length <= 0;
    }

}
