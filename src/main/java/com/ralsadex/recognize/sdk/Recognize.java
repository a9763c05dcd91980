/*
 * Identifies the channel shown in a screenshot by exchanging form posts with a remote HTTP
 * service. initialize posts device details to the config endpoint and keeps the parsed
 * Configuration, which supplies the capture region, user ID, attempt count and wait interval;
 * recognize refuses to run until that has succeeded. recognize checks the picture file and its
 * age, encodes a fingerprint of the configured region, then repeats a search post followed by a
 * result post until a channel other than "unknown" is named, a reply fails or the attempts run
 * out. Every request goes through httpPost, which returns the Gson-parsed reply or null.
 */
package com.ralsadex.recognize.sdk;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.recognize.sdk.fingerprint.Fingerprint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Recognize {
	private static final String 			TAG							= "Recognize";
	
	/**
	 * Message for the RecognizeException each convertToHttpFormData throws when a required field
	 * is null.
	 */
	private static final String argumentError = "Some of Configuration Parameters must be set.";
	
	/**
	 * Maximum picture age in milliseconds (30,000); recognize rejects screenshots taken longer ago
	 * than this.
	 */
	private static final long legalInterval = 30 * 1000;
	
	private Context mContext;
	
	/*
	 * URL of Fingerprint Service
	 */
	private static final String CONFIG_URL = "http://recognition.example/logoidentify-api/api/v1/logoidentify/config" ;
	private static final String SEARCH_URL = "http://recognition.example/logoidentify-api/api/v1/logoidentify/search" ;
	private static final String RESULT_URL = "http://recognition.example/logoidentify-api/api/v1/logoidentify/result" ;

	/**
	 * Form for the config post; initialize builds it with user_id null and terminal_version
	 * "sdk_1.0".
	 */
	static class ConfigurationParameters {
		private String client_type;
		private String device_id;
		private String mac;
		private String huan_id;
		private String sv;
		private String user_id;
		/**
		 * sdk_1.0
		 */
		private String terminal_version;
		
		public ConfigurationParameters(String client_type, String device_id,
				String mac, String huan_id, String sv, String user_id,
				String terminal_version) {
			this.client_type = client_type;
			this.device_id = device_id;
			this.mac = mac;
			this.huan_id = huan_id;
			this.sv = sv;
			this.user_id = user_id;
			this.terminal_version = terminal_version;
		}
		
		/**
		 * Checks the required fields before building the list, so a null among them fails without
		 * any network call. user_id is optional and omitted from the form when null, as it is when
		 * initialize builds this object.
		 */
		private List<NameValuePair> convertToHttpFormData() throws RecognizeException {
			if (client_type == null || device_id == null || mac == null || huan_id == null || sv == null || terminal_version == null) {
				throw new RecognizeException(argumentError); 
			}
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("client_type", client_type));
			params.add(new BasicNameValuePair("device_id", device_id));
			params.add(new BasicNameValuePair("mac", mac));
			params.add(new BasicNameValuePair("huan_id", huan_id));
			params.add(new BasicNameValuePair("sv", sv));
			if (user_id != null)
				params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("terminal_version", terminal_version)); 
			return params;
		}

		public String getClient_type() {
			return client_type;
		}

		public void setClient_type(String client_type) {
			this.client_type = client_type;
		}

		public String getDevice_id() {
			return device_id;
		}

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getHuan_id() {
			return huan_id;
		}

		public void setHuan_id(String huan_id) {
			this.huan_id = huan_id;
		}

		public String getSv() {
			return sv;
		}

		public void setSv(String sv) {
			this.sv = sv;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getTerminal_version() {
			return terminal_version;
		}

		public void setTerminal_version(String terminal_version) {
			this.terminal_version = terminal_version;
		}
	}
	
	/**
	 * Config reply as parsed by Gson, which matches JSON keys to these field names; a key absent
	 * from the reply leaves its field at 0 or null, and renaming a field breaks that match.
	 */
	static class Configuration{
		/*
		 * error_code
		 */
		private int error_code;
		/*
		 * User ID
		 */
		private String user_id;
		/*
		 * Screenshot Interval
		 */
		private int screenshot_interval_time;
		/*
		 * Max search retry
		 */
		private int screenshot_max_count;
		/*
		 * Capture region of the screenshot
		 */
		static class Img {
			/*
			 * X axis origin
			 */
			private int img_alignmentX;
			/*
			 * Y axis origin
			 */
			private int img_alignmentY;
			/*
			 * image width
			 */
			private int img_width;
			/*
			 * image height
			 */
			private int img_height;
			public int getImg_alignmentX() {
				return img_alignmentX;
			}
			public int getImg_alignmentY() {
				return img_alignmentY;
			}
			public int getImg_width() {
				return img_width;
			}
			public int getImg_height() {
				return img_height;
			}
		}
		/**
		 * Capture region passed to the fingerprint step; recognize reads all four values from it,
		 * so the config reply must include an img object.
		 */
		private Img img;
		
		private int auto_search;
		private int auto_search_interval_time;
		private int service_status;
		/*
		 * Audio Settings
		 */
		private int audio_detect;
		private int audio_threshold;
		private int audio_duration;
		public int getError_code() {
			return error_code;
		}
		public String getUser_id() {
			return user_id;
		}
		public int getScreenshot_interval_time() {
			return screenshot_interval_time;
		}
		public int getScreenshot_max_count() {
			return screenshot_max_count;
		}
		public Img getImg() {
			return img;
		}
		public int getAuto_search() {
			return auto_search;
		}
		public int getAuto_search_interval_time() {
			return auto_search_interval_time;
		}
		public int getService_status() {
			return service_status;
		}
		public int getAudio_detect() {
			return audio_detect;
		}
		public int getAudio_threshold() {
			return audio_threshold;
		}
		public int getAudio_duration() {
			return audio_duration;
		}
		public void setScreenshot_interval_time(int screenshot_interval_time) {
			this.screenshot_interval_time = screenshot_interval_time;
		}
		public void setScreenshot_max_count(int screenshot_max_count) {
			this.screenshot_max_count = screenshot_max_count;
		}
		public void setAuto_search(int auto_search) {
			this.auto_search = auto_search;
		}
		public void setAuto_search_interval_time(int auto_search_interval_time) {
			this.auto_search_interval_time = auto_search_interval_time;
		}
		public void setService_status(int service_status) {
			this.service_status = service_status;
		}
		public void setAudio_detect(int audio_detect) {
			this.audio_detect = audio_detect;
		}
		public void setAudio_threshold(int audio_threshold) {
			this.audio_threshold = audio_threshold;
		}
		public void setAudio_duration(int audio_duration) {
			this.audio_duration = audio_duration;
		}
		
	}
	    
	/**
	 * Form for one search post. create_times carries the picture's age in milliseconds as a
	 * decimal string: a screenshot taken 4.5 s before recognize runs is sent as "4500".
	 */
	static  class SearchParameters {
		/**
		 * Package name of the calling app
		 */
		private String app_name;
		private String inputsource_type;
		private String channel_name;
		/**
		 * User ID
		 */
		private String user_id;
		/**
		 * Screenshot fingerprint information
		 */
		private String client_fingerprint;
		/**
		 * Milliseconds elapsed since capture
		 */
		private String create_times;
		
		public SearchParameters(String app_name, String inputsource_type,
				String channel_name, String user_id, String client_fingerprint,
				String create_times) {
			this.app_name = app_name;
			this.inputsource_type = inputsource_type;
			this.channel_name = channel_name;
			this.user_id = user_id;
			this.client_fingerprint = client_fingerprint;
			this.create_times = create_times;
		}
		
		/**
		 * channel_name is the only optional field and is left out when null; recognize passes "00"
		 * for it.
		 */
		private List<NameValuePair> convertToHttpFormData() throws RecognizeException {
			if (app_name == null || inputsource_type == null || user_id == null || client_fingerprint == null || create_times == null) {
				throw new RecognizeException(argumentError); 
			}
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("app_name", app_name));
			params.add(new BasicNameValuePair("inputsource_type", inputsource_type));
			if (channel_name != null)
				params.add(new BasicNameValuePair("channel_name", channel_name));
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("client_fingerprint", client_fingerprint));
			params.add(new BasicNameValuePair("create_times", create_times)); 
			return params;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getInputsource_type() {
			return inputsource_type;
		}

		public void setInputsource_type(String inputsource_type) {
			this.inputsource_type = inputsource_type;
		}

		public String getChannel_name() {
			return channel_name;
		}

		public void setChannel_name(String channel_name) {
			this.channel_name = channel_name;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getClient_fingerprint() {
			return client_fingerprint;
		}

		public void setClient_fingerprint(String client_fingerprint) {
			this.client_fingerprint = client_fingerprint;
		}

		public String getCreate_times() {
			return create_times;
		}

		public void setCreate_times(String create_times) {
			this.create_times = create_times;
		}
	}
	
	/**
	 * Search reply; recognize passes message_id and client_fingerprint straight into the following
	 * result post.
	 */
	static class SearchResult {
		private int error_code;
		/**
		 * Request ID
		 */
		private String message_id;
		/**
		 * Fingerprint ID
		 */
		private String client_fingerprint;
		
		public int getError_code() {
			return error_code;
		}
		public String getMessage_id() {
			return message_id;
		}
		public String getClient_fingerprint() {
			return client_fingerprint;
		}
		
	}

	/**
	 * Form for the result post; recognize fills it from the search reply, the configured user ID
	 * and the method "name".
	 */
	static class ResultParameters {
		private String message_id;
		private String client_fingerprint;
		private String user_id;
		private String method;
		
		public ResultParameters(String message_id, String client_fingerprint,
				String user_id, String method) {
			this.message_id = message_id;
			this.client_fingerprint = client_fingerprint;
			this.user_id = user_id;
			this.method = method;
		}
		
		/**
		 * All four fields are required; any null throws before the request.
		 */
		private List<NameValuePair> convertToHttpFormData() throws RecognizeException {
			if (message_id == null || client_fingerprint == null || user_id == null || method == null) {
				throw new RecognizeException(argumentError); 
			}
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("message_id", message_id));
			params.add(new BasicNameValuePair("client_fingerprint", client_fingerprint));
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("method", method)); 
			return params;
		}
	}
	
	/**
	 * Result reply; recognize returns channel_name unless it equals "unknown" ignoring case, in
	 * which case it tries again.
	 */
	static class ResultResult {
		
		private int error_code;
		/**
		 * Channel Name
		 */
		private String channel_name;
		/**
		 * Channel Code
		 */
		private String channel_code;
		/**
		 * Channel Memo
		 */
		private String channel_memo;
		/**
		 * Time Difference
		 */
		private int time_diff;
		
		public int getError_code() {
			return error_code;
		}
		public String getChannel_name() {
			return channel_name;
		}
		public String getChannel_code() {
			return channel_code;
		}
		public String getChannel_memo() {
			return channel_memo;
		}
		public int getTime_diff() {
			return time_diff;
		}
		
		
	}
	
	/**
	 * http Post 
	 * @param <T>
	 * @param url
	 * @param params
	 * @param t
	 * @return
	 */
    private static <T> T httpPost(String url, List<NameValuePair> params, Class<T> t) {
    	// A new client is made for each call and closed below. The method returns null whenever
    	// the request fails, the status is outside 200 to 299, the reply has no body, or the body
    	// is not valid JSON for t; callers treat null as failure.
    	AndroidHttpClient httpclient = AndroidHttpClient.newInstance(null);  
        HttpPost httppost = new HttpPost(url);  
        UrlEncodedFormEntity entity;
        String responseString = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
			httppost.setEntity(entity);  
			
			try {
				//Request Log
				Log.d(TAG, "RequestLine=" + httppost.getRequestLine() + "\nform data=" + params.toString());
				
				HttpResponse response;
				response = httpclient.execute(httppost);
				//Response Log
	            Log.d(TAG,"StatusLine="+response.getStatusLine());
	            int status = response.getStatusLine().getStatusCode();
	            // Only a 2xx status reads the body; any other status leaves responseString null.
	            if (status >= 200 && status < 300) {
	            	HttpEntity resEntity = response.getEntity();  
		            if (resEntity != null) { 
		            	responseString = EntityUtils.toString(resEntity);
		            }
	            } 
	            
			} finally {
				// Closing in finally releases the client even when execute throws; the IOException
				// is then caught below.
				httpclient.close(); 
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        T returnobj = null;
        if (responseString != null) {
        	//Response Result
            Log.d(TAG, "responseString=" + responseString);
            
            try {
            	Gson gson = new Gson();
    			// Gson maps keys to fields of t by name; keys with no matching field are ignored
    			// and missing ones keep their defaults.
    			returnobj = gson.fromJson(responseString, t);
    		} catch (JsonSyntaxException e) {
    			e.printStackTrace();
    		}
        }
        
        return returnobj;
    }
    
    /**
     * Configuration Interface
     * @param configParams
     * @return
     * @throws RecognizeException 
     */
    Configuration getConfiguration(ConfigurationParameters configParams) throws RecognizeException {    	
    	// Throws RecognizeException for missing fields before the post; a failed post instead
    	// yields null.
    	List<NameValuePair> params = configParams.convertToHttpFormData();
    	return httpPost(CONFIG_URL, params, Configuration.class);
    }
    
	/**
	 * The context is used only to supply the package name sent as app_name in each search.
	 */
	public Recognize(Context context) {
		mContext = context;
	}
	
	/**
	 * Set by initialize and null until a config reply has been parsed; a later failed initialize
	 * sets it back to null, which blocks recognize again.
	 */
	private Configuration mConfig;
	public boolean initialize(String client_type, String device_id,
				String mac, String huan_id, String sv) throws RecognizeException {
		// The config post runs on the calling thread and blocks until the reply or an I/O failure.
		mConfig  = getConfiguration(new ConfigurationParameters(client_type, device_id, mac, huan_id, sv, null, "sdk_1.0"));
		return mConfig != null ;
	}
	
	public boolean isInitialized() {
		return mConfig != null;
	}
	
	/**
	 * Package-private like result: both return null on a failed post and throw only for missing
	 * fields.
	 */
	SearchResult search(SearchParameters searchParams) throws RecognizeException{
		List<NameValuePair> params = searchParams.convertToHttpFormData();
    	return httpPost(SEARCH_URL, params, SearchResult.class);
	}
	
	ResultResult result(ResultParameters ResultParas) throws RecognizeException{
		List<NameValuePair> params = ResultParas.convertToHttpFormData();
    	return httpPost(RESULT_URL, params, ResultResult.class);
	}
	
	boolean validatePic(String picPath) throws FileNotFoundException
	{
		// A null, empty or nonexistent path throws FileNotFoundException; otherwise the method
		// always returns true.
		if(picPath == null || "".equalsIgnoreCase(picPath) || !new File(picPath).exists())
		{
			throw new FileNotFoundException(picPath);
		}
        return true;
	}
	
	/**
	 * Screenshot picture recognition
	 * @param inputsource_type
	 * @param picPath
	 * @param timestamp
	 * @return null: null，unknow：unknown，other:channel_name.
	 * @throws FileNotFoundException 
	 * @throws RecognizeException 
	 */
	public String recognize(String inputsource_type, String picPath, long timestamp) throws FileNotFoundException, RecognizeException {
		if (mConfig == null) {
			throw new RecognizeException("Must call Recognize#initialize() first.");
		}
		
		/*
		 * Validate Screenshot
		 */
		validatePic(picPath);
		
		// Age of the picture in milliseconds. With now at 100,000 and timestamp 95,500 the age is
		// 4,500 and passes; a timestamp of 60,000 gives 40,000, over the 30,000 limit, and throws.
		// A timestamp later than now gives a negative age, which passes the check.
		long diffTimestamp = System.currentTimeMillis() - timestamp;
	
		if (timestamp < 0 || diffTimestamp > legalInterval )
			throw new RecognizeException("Picture must be captured in last " + legalInterval / 1000 + "s.");
		
		String fingerprint;
		try {
			// The fingerprint covers only the configured capture region and is Base64-encoded in
			// the URL-safe alphabet without padding before going into the form.
			fingerprint = Base64.encodeToString(
					Fingerprint.getInstance().generate(
						picPath,
						mConfig.getImg().getImg_alignmentX(),
						mConfig.getImg().getImg_alignmentY(),
						mConfig.getImg().getImg_width(),
						mConfig.getImg().getImg_height()),
					Base64.NO_PADDING | Base64.URL_SAFE);
			
		} catch (RecognizeException e) {
			throw e;
		}

		// This placeholder is sent as channel_name on every search.
		String fakeChannel_name = "00";
		/*
		 * init search param
		 */
		SearchParameters sparams = new SearchParameters(
				mContext.getPackageName(), 
				inputsource_type,
				fakeChannel_name,
				mConfig.getUser_id(),
				fingerprint,
				Long.toString(diffTimestamp));
			
		
		// Stays null when a reply fails or reports an error, and also when screenshot_max_count is
		// 0 or less, since the loop then never runs.
		String return_channel_name = null;//default
		for(int i = 0;i < mConfig.getScreenshot_max_count();i++) {
			/*
			 * Search 
			 */
	    	SearchResult sResult = search(sparams);
	    	// A null reply or an error code that ErrorCode.ErrorCode1 maps to a string ends the
	    	// attempts, and recognize returns null.
	    	if(sResult == null || ErrorCode.ErrorCode1.getErrorString(sResult.getError_code()) != null){
	    		break;
	    	}
						
			/*
			 * Query result
			 */
	    	ResultResult rResult = result(new ResultParameters(sResult.getMessage_id(),sResult.getClient_fingerprint(),mConfig.getUser_id(),"name"));
	    	if(rResult == null || ErrorCode.ErrorCode1.getErrorString(rResult.getError_code()) != null){
	    		break;
	    	}else{
	    		/*
	    		 * channel name
	    		 */
	    		if(!"unknown".equalsIgnoreCase(rResult.getChannel_name())){
	    			return_channel_name = rResult.getChannel_name();
	    			break;
	    		}else{
	    			// On the last attempt an "unknown" answer yields "unknow". With
	    			// screenshot_max_count 3, attempts 0 and 1 wait and retry and attempt 2
	    			// returns.
	    			if(i == (mConfig.getScreenshot_max_count() - 1)){
	    				return_channel_name = "unknow";
	    				break;
	    			}
	    			/*
	    			 * Waiting Interval 
	    			 */
	    			try {
		        		// screenshot_interval_time is in seconds: a value of 2 waits 2,000 ms
		        		// before the next search.
		        		Thread.sleep(mConfig.getScreenshot_interval_time()*1000);
	        		} catch (InterruptedException e) {
	        			// Restores the interrupt flag for the caller and stops, returning null.
	        			Thread.currentThread().interrupt();
	        			break;
	        		}
	    		}
	    		
	    	}
		}
		
		return return_channel_name;
	}
	    
}
