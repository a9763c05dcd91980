/*
 * Starts the control service by its action string. On MENU_UP_LIVE it passes the optional channel
 * code and sets action_Ikey to true; on boot completed it starts the service with no extras. Any
 * other action is ignored.
 */
package tv.huan.epg.live.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.huan.epg.live.utils.Log;

public class IKeyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
        	Log.e("IKeyBroadcastReceiver ", "====================================== android.intent.action.MENU_UP_LIVE");
        	if(intent.getAction().equals("android.intent.action.MENU_UP_LIVE")) {
                Intent service = new Intent("tv.huan.epg.live.service.ControlService");
                String channelCode = intent.getStringExtra("channelCode");
                Log.e("in IKeyBroadcastReceiver channelCode="+channelCode);
                // The extra is added only when present, so the service sees the key missing rather
                // than mapped to null.
                if (channelCode!=null){
                	service.putExtra("channelCode", channelCode);
                }
                service.putExtra("action_Ikey", true);
                // startService needs the intent to resolve to a service that declares this action.
                context.startService(service);
        	}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent service = new Intent("tv.huan.epg.live.service.ControlService");
                context.startService(service);
            }
        }
    }
}
