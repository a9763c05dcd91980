/*
 * Shows a floating panel listing one day's programs for the channel now playing, and lets the user
 * step between three days before and three days after today. show() slides the panel in and calls
 * startLoad, which sets the header text, cancels any running LoadWeekInfo and starts a new one.
 * That task reads a cached file or requests the day's programs, and its onPostExecute drops
 * results whose channel or day no longer match targetChannelId and targetWeekId. A click on a past
 * program may start a catch-up replay, and a click on a future program toggles a reservation. Key,
 * selection and click handlers restart a 15-second timer whose message calls ControlService.hide.
 */
package tv.huan.epg.live.ui;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;
import java.util.List;

import tv.huan.android.widget.ScrollForeverTextView;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.adapter.WeekInfoAdapter;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.service.ControlService;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.FileUtils;
import tv.huan.epg.live.utils.Log;
import tv.huan.epg.live.utils.Tools;
import tv.wan8.weisp.R;

/**
 * Not a View itself: it builds a view tree and window parameters that callers fetch through
 * getView and getLayoutParams, and it listens for keys, selections and clicks on its own children.
 */
public class WeekInfoView implements View.OnKeyListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	
	private static final String TAG = "Log";
	String tag = "FastChannelView";
	/**
	 * HIDE is both the message code the handler checks and the delay in milliseconds, so each
	 * sendEmptyMessageDelayed(HIDE, HIDE) posts the hide message 15 seconds later.
	 */
	int HIDE = 15000;
	boolean hadReturn = false;
	ViewGroup root;
	WindowManager.LayoutParams mParams;
	TextView weekView;
	WeekInfoAdapter mWeekInfoAdapter;
	View loadingView;
	TextView loadFailView;
	ListView programListView;
	/**
	 * oldSelectedView is the row last reported by onItemSelected; secandSelectedView is the one
	 * before it, kept by the down-key handling so its divider can be shown again.
	 */
	View oldSelectedView, secandSelectedView;
	//获取TextView;
	ScrollForeverTextView chNameView;
	String lastdate;
	/** 目前正在直播的频道ID */
 	String targetChannelId;
 	/** 目前正在直播的频道名字 */
	String targetChannelName;
	//动画
 	boolean isAnimation = false;
 	//加载周信息
	LoadWeekInfo mLoadWeekInfo;
	/** 目前正在以直播频道是星期几?值从-3到3 之间，0表示今天。 **/
 	int targetWeekId = 0;
 	
 	
	
	 FocusView mFocusView;
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * this object.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE) { // 15秒消失
				ControlService.hide();
			}
		}
	};
	
	/**
	 * Read once when the object is created, so App.getContext must already return a context at
	 * that point.
	 */
	Resources resources = App.getContext().getResources();
	
	 public WeekInfoView() {
		//获取窗口对应的宽和高
		int width = resources.getDimensionPixelOffset(R.dimen.fc_width_temp);
		int height = resources.getDimensionPixelOffset(R.dimen.fc_height);
		  int x = 0;
		  // Centres the panel vertically: with a screen 720 high and a panel 600 high, y is 60; x
		  // is 0, so with TOP|LEFT gravity it hugs the left edge.
		  int y = (App.getScreenRect().height() - height) / 2;
		// WindowManager params
		  mParams = new WindowManager.LayoutParams();
		  mParams.x = x;
		  mParams.y = y;
		  mParams.width = width;
		  mParams.height = height;
		  mParams.gravity = Gravity.TOP | Gravity.LEFT;
		  mParams.format = PixelFormat.TRANSLUCENT;
		  // TYPE_PHONE makes this a system-level window drawn above ordinary activity windows.
		  mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		  
		  // 获取周节目单控件
	    root = (ViewGroup)App.getLayoutInflater().inflate(R.layout.weekinfo_view, null);
	    //焦点框的设置
	    int pad = App.getContext().getResources().getDimensionPixelSize(R.dimen.fc_margin_left2right);
	    int bottom = App.getContext().getResources().getDimensionPixelSize(R.dimen.fc_item_margin_bottom);
	    int padRight = App.getContext().getResources().getDimensionPixelSize(R.dimen.fcv_listview_scrollbar_size);
        // Used as padding, not as a rectangle: left and top are pad, right is the scrollbar size
        // and bottom is the item bottom margin.
        Rect padRect = new Rect(pad, pad, padRight, bottom);
		mFocusView = new FocusView(App.getContext());
		root.addView(mFocusView.getFocusView());//把焦点框 显示到父类VIEw中；
		mFocusView.setOutSidePad(padRect);
        Drawable d = App.getContext().getResources().getDrawable(R.drawable.fcv_select_hightlight);
        mFocusView.setFocusBackgroundDrawable(d);
        mFocusView.setAnimationable(false);//关闭焦点框动画；
        
		// weekView
		weekView = (TextView) root.findViewById(R.id.weekinfo_week_and_channel_name);
		weekView.setOnKeyListener(this);
		
		// listview
		programListView = (ListView) root.findViewById(R.id.weekinfo_program_list);
		// loadingView
		loadingView = root.findViewById(R.id.weekinfo_loading);
		// The loading view takes focus so that BACK still reaches onKey while the list is hidden.
		loadingView.setFocusable(true);
		loadingView.setFocusableInTouchMode(true);
		loadingView.setOnKeyListener(this);
		// loadStateView
		loadFailView = (TextView) root.findViewById(R.id.weekinfo_load_fail);
		
		// targetWeekId is still 0 here, so the adapter starts on today.
		mWeekInfoAdapter = new WeekInfoAdapter(targetWeekId);
		programListView.setAdapter(mWeekInfoAdapter);
		programListView.setOnItemSelectedListener(this);
		programListView.setOnKeyListener(this);
		programListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Moves the frame to the row already selected when focus returns to the list.
					View item = programListView.getSelectedView();
					mFocusView.startFocusViewAnimation(item);
				}
				
			}
		});
		programListView.setOnItemClickListener(this);
		loadFailView.setOnKeyListener(this);
		// Starts true so that the first BACK press plays the hide animation.
		if(!isAnimation){
			isAnimation = true;
		}
		
		
		
	}
	
	
	
	/**
	 * Slides the root in from one panel width off screen over 800 ms, then loads today's list for
	 * the playing channel. With no playing channel it only hides the spinner, and the target
	 * fields keep whatever they held before.
	 */
	public void show(){
		int width = resources.getDimensionPixelOffset(R.dimen.fc_width_temp);
		     //动画
		     int beginx = -width;
		     TranslateAnimation animation = new TranslateAnimation(beginx, 0, 0, 0);     
		     animation.setDuration(800);
		     root.setAnimation(animation);
		     animation.setFillAfter(true);
		     animation.startNow();

		     
		     
		// show start to load
		Channel channel = ChannelManager.getInstance().getPlaying();
		if (channel != null) {
			targetChannelId = channel.getCode();
			//获取频道名称
			targetChannelName = channel.getName();
			// Each show resets the list to today.
			targetWeekId = 0;
			startLoad(targetWeekId);
		} else {
			// no desplay
			loadingView.setVisibility(View.INVISIBLE);

		}
		   isAnimation = true;
	}
	
	/**
	 * The header shows the channel name plus the word for today at offset 0, and otherwise the
	 * date string DateUtils builds for the offset. The previous task is cancelled before the new
	 * one starts, so normally only the newest request completes.
	 */
	private synchronized void  startLoad(int weekId) {
		String channelId = targetChannelId;
		String channelNmae =targetChannelName;
		// 设置周数
		if (weekId == 0) {
			weekView.setText(channelNmae + "   " + "今天");
		} else {
			// 设置周数
			String monthStr = DateUtils.getTimeForMothAndDay(weekId);//获取 月份
			String channelAndDate = channelNmae + "   " + monthStr;
			weekView.setText(channelAndDate);
			
		}
		
		//cancel
		cancelTask();
		// The task keeps its own channel and day so onPostExecute can compare them with the
		// current targets.
		mLoadWeekInfo = new LoadWeekInfo(channelId,weekId);
		mLoadWeekInfo.execute();
		
	}
	
	/**
	 * 获取周数据的线程
	 *
	 */
	class LoadWeekInfo extends AsyncTask<Void, Void, Void>{
		String channelId;
		int weekId;
		List<Program> weekInfoList;
		Date targetDate;
		public LoadWeekInfo(String chId, int wid) {
			channelId = chId;
			weekId = wid;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the frame, the list and the failure text, shows the spinner and moves focus to
			// the header so keys keep arriving during the load.
			mFocusView.hide();
			loadingView.setVisibility(View.VISIBLE);
			programListView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			weekView.requestFocus();
		}

		@Override
		protected Void doInBackground(Void... params) {
			//当前时间
			Date nowDate = new Date();
			//根据weekId（偏移天数）计算出对应的日期
			targetDate = DateUtils.addDate(nowDate,0,0,weekId);
			//获取关于日期的常用字符串
			String loadDate = DateUtils.formatDate(targetDate);
			//拼接当天的起止时间
			String startTime = loadDate+" 00:00:00";
			// The request covers the whole target day.
			String endTime = loadDate+" 23:59:59";
			
			//程序播放加载本地化
			String fileName = "program/" + loadDate + "_" + channelId;
			// Each date and channel pair has its own cache file.
			String savePath = FileUtils.getCacheFile(App.getContext(), fileName);
			//判断 是否为空  缓存间隔,当前时间减去修改时间,检测程序单本地化缓存文件是否大于2个小时
			boolean theAfter = FileUtils.afterHourFile(savePath, 2);
			Log.v("---theAfter-", theAfter+"");
			DataBean db = null;
			// When afterHourFile returns true, the cached file is read unless it exists with zero
			// length. Otherwise the programs are requested again, with savePath passed along.
			if(theAfter){
			   //获取本地文件（地址）
			   File file = new File(savePath);
			   //缓存文件存在但为空时重新请求
			   if(file.exists() && file.length() == 0){
					Log.v("-文件为空-");
					db = EPGAPI.getInstance().getProgramsByChannel(channelId, startTime, endTime, "","",savePath);
				}else {
					//使用本地化节目单数据
					db = EPGAPI.getInstance().getLocalProgramsByChannel(savePath);
				}
			}else {
				db = EPGAPI.getInstance().getProgramsByChannel(channelId, startTime, endTime, "","",savePath);
			}			

			// A null result leaves the list null, and onPostExecute shows that as a failure.
			if (db != null) {
				weekInfoList = db.getPrograms();
			} else {
				weekInfoList = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			weekView.setBackgroundResource(R.drawable.topbar_nomor_selector);
			// three check
			if (targetChannelId != null && targetChannelId.equals(channelId)
					&& targetWeekId == weekId) {
				if (weekInfoList == null || weekInfoList.isEmpty()) {
					// The failure text takes focus so BACK still works, and the auto-hide timer
					// starts.
					loadFailView.setVisibility(View.VISIBLE);
					loadFailView.requestFocus();
					//需要定时消失
					mhandler.sendEmptyMessageDelayed(HIDE, HIDE);
					return;
				} else {
					//默认设置Listview滚动到正在播放的节目那一行上
					long now = targetDate.getTime();
					int curPlayingIndex = 0;
					for (int i = 0; i < weekInfoList.size(); i++){
						long start = 0;
						long end = 0;
						Program program = weekInfoList.get(i);
						String startTime = program.getStart_time()+":00";
						String endTime = program.getEnd_time()+":00";
						Date startDate = Tools.getDateByString(startTime);
						Date endDate = Tools.getDateByString(endTime);
						if (startDate != null) {
							start = startDate.getTime();
						}
						if (endDate != null) {
							end = endDate.getTime();
						}
						if (now >= start && now <= end) {
							curPlayingIndex = i;
							break;
						} 
					}
					programListView.setVisibility(View.VISIBLE);
					// The list is set before setSelection so the chosen index is within range.
					mWeekInfoAdapter.setList(weekInfoList, channelId);
					programListView.setSelection(curPlayingIndex);
					mWeekInfoAdapter.notifyDataSetChanged();
					programListView.requestFocus();
					mhandler.sendEmptyMessageDelayed(HIDE, HIDE);
				}
			}
		}
	}
	
	public View getView() {
		return root;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return mParams;
	}
	/**
	 * Row whose divider the up-key handling hid; the next down key makes it visible again.
	 */
	View fourView = null;
	/**
	 * On ACTION_UP it handles BACK, LEFT, RIGHT and UP; on other actions it only adjusts row
	 * dividers for UP and DOWN. Returning false lets the list still move its selection.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.e(tag, "in onKey keycode=" + keyCode);
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				// A cancelled AsyncTask does not run onPostExecute, so a late result cannot reshow
				// the list.
				cancelTask();

				// isAnimation is cleared when the hide animation starts, so further BACK presses
				// only cancel and consume the key until show sets it again. When the animation
				// ends, ControlService is told to switch this view to its initial state.
				if (isAnimation) {
					Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.hide_weekinfo);
					root.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							isAnimation = false;
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mhandler.removeMessages(HIDE);
							Message msg = new Message();
							msg.what = ControlService.VIEW_CHANGE_EVENT;
							msg.arg1 = ControlService.VIEW_WEEK_INFO;
							msg.arg2 = ControlService.VIEW_INIT;
							ControlService.sendMessage(msg);
							
						}
					});
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Falls back to the playing channel if show found none.
				if (targetChannelId == null || "".equals(targetChannelId)) {
					Channel channel = ChannelManager.getInstance().getPlaying();
					if (channel != null) {
						targetChannelId = channel.getCode();
						//获取频道名称
						targetChannelName = channel.getName();
						targetWeekId = 0;
					} else {

						return true;
					}
				}
				mhandler.removeMessages(HIDE);
				weekView.setFocusable(true);
				targetWeekId--;
				// Wraps around the seven-day range: LEFT from -3 becomes 3, and RIGHT from 3
				// becomes -3.
				if (targetWeekId < -3) targetWeekId = 3;
				
				weekView.setBackgroundResource(R.drawable.topbar_left_selector);
				startLoad(targetWeekId);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (targetChannelId == null || "".equals(targetChannelId)) {
					Channel channel = ChannelManager.getInstance().getPlaying();
					if (channel != null) {
						targetChannelId = channel.getCode();
						//获取频道名称
						targetChannelName = channel.getName();
						targetWeekId = 0;
					} else {
						return true;
					}
				}
				
				mhandler.removeMessages(HIDE);
				weekView.setFocusable(true);
				targetWeekId++;
				if (targetWeekId > 3) targetWeekId = -3;
				
				weekView.setBackgroundResource(R.drawable.topbar_right_selector);
				startLoad(targetWeekId);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (targetChannelId == null || "".equals(targetChannelId)) {
					return true;
				}
				mhandler.removeMessages(HIDE);
				// Makes the header unfocusable and restarts the hide timer.
				weekView.setFocusable(false);
				mhandler.sendEmptyMessageDelayed(HIDE, HIDE);
				break;
			}
		}else{
			switch (keyCode) {

			// Shows the current row's divider, then hides the divider of the child two rows above
			// it when that child's index is above 0. For example, with first visible 10 and
			// selected 14, index 4 becomes 2, so child 2 (position 12) loses its divider.
			case KeyEvent.KEYCODE_DPAD_UP:
				if(oldSelectedView !=null){
					int firstPosition = programListView.getFirstVisiblePosition();
					int selected = programListView.getSelectedItemPosition();
					int index = selected - firstPosition;
					oldSelectedView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
					
					index = index - 2;
					if(index>0){
					 View view=programListView.getChildAt(index);
					 if(view != null){
						 RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_line);
						 rl.setVisibility(View.INVISIBLE);
						 fourView = view;
					 }
					
					}
				 
				}
				
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: 
				// Shows the dividers of the previous selection and of fourView again, then shifts
				// the current row into secandSelectedView and hides its divider. Both divider
				// changes on the previous and current rows are skipped when the selection is the
				// last row.
				if(oldSelectedView !=null){
					
					
					int selected = programListView.getSelectedItemPosition();
					
					if (secandSelectedView!=null && selected !=programListView.getCount()-1) {
						secandSelectedView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
						
					}
					if(fourView != null ){
						fourView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
						
					
					}
					secandSelectedView = oldSelectedView;
					
					if(selected !=programListView.getCount()-1){
						oldSelectedView.findViewById(R.id.item_line).setVisibility(View.INVISIBLE);
					}
				
					
					
				
				
				}
				break;

			}
			
		
		
		}
		return false;
	}
	
	/**
	 * Does nothing without a network. Otherwise it compares the program's start with now; both
	 * values go through parseDateTime2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断网络是否可用
		if(!HuanPlayerActivity.isNetworkAvailable(App.getContext())){ 
			return;
		
		}
		Program program = mWeekInfoAdapter.getProgram(position);
		Date date = new Date();
	    String nowTime = DateUtils.getDateTimeFormat2().format(date);//当前时间
	    Date nowDate = DateUtils.parseDateTime2(nowTime);//实际的当前的时间
	    
	    String proStartTime = program.getStart_time();
	    String proEndTime = program.getEnd_time();
	    String backseeprogram = program.getName();//获取节目名称
	    Date startDate = DateUtils.parseDateTime2(proStartTime);
	    Date endDate = DateUtils.parseDateTime2(proEndTime);
	    // An unparsable start stays 0, which is below now, so the program is treated as past.
	    long startTimeL = 0;
	    long endTimeL = 0;
	    long nowTimeL = nowDate.getTime();
	    if (startDate != null) {
			startTimeL = startDate.getTime();
		}
	    if (endDate != null) {
			endTimeL = endDate.getTime();
		}
	    
	    //如果选中的是已经过期的之前的节目,进行回看功能
		if (startTimeL < nowTimeL) {
			if (program.getWiki_id() == null || "".equals(program.getWiki_id())) {
				// 没有回看了.....
				Toast.makeText(App.getContext(), R.string.weekinfo_backsee_no_wiki, Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断频道是否允许回看,
			if (ChannelManager.getInstance().containsIsLookSeeURLByChannelCode(targetChannelId)) {
				// 设置当前频道回看状态
				long time = DateUtils.getTimestamp(proStartTime+":00");
				long endtime = DateUtils.getTimestamp(proEndTime+":00");
				long ss = endtime - time;
				// The printout treats the difference as seconds: 5400 gives MM 90, hh 1 and dd 0.
				int MM = (int) ss / 60;
				int hh = (int)(ss) / 3600;
				int dd = hh / 24;
				System.out.println("共"+dd+"天 准确时间是："+hh+" 小时 "+MM+" 分钟"+ss+" 秒 共计："+ss *1000 +" 毫秒");
				String stime = String.valueOf(time);
				String end = String.valueOf(endtime);
			   // Start and end timestamps are passed as decimal strings together with the program
			   // name.
			   ChannelManager.getInstance().selectLookBack(targetChannelId,stime,end, backseeprogram);
			   //回看次数统计
				MobclickAgent.onEvent(App.getContext(), "clickbacksee_times");
			   //回看结束
			    mhandler.removeMessages(HIDE);
			    ControlService.hideFV();
			   return;
			   }
		 }
	    //如果选中的是未播出的节目
		if(startTimeL > nowTimeL){
					if (program.getWiki_id() == null || "".equals(program.getWiki_id())) {
					   // 没有预约
					   Toast.makeText(App.getContext(), R.string.weekinfo_resever_no_wiki, Toast.LENGTH_SHORT).show();
						return;
					}
					   //更改该预约的状态(如果点击的是以及预约了的节目,改为未预约,否则,改为已预约)
					   View icon = (View) view.getTag(R.id.weekinfo_item_icon_state);
					   icon.setBackgroundResource(R.drawable.weekinfo_icon_reserve_selector);
					   //1 查询要点击节目的预约信息(通过预约时需要保存的数据来判断是否有该预约)
					   if(EPGDBAPI.getInstance().isOrderedByProgram(program.getWiki_id(), targetChannelId, program.getName(), program.getStart_time()+":00")){
						   //1.1 该节目已经预约
						   //删除该预约信息
						if(EPGDBAPI.getInstance().deleteOrderProgramByInfo(program.getWiki_id(), targetChannelId, targetChannelName, program.getName(), program.getStart_time()+":00") == 0){
							 icon.setBackgroundResource(R.drawable.icon_remind_dark);
							 icon.setVisibility(View.VISIBLE);
						    //移除成功
							Toast.makeText(App.getContext(), R.string.weekinfo_resever_delete_ok,Toast.LENGTH_SHORT).show();
							//取消预约次数统计
							MobclickAgent.onEvent(App.getContext(), "cancellationprogram_times");
							
						}else{
							//移除失败
							Toast.makeText(App.getContext(), R.string.weekinfo_resever_delete_fail,Toast.LENGTH_SHORT).show();	
						}
					   }else{
					   //1.2 没有预约
						   String startTimeDefault = program.getStart_time()+":00";
						   String endTimeDefault = program.getEnd_time()+":00";
						   //预约该节目
						   if(EPGDBAPI.getInstance().insertOrderProgramByInfo(program.getWiki_id(), targetChannelId, program.getWiki_cover(), targetChannelName, program.getName(),startTimeDefault , endTimeDefault) == 0){
							   icon.setBackgroundResource(R.drawable.icon_remind_light);
							   icon.setVisibility(View.VISIBLE);
						       Toast.makeText(App.getContext(), R.string.weekinfo_resever_order_ok,Toast.LENGTH_SHORT).show();
						       //预约节目的次数统计
						       MobclickAgent.onEvent(App.getContext(), "appointmentprogram_times");
						       
						   }else{
							   Toast.makeText(App.getContext(), R.string.weekinfo_resever_fail,Toast.LENGTH_SHORT).show();
						   }
					   }
			  }
		// 重新计时自动隐藏
		mhandler.removeMessages(HIDE);
		mhandler.sendEmptyMessageDelayed(HIDE, HIDE);
			}
	
	// selected
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		mFocusView.startFocusViewAnimation(view);
		if(view!=null){
		  view.findViewById(R.id.item_line).setVisibility(View.INVISIBLE);
		   oldSelectedView = view;
		}else{
		     oldSelectedView = null;		
		
		}
		
		mhandler.removeMessages(HIDE);
		mhandler.sendEmptyMessageDelayed(HIDE, HIDE);
	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Cancels only an unfinished task; cancel(true) may also interrupt its background thread.
	 */
	public void cancelTask() {
		if (mLoadWeekInfo != null && mLoadWeekInfo.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadWeekInfo.cancel(true);
		}
	}




	

}
