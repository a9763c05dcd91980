/*
 * Binds a channel list to TV list rows that show the channel number, the channel name, the current
 * program name, a favorite mark, a now-playing mark and a progress bar for the current program.
 * getView wraps each position onto the list and reuses child views stored as per-id tags. It asks
 * EPGDBAPI whether the channel is a favorite and ChannelManager for the playing channel and the
 * channel number. It then sizes the progress image from the program's start and end times against
 * the device clock. setChannels must be called before rows are requested.
 */
package tv.huan.epg.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tv.huan.app.R;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.utils.DateUtils;

/**
 * Presents the channels as an endless cyclic list. getCount reports Integer.MAX_VALUE (0 with no channels), and every
 * position is wrapped onto the channel list with modulo.
 */
public class FastChannelAdapter extends BaseAdapter {
	List<Channel> channels;
	
	/**
	 * Loaded once when the adapter is built, so every row's progress image starts this same
	 * Animation object.
	 */
	Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.left);
	
	
	public void setChannels(List<Channel> channel){
		this.channels = channel;
	}
	
	/**
	 * Wraps the position the same way getView does: with 5 channels, position 12 gives index 2.
	 */
	public Channel getChannel(int position){
		if(getAdapterSize() == 0){
			return null;
		}
		int i = position % getAdapterSize();
		if(channels != null&& !channels.isEmpty() && i < channels.size() ){
			return channels.get(i);
		} else {
			return null;
		}
	}
	
	public int getAdapterSize(){
		return (channels==null)?0:channels.size();
	}
	
	@Override
	public int getCount() {
		return getAdapterSize() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than a Channel; callers resolve the channel through
		// getChannel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getAdapterSize()==0){
			// With no channels the recycled view is handed back unchanged, which may be null.
			return convertView;
		}
		int i = position % getAdapterSize();
		
		TextView chNumber;//频道号
		TextView chName;//频道名称
		TextView curName;//当前节目名称
		ImageView mSeekBar; 
		ImageView love;
		ImageView livingImag;
		View mseekBarBack;
		if(convertView == null){
			convertView = App.getLayoutInflater().inflate(tv.wan8.weisp.R.layout.fast_channel_item, null);
			chNumber = (TextView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_item_channel_number);
			chName = (TextView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_item_channel_name);
			curName = (TextView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_cur_program_name);
			mSeekBar = (ImageView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_cur_program_schedule);
			love = (ImageView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_love);
			livingImag = (ImageView)convertView.findViewById(tv.wan8.weisp.R.id.fcv_living_add);
			mseekBarBack = convertView.findViewById(tv.wan8.weisp.R.id.fast_channel_focus);
			// Each child is stored under its own view id as the tag key, so a recycled row gets
			// its children back without another findViewById.
			convertView.setTag(tv.wan8.weisp.R.id.fcv_item_channel_number, chNumber);
			convertView.setTag(tv.wan8.weisp.R.id.fcv_item_channel_name, chName);
			convertView.setTag(tv.wan8.weisp.R.id.fcv_cur_program_name, curName);
			convertView.setTag(tv.wan8.weisp.R.id.fcv_living_add, livingImag);
			convertView.setTag(tv.wan8.weisp.R.id.fcv_cur_program_schedule, mSeekBar);
			convertView.setTag(tv.wan8.weisp.R.id.fcv_love, love);
			convertView.setTag(tv.wan8.weisp.R.id.fast_channel_focus, mseekBarBack);
		} else {
			chNumber = (TextView)convertView.getTag(tv.wan8.weisp.R.id.fcv_item_channel_number);
			chName = (TextView)convertView.getTag( tv.wan8.weisp.R.id.fcv_item_channel_name);
			curName = (TextView)convertView.getTag(tv.wan8.weisp.R.id.fcv_cur_program_name);
			mSeekBar = (ImageView)convertView.getTag(tv.wan8.weisp.R.id.fcv_cur_program_schedule);
			love = (ImageView)convertView.getTag(tv.wan8.weisp.R.id.fcv_love);
			livingImag = (ImageView)convertView.getTag(tv.wan8.weisp.R.id.fcv_living_add);
			mseekBarBack= (View) convertView.getTag(tv.wan8.weisp.R.id.fast_channel_focus);
		}
		
		mseekBarBack.setVisibility(View.VISIBLE);
		mSeekBar.setVisibility(View.VISIBLE);
		
		Channel channel = channels.get(i);
		
		if(EPGDBAPI.getInstance().isFavoriteChannelByCode(channel.getCode())){
			love.setVisibility(View.VISIBLE);
		} else{
			love.setVisibility(View.GONE);
		}
		Channel curChn = ChannelManager.getInstance().getPlaying();
		String curChnCodeString = null;
		if(curChn != null){
			curChnCodeString = curChn.getCode();
		}
		// When nothing is playing, curChnCodeString stays null, equals returns false and the live
		// mark is hidden.
		if(channel.getCode().equals(curChnCodeString)){
			livingImag.setVisibility(View.VISIBLE);
			livingImag.setBackgroundResource(tv.wan8.weisp.R.drawable.channel_living);
		}else{
			livingImag.setVisibility(View.INVISIBLE);
		}
		
		int num = ChannelManager.getInstance().getChannelNoByChannelCode(channel.getCode());
		// Zero-pads to three digits and adds a trailing space, e.g. 7 becomes "007 ".
		String numString = String.format("%03d ", num); 
		chNumber.setText(numString);
		
		chName.setText(channel.getName());
		Program program = channel.getProgram();
		if(program != null){
			curName.setText(program.getName());
			Date date = new Date();
			// Seconds are appended before parsing, so the program times are expected to arrive
			// without seconds.
			String startTimeStr = program.getStart_time()+":00";
			String endTimeStr = program.getEnd_time()+":00";
			Date startDate = DateUtils.parseDateTime(startTimeStr);
			Date endDate = DateUtils.parseDateTime(endTimeStr);
			// Measuring with UNSPECIFIED gives the image's natural width, which stands for the
			// whole program length.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mSeekBar.measure(w, h);
			int width = mSeekBar.getMeasuredWidth();
			
			ViewGroup.LayoutParams ps = mSeekBar.getLayoutParams();
			if (startDate != null && endDate != null && endDate.after(startDate)) {
				// Elapsed time over duration, scaled to the full width, with elapsed clamped at
				// zero before the start. For a 20:00 to 21:00 program at 20:15 with a full width
				// of 200, this gives 15 min × 200 / 60 min = 50 px. The product is computed in
				// long because getTime is long.
				ps.width = (int) (Math.max(date.getTime() - startDate.getTime(), 0) * width / (endDate.getTime() - startDate.getTime()));
			} else {
				// If either time fails to parse, or the end is not after the start, the bar collapses to
				// zero width.
				ps.width = 0;
			}
			mSeekBar.setLayoutParams(ps);
			mSeekBar.startAnimation(animation);
			
		}else{
			// Clears the text so a recycled row does not keep the previous channel's program name.
			curName.setText("");
		}
		
		return convertView;
	}
	private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");//时和分
}
