/*
 * Holds the views of an existing bottom bar for replay viewing: times, a progress bar, the
 * programme name and three control buttons. Nothing is inflated. The constructor finds bottom_view
 * in the activity's current layout, so the context must be an Activity whose content already holds
 * that view. Callers change the views through the getters, and setCurrentProgramText is the only
 * setter.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.huan.android.widget.ScrollForeverTextView;
import tv.wan8.weisp.R;

public class BackSeeBottomView {
 View rootView=null;
 private TextView curTime;
 private ProgressBar seekbar;
 private ScrollForeverTextView curProName;
 private TextView totaltime;
 private Context context;
 String targetChannelId;
 Button retreatquicklybtn;
 Button fastforwardbtn;
 Button pausebtn;
  
public BackSeeBottomView(Context context){
	this.context=context;
	// A context that is not an Activity throws ClassCastException. If bottom_view is not in the
	// current content, the next line throws.
	rootView=((Activity) context).findViewById(R.id.bottom_view);
	curTime= (TextView) rootView.findViewById(R.id.channel_current_time);
	// The view with id seek_img must be a ProgressBar or a subclass of it.
	seekbar= (ProgressBar) rootView.findViewById(R.id.seek_img);
	curProName=(ScrollForeverTextView) rootView.findViewById(R.id.channel_curPro);
	totaltime=(TextView) rootView.findViewById(R.id.channel_total_time);
	retreatquicklybtn=(Button) rootView.findViewById(R.id.retreatquickly_btn);
	fastforwardbtn=(Button) rootView.findViewById(R.id.fastforward_btn);
	pausebtn=(Button) rootView.findViewById(R.id.pause_btn);

}
public ScrollForeverTextView getCurrentProText(){
	return curProName;
}

public TextView getCurrentTimeText() {
	return curTime;
}

public ProgressBar getProgressbar() {
	return seekbar;
}
public TextView getTotalText() {
	return totaltime;
}

public Button getfastforwardbtn() {
	return fastforwardbtn;
}

public Button getfretreatquicklybtn() {
	return retreatquicklybtn;
}
public Button getPauseBtn() {
	return pausebtn;
}
public View getRootView() {
	return rootView;
}
/**
 * Writes to the same channel_curPro view that getCurrentProText returns.
 */
public  void setCurrentProgramText(String Program){

	curProName.setText(Program);
}

}
