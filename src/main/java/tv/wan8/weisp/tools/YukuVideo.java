/*
 * Builds playback URLs for a remote video service from a video id. getUrl fetches the raw playlist
 * JSON. parseJsonData turns the first entry of that JSON into per-format lists of segment URLs and
 * fills the shared timeHashMap with the matching durations, which getTimeHashMap exposes
 * afterwards. getM3U8 formats a single playlist URL on its own. Read getTimeHashMap after
 * parseJsonData, because each parse that gets past the header clears and refills the map.
 */
package tv.wan8.weisp.tools;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.wan8.weisp.net.HttpConn;

public class YukuVideo {
	public static final String TAG = YukuVideo.class.getSimpleName();
	private static String PLAYLIST_URL = "http://v.youku.com/player/getPlayList/VideoIDS/%s/timezone/+08/version/5/source/video";
	private static String VideoUrl = "http://f.youku.com/player/getFlvPath/sid/%s/st/%s/fileid/%s?K=%s";
	private static String M3U8 = "http://v.youku.com/player/getM3U8/vid/%s/type/%s/v.m3u8";
	HashMap<String, List<String>> timeHashMap;
	private final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/27.0.1453.93 Safari/537.36";

	public YukuVideo() {
		this.timeHashMap = new HashMap<String, List<String>>();
	}

	/**
	 * The type falls back to "hd2" when it is null, empty or anything other than hd2, mp4 or flv;
	 * for example, getM3U8(id, "3gp") builds an hd2 URL.
	 */
	public static String getM3U8(String id, String type) {
		if ("".equals(type) || type == null) {
			type = "hd2";
		}
		if (!"hd2".equals(type) && !"mp4".equals(type) && !"flv".equals(type)) {
			type = "hd2";
		}
		String url = String.format(M3U8, id, type);
		return url;
	}

	public String getUrl(String id) {

		String s = null;
		String url = PLAYLIST_URL.replace("%s", id);
		HttpConn conn = new HttpConn();
		try {
			// On a socket timeout s stays null, so the caller receives null rather than an
			// exception.
			s = conn.httppost(url, null);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return s;
	}

	public HashMap<String, List<String>> getTimeHashMap() {
		return timeHashMap;
	}

	/**
	 * Reads only data[0]. For each of hd2, mp4 and flv it builds one URL and one duration (in
	 * milliseconds, as text) per segment; a type the data lacks gets no entry. A JSONException
	 * stops parsing and returns whatever was built so far.
	 */
	public HashMap<String, List<String>> parseJsonData(String jsonStr) {
		HashMap<String, List<String>> sourceMap = new HashMap<String, List<String>>();
		List<String> urlList = null;
		List<String> timeList = null;
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			JSONArray jsonA = jsonRoot.getJSONArray("data");
			JSONObject jsonObject = (JSONObject) jsonA.get(0);
			int seed = jsonObject.getInt("seed");
			JSONObject jStreamFileIds = jsonObject
					.getJSONObject("streamfileids");
			String[] type = { "hd2", "mp4", "flv" };
			// The clear happens only after data[0], seed and streamfileids have parsed, so a JSON
			// failure before this point leaves the previous parse's durations in place.
			timeHashMap.clear();
			for (int j = 0; j < type.length; j++) {
				if (jStreamFileIds.has(type[j])) {
					JSONObject jsonObjSegs = jsonObject.getJSONObject("segs");
					String fileId = jStreamFileIds.getString(type[j]);
					JSONArray jsonArray = jsonObjSegs.getJSONArray(type[j]);
					String stream_type;
					// hd2 and flv segments are both requested with stream type "flv"; only mp4
					// uses "mp4".
					if (!"mp4".equals(type[j])) {
						stream_type = "flv";
					} else {
						stream_type = "mp4";
					}
					// sid and the decoded file id are computed once per format and shared by all
					// of that format's segments.
					String sid = this.getSid();
					String fileid = getFileId(fileId, seed);
					int len = jsonArray.length();
					urlList = new ArrayList<String>(len);
					timeList = new ArrayList<String>(len);
					for (int i = 0; i < len; i++) {

						JSONObject jtemp = (JSONObject) jsonArray.get(i);
						// The segment number is turned into upper-case hex, padded to two
						// characters and written over positions 8 and 9 of the decoded id; for
						// example, no = 10 gives "A", then "0A". The decoded id must therefore
						// have at least ten characters.
						String no = Integer.toHexString(jtemp.getInt("no"));
						int length = no.length();
						no = no.toUpperCase();
						if (length < 2) {
							no = "0" + no;
						}
						char[] ch = fileid.toCharArray();
						ch[8] = no.charAt(0);
						ch[9] = no.charAt(1);
						String filesid = new String(ch);
						// Appending "000" turns whole seconds into milliseconds, so "7" becomes
						// "7000".
						String time = jtemp.getString("seconds") + "000";
						String k = jtemp.getString("k");
						String vUrl = String.format(VideoUrl, sid, stream_type, filesid, k);
						Log.e(TAG, type[j] + " time =" + time);

						urlList.add(vUrl);
						timeList.add(time);
					}
					sourceMap.put(type[j], urlList);
					timeHashMap.put(type[j], timeList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sourceMap;
	}

	/**
	 * Builds the current epoch milliseconds followed by a number from 10000 to 18999; for example,
	 * time 1000 with randInt 42 gives "100010042".
	 */
	private String getSid() {
		Date date = new Date();
		long time = date.getTime();
		Random rand = new Random();
		int randInt = rand.nextInt(9000);
		String sid = time + "" + (10000 + randInt);
		return "" + sid;
	}

	/**
	 * fileId is a "*"-separated list of indices into the seed-shuffled alphabet, and each index
	 * picks one character; for example, "3*0" yields mixed[3] followed by mixed[0]. A non-numeric
	 * piece or an out-of-range index throws, and parseJsonData does not catch it.
	 */
	private String getFileId(String fileId, int seed) {
		String realId = "";
		String mixed = getMixString(seed);
		String[] ids = fileId.split("\\*");
		int len = ids.length;
		for (int i = 0; i < len; i++) {
			int idx = Integer.parseInt(ids[i]);
			realId += mixed.substring(idx, idx + 1);
		}
		return realId;
	}

	private String getKey(String key, String key2) {
		return null;
	}

	/**
	 * Produces a permutation of the source alphabet. Each step advances seed modulo 65536, scales
	 * it into the length of what remains of the alphabet, takes that character and removes it, so
	 * every character appears exactly once. This relies on a non-negative seed, which keeps the
	 * index within range.
	 */
	private String getMixString(int seed) {
		String mixed = "";
		String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ/\\:._-1234567890";
		int len = source.length();
		for (int i = 0; i < len; i++) {
			seed = (seed * 211 + 30031) % 65536;
			int index = (int) (seed / 65536.0 * source.length());
			String c = source.substring(index, index + 1);
			mixed += c;
			source = source.replace(c, "");
		}
		return mixed;
	}
}
