/*
 * Builds an integer-keyed lookup map from a text stream whose lines hold a numeric code first and
 * the value last; a null stream or unreadable input yields whatever was read, possibly an empty
 * map.
 */
package tv.huan.epg.dao.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class WeatherCodeUtil {

	/** Reads lines of the form "code ... value" into a code=value map */
    public static HashMap<Integer, String> getWeatherTypeValue(InputStream is) {
		HashMap<Integer, String> weater = new HashMap<Integer, String>();
		if (is != null) {
			BufferedReader bf = null;
			try {
				bf = new BufferedReader(new InputStreamReader(is));
				while (true) {
					String s = bf.readLine();
					if (s == null) {
						break;
					}
					// For "1 x sunny" the key is 1 and the value "sunny"; middle tokens are
					// dropped, lines with a non-numeric first token are skipped, and a repeated
					// code overwrites the earlier value.
					String[] parts = s.split(" ");
					if (parts.length >= 2) {
						try {
							String keysString = parts[0].trim();
							String value = parts[parts.length - 1].trim();
							weater.put(Integer.parseInt(keysString), value);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bf != null) {
					try {
						bf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		Log.e("WeatherCodeUtil", "weather map=" + weater);
		return weater;
	}
}
