/*
 * Lists one channel's programmes for a chosen day, giving each row a name, a start clock time and
 * a status icon. setList only stores the list and the channel code; it does not call
 * notifyDataSetChanged. In getView, a programme that starts in the future gets a reminder icon,
 * lit when the reminder database holds an order for it. A programme that has already started gets
 * a history icon, lit when the channel has a look-back URL. The row airing now shows a now-playing
 * marker instead, but only when targetWeekId is 0.
 */
package tv.huan.epg.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.utils.DateUtils;
import tv.wan8.weisp.R;

public class WeekInfoAdapter extends BaseAdapter {
	/**
	 * Day selector. Its string form is the first key of one reminder lookup, and only the value 0
	 * allows the now-playing marker.
	 */
	int targetWeekId;
	public WeekInfoAdapter(int targetWeekId){
		this.targetWeekId = targetWeekId;
	}
	List<Program> programs;
	String channelCode;
	/**
	 * Returns null for a null or empty list, or for a position past the end.
	 */
	public Program getProgram(int position){
		if (programs!=null&&!programs.isEmpty() && position < programs.size()){
			return programs.get(position);
		}
		return null;
	}
	public void setList(List<Program> programs,String channelCode){
		this.programs = programs;
		this.channelCode = channelCode;
	}
	@Override
	public int getCount() {
		return programs==null?0:programs.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ImageView ivNowPlay=null;
		TextView tvPlayName=null;
		TextView tvPlayTime=null;
		ImageView ivIcon=null;
		RelativeLayout rlLine = null;
		if (contentView == null) {
			contentView = App.getLayoutInflater().inflate(R.layout.weekinfo_item,
					null);

			ivNowPlay = (ImageView) contentView.findViewById(R.id.now_play_icon);
			tvPlayName = (TextView) contentView.findViewById(R.id.weekinfo_item_program_name);
			tvPlayTime = (TextView) contentView.findViewById(R.id.weekinfo_item_time);
			ivIcon = (ImageView) contentView.findViewById(R.id.weekinfo_item_icon_state);
			rlLine = (RelativeLayout) contentView.findViewById(R.id.item_line);

			// Each child view is cached as a keyed tag, using its own id as the key, in place of a
			// holder object.
			contentView.setTag(R.id.now_play_icon, ivNowPlay);
			contentView.setTag(R.id.weekinfo_item_program_name, tvPlayName);
			contentView.setTag(R.id.weekinfo_item_time, tvPlayTime);
			contentView.setTag(R.id.weekinfo_item_icon_state, ivIcon);
			contentView.setTag(R.id.item_line, rlLine);

		} else {

			ivNowPlay = (ImageView) contentView.getTag(R.id.now_play_icon);
			tvPlayName = (TextView) contentView.getTag(R.id.weekinfo_item_program_name);
			tvPlayTime = (TextView) contentView.getTag(R.id.weekinfo_item_time);
			ivIcon = (ImageView) contentView.getTag(R.id.weekinfo_item_icon_state);
			rlLine = (RelativeLayout) contentView.getTag(R.id.item_line);
		}
		rlLine.setVisibility(View.VISIBLE);
		Program program = programs.get(position);
		String name = program.getName();
		tvPlayName.setText(name.trim());
		String tempStartTime = program.getStart_time();
		// Shows the text after the first space of start_time, which is the clock time of a "day
		// time" string; a value with no space throws here.
		String startTime = tempStartTime.split(" ")[1];
		tvPlayTime.setText(startTime);
		// ":00" adds seconds before parsing; an unparsable value gives null and leaves the time
		// below at 0.
		Date startDate = DateUtils.parseDateTime(tempStartTime + ":00");
		Date endDate = DateUtils.parseDateTime(program.getEnd_time() + ":00");
		// A start of 0 makes the row count as already started, and an end of 0 means the
		// now-playing window can never match.
		Long startTim = 0l;
		Long endTime = 0l;
		long now = new java.util.Date().getTime();
		if (startDate != null){
			startTim =startDate.getTime();
		}
		if (endDate!=null){
			endTime = endDate.getTime();
		}
		if (startTim > now){
			
			// The first reminder lookup is keyed by day, channel, name and the raw start time.
			boolean ordered = EPGDBAPI.getInstance().isOrderedByProgram(String.valueOf(targetWeekId),channelCode, name,tempStartTime);
			if (ordered){
				ivIcon.setBackgroundResource(R.drawable.icon_remind_light);
			}else{
				ivIcon.setBackgroundResource(R.drawable.icon_remind_dark);
			}
			ivNowPlay.setVisibility(View.GONE);
			// The second lookup is keyed by wiki id and the start time with seconds; it runs last,
			// so its result decides the icon.
			if (EPGDBAPI.getInstance().isOrderedByProgram(program.getWiki_id(),channelCode, program.getName(), program.getStart_time() + ":00")) {
				ivIcon.setBackgroundResource(R.drawable.icon_remind_light);
			} else {
				ivIcon.setBackgroundResource(R.drawable.icon_remind_dark);
			}
		}else{
			
			// Past programmes get a lit history icon only when the channel has a look-back URL.
			if (ChannelManager.getInstance().containsIsLookSeeURLByChannelCode(channelCode)){
				ivIcon.setBackgroundResource(R.drawable.icon_history_light);
				ivNowPlay.setVisibility(View.GONE);
			}else{
				ivIcon.setBackgroundResource(R.drawable.icon_history_dark);
			}
			ivNowPlay.setVisibility(View.GONE);
		}
		String wiki_id = program.getWiki_id();
		// A row with no wiki id hides both the icon and the marker.
		if (wiki_id == null || "".equals(wiki_id)) {
			ivIcon.setVisibility(View.GONE);
			ivNowPlay.setVisibility(View.GONE);
		} else {
			ivIcon.setVisibility(View.VISIBLE);
		}
		// This re-shows a dark history icon for a started programme with no wiki id; a programme
		// starting exactly now is excluded because the test is strict.
		if (startTim < now&&(wiki_id == null || "".equals(wiki_id) )){
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setBackgroundResource(R.drawable.icon_history_dark);
		}
		// Both window ends are inclusive: for a programme running from 19:00 to 19:30, the marker
		// still shows at 19:30 exactly.
		if (now>=startTim && now <= endTime && targetWeekId==0){
			ivIcon.setVisibility(View.GONE);
			ivNowPlay.setVisibility(View.VISIBLE);
		}
		return contentView;
	}
}
