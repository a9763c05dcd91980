/*
 * Handles two EPG actions. The stop action hides the control service's display through
 * ControlService.hide(). The show/hide action sets a static flag and starts the control service
 * with action_Ikey set to true, as the menu key receiver does.
 */
package tv.huan.epg.live.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.huan.epg.live.service.ControlService;
import tv.huan.epg.live.utils.Log;

public class LianTongBrodcastReceiver extends BroadcastReceiver {

    /**
     * Static, so one value is shared across the whole process rather than held per receiver
     * instance.
     */
    public static boolean isLianTongStartEpg = false;//判断联通intent是否匹配播出epg

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("LianTongBrodcastReceiver","================================== LianTongBrodcastReceiver="); 
        // Reset on every broadcast, so the flag is true only when the latest one received was the
        // show/hide action.
        isLianTongStartEpg = false;
        if(intent!=null)
        {
            Log.e("LianTongBrodcastReceiver","in onReceive action=" + intent.getAction());
           // Comparing from the constant side means a null action simply matches neither branch.
           if("gaia.epg.action.STOP_SMART_EPG".equals(intent.getAction()))
           {
               ControlService.hide();
           }else if("gaia.epg.action.SHOWHIDE_SMART_EPG".equals(intent.getAction())){
               isLianTongStartEpg = true;
               Intent service = new Intent("tv.huan.epg.live.service.ControlService");
               service.putExtra("action_Ikey", true);
               context.startService(service);
           }
        }
    }

}
