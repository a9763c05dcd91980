/*
 * Turns each received broadcast into a command for ACRService. The received action is copied onto
 * an explicit service intent as the "action" extra, together with the extras that action carries:
 * package and receiver names, channel code, channel name with doAction, or message. The stop
 * action stops the service and returns. Every other action, unrecognized ones included, ends in
 * startService.
 */
package tv.huan.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.huan.epg.live.utils.Log;

public class ACRBroadcastReceiver extends BroadcastReceiver {
	
	public static final String TAG = ACRBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		String acrion = intent.getAction();
		Log.e("acrion ="+acrion);

		Intent acrIntetn = new Intent();
		acrIntetn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		acrIntetn.setClass(context, ACRService.class);
		
		String channelCode;
		String channelName;
		int doAction;

		// The action string goes in as an extra because the service intent is explicit and, except
		// for the exit case, carries no action of its own.
		acrIntetn.putExtra("action", acrion);
		
		// Start and boot need no extras, so they reach startService with only the action extra.
		if("tv.huan.app.STARTACR".equals(acrion) || Intent.ACTION_BOOT_COMPLETED.equals(acrion)){
			
		} else if("tv.huan.app.STOPACR".equals(acrion)){
			// Stopping uses the same explicit component intent; returning skips the startService
			// at the end.
			context.stopService(acrIntetn);
			return;
		} else if("acr.service.request_showwing".equals(acrion)){
			
			String packageString = intent.getStringExtra("packeage");
			String mainReceiver = intent.getStringExtra("mainReceiver");
			Log.e("package=" + packageString + " mainReceiver=" + mainReceiver);
			acrIntetn.putExtra("packeage", packageString);
			acrIntetn.putExtra("mainReceiver", mainReceiver);
		} else if("tv.huan.app.CURRENT_EXIT_ACTION".equals(acrion)){
			// Only this case also sets the intent's own action, besides the extra.
			acrIntetn.setAction("tv.huan.app.CURRENT_EXIT_ACTION");
		} else if("tv.huan.app.CURRENT_CODE_CHANNEL".equals(acrion) 
				|| "tv.huan.app.NO_CURRENT_CODE_CHANNEL".equals(acrion)
				|| "tv.huan.app.QUERY_ACR_BY_CHANNEL".equals(acrion)
				|| "tv.huan.app.PROGRAM_INTERACTIVE".equals(acrion)
				|| "tv.huan.app.CHANGE_CHANNEL_CODE".equals(acrion)){
			channelCode = intent.getStringExtra("channelCode");
			acrIntetn.putExtra("channelCode", channelCode);
			Log.e("channelCode=" + channelCode);
		} else if("tv.huan.app.CHANGE_CHANNEL_NAME".equals(acrion)
				|| "tv.huan.app.CURRENT_NAME_CHANNEL".equals(acrion)) {
			
			channelName = intent.getStringExtra("channelName");
			// -1 stands in when the sender gave no doAction extra.
			doAction = intent.getIntExtra("doAction", -1);
			acrIntetn.putExtra("doAction", doAction);
			acrIntetn.putExtra("channelName", channelName);
			Log.e("channelName=" + channelName + " doAction");
		} else if("tv.huan.app.UPDATE_MESSAGE".equals(acrion)){
			acrIntetn.putExtra("message", intent.getStringExtra("message"));
		} else if("tv.huan.app.EVENT_CLOSE_ALL_APP".equals(acrion)){
			
		}
		
		context.startService(acrIntetn);

	}

}
