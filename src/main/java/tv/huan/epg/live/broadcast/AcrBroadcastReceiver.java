/*
 * Answers a request for the current channel with the code of the playing channel, or with a
 * failure and a reason. Success requires that the channel list is loaded and that the control
 * service is in one of four view states. In every other case, including no playing channel, it
 * sends a failure message.
 */
package tv.huan.epg.live.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.service.ControlService;
import tv.huan.epg.live.utils.AcrUtil;

public class AcrBroadcastReceiver extends BroadcastReceiver {

	String tag = "AcrBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String result = null;
		if(action.equals("tv.huan.app.CURRENT_CHANNEL")){

			// The first failure reason covers a channel list that has not been loaded yet.
			if (ChannelManager.getInstance().isEmptyChannels()) {
				result = "the  channel list is not init";
				AcrUtil.answerFailChannelInfo(context, result);
			}else {
				// only these view states may report the playing channel
				if (ControlService.getViewState() == ControlService.VIEW_INIT
						|| ControlService.getViewState() == ControlService.VIEW_FAST_CHANGE_CHANNEL
						|| ControlService.getViewState() == ControlService.VIEW_WEEK_INFO
						|| ControlService.getViewState() == ControlService.VIEW_PLAYING) {
					Channel channel = ChannelManager.getInstance().getPlaying();
						if (channel != null) {
							result =  channel.getCode();
							AcrUtil.answerSuccessChannelInfo(context, result);				
						}
						// Covers a null playing channel; with a null or empty code the answer is
						// the failure "no channel".
						if (result==null||"".equals(result)){
							result = "no channel";
							AcrUtil.answerFailChannelInfo(context, result);	
						}
				}else {
					// The reason names the current view state, as reported by
					// ControlService.getState.
					result = "status is " + ControlService.getState(ControlService.getViewState()) + " Not allowed open" ;
					AcrUtil.answerFailChannelInfo(context, result);
				}
			}
		}
	}

}
