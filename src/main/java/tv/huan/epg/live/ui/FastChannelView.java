/*
 * Builds a side panel, shown as a phone-type overlay window, that lists the channels of one
 * channel type; left and right step through the types, and clicking a row switches playback to
 * that channel. The constructor inflates the layout and registers this object as the key,
 * selection and click listener. show() slides the panel in and calls startLoad for the type of the
 * playing channel. startLoad either shows a list cached in hashMap or starts a LoadChannelByType
 * task, which filters the channels in the background, publishes the list, then fetches current
 * programs and publishes again. A Handler runs delayed HIDE messages, which clear visible and send
 * a view-change message to ControlService, and WIGHTE_ARROW messages, which restore the type bar
 * background.
 */
package tv.huan.epg.live.ui;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.adapter.FastChannelAdapter;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.service.ControlService;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.FileUtils;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

@SuppressWarnings("deprecation")
public class FastChannelView implements View.OnKeyListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	String tag = "FastChannelView";

	// 频道类型名称
	String[] channelNames = null;
	/**
	 * Indexed like channelTypes; null means this type has never been fetched, and the task skips
	 * the server while the stored time is still in the future.
	 */
	String[] lastTimes = null; // 根据节目单的EndTime来生成的更新时间


	// UI
	WindowManager.LayoutParams mParams; // 窗口参数
	ViewGroup root; // 根视图，FastChannelView
	TextView channelTypeView; // 频道类型文本
	ListView channelListView; // 频道列表
	TextView loadFailView;
	View loadingView;
	FastChannelAdapter mFastChannelAdapter;
	FocusView mFocusView;
	/**
	 * True from show() until back, a click or a HIDE message; the background task reads it to skip
	 * the program fetch when the panel closed in the meantime.
	 */
	boolean visible = false;

	// 切换类型动画
	private final int EVENT_SHOW_NEXT = 0;
	private final int SHOW_NEXT_TIME = 300;
	/**
	 * Used as the message code for auto-hide; the delayed posts pass the literal 15000 ms as their
	 * delay.
	 */
	private final int HIDE = 15000;
	boolean isAnimation = false;
	/**
	 * Message code posted 500 ms after a cached list is shown, to put back the plain type bar
	 * background after a left or right press.
	 */
	private final int WIGHTE_ARROW = 500;

	/**
	 * Last view reported by onItemSelected; the up and down key branches do nothing while it is
	 * null.
	 */
	View oldSelectedView;

	Resources resources;


	LoadChannelByType mLoadChannelByType;

	/**
	 * Kept within 0..channelTypes.length-1 by setType and the left/right wrap-around; it also keys
	 * hashMap and indexes lastTimes and channelNames.
	 */
	int targetTypeIndex; // 目标频道类型的索引
	String channelTypes[];

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EVENT_SHOW_NEXT) {

			} else if (msg.what == HIDE) {
				// UI
				visible = false;

				// Same message the back-key path sends when its hide animation ends, but here no
				// animation plays before ControlService is told.
				Message msg1 = new Message();
				msg1.what = ControlService.VIEW_CHANGE_EVENT;
				msg1.arg1 = ControlService.VIEW_WEEK_INFO;
				msg1.arg2 = ControlService.VIEW_INIT;
				ControlService.sendMessage(msg1);
			}

			else if(msg.what == WIGHTE_ARROW){
				channelTypeView.setBackgroundResource(R.drawable.fcv_topbar);
			}
		}
	};

	/**
	 * Filled only by updateView, and only with non-empty lists; startLoad drops an entry once any
	 * of its programs has ended.
	 */
	Map<Integer, List<Channel>> hashMap = new HashMap<Integer, List<Channel>>(); // 键-频道类型索引，值-该类型的频道列表

	public FastChannelView() {
		resources = App.getContext().getResources();
		int width = resources.getDimensionPixelOffset(R.dimen.fc_width_temp);
		int height = resources.getDimensionPixelOffset(R.dimen.fc_height);
		int x = 0;
		// Centres the panel vertically with x at 0 against the left edge; a 1080-pixel screen and
		// a 600-pixel panel give y = 240.
		int y = (App.getScreenRect().height() - height) / 2;

		// UI,布局参数
		mParams = new WindowManager.LayoutParams();
		mParams.x = x;
		mParams.y = y;
		mParams.width = width;
		mParams.height = height;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.format = PixelFormat.TRANSLUCENT;
		// The caller adds the window itself, using getView and getLayoutParams.
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		// UI,UI视图
		root = (ViewGroup) App.getLayoutInflater().inflate(R.layout.fast_channel_view, null);

		int pad = App.getContext().getResources().getDimensionPixelSize(R.dimen.fc_margin_left2right);
		int btPad = App.getContext().getResources().getDimensionPixelSize(R.dimen.fc_item_margin_bottom);
		int btPad_one = App.getContext().getResources().getDimensionPixelSize(R.dimen.fcv_listview_scrollbar_size);
		// Left and top use the same margin, right the scrollbar size and bottom the item margin,
		// as padding around the focus highlight.
		Rect padRect = new Rect(pad, pad, btPad_one, btPad);
		mFocusView = new FocusView(App.getContext());
		root.addView(mFocusView.getFocusView());
		mFocusView.setOutSidePad(padRect);

		Drawable drawable = App.getContext().getResources().getDrawable(R.drawable.fcv_select_hightlight);
		mFocusView.setFocusBackgroundDrawable(drawable);
		mFocusView.setAnimationable(false);

		channelTypeView = (TextView) root.findViewById(R.id.fcv_channel_Type);
		channelListView = (ListView) root.findViewById(R.id.fcv_channel_list);
		loadFailView = (TextView) root.findViewById(R.id.fcv_load_fail);
		loadingView = root.findViewById(R.id.fcv_loading);
		// 焦点监听器
		channelTypeView.setOnKeyListener(this);
		channelListView.setOnKeyListener(this);
		channelListView.setOnItemSelectedListener(this);
		channelListView.setOnItemClickListener(this);
		loadFailView.setOnKeyListener(this);

		// Moves the highlight onto the selected row whenever the list regains focus, for example
		// after focus comes back from the type bar.
		channelListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					View item = channelListView.getSelectedView();
					mFocusView.startFocusViewAnimation(item);
				}
			}
		});
		// 数据
		targetTypeIndex = 0;
		channelTypes = App.getContext().getResources().getStringArray(R.array.channels_type);
		channelNames = App.getContext().getResources().getStringArray(R.array.channels_name);
		// channelNames and lastTimes are read with the same index as channelTypes, so both need at
		// least as many entries.
		lastTimes = new String[channelTypes.length];

		// UI
		mFastChannelAdapter = new FastChannelAdapter();
		channelListView.setAdapter(mFastChannelAdapter);

		// 切换类型动画
		if (!isAnimation) {
			isAnimation = true;
		}
	}

	/**
	 * Linear search by equals; a type that matches no entry leaves the index at 0.
	 */
	public void setType(String type) {
		this.targetTypeIndex = 0;

		for (int i = 0; i < channelTypes.length; i++) {
			if (channelTypes[i].equals(type)) {
				targetTypeIndex = i;
				break;
			}
		}
	}

	public void show() {
		if (!visible) {
			visible = true;
			int width = resources.getDimensionPixelOffset(R.dimen.fc_width_temp);
			// Slides in from -width to 0 over 800 ms; setFillAfter keeps the final position.
			TranslateAnimation animation = new TranslateAnimation(-width, 0, 0, 0);
			animation.setDuration(800);
			root.setAnimation(animation);
			animation.setFillAfter(true);
			animation.startNow();

			// Focus starts on the type bar; a later load moves it to the list or the fail view.
			channelTypeView.requestFocus();
			// 设置当前播放的频道类型，并开始加载频道列表
			Channel channel = ChannelManager.getInstance().getPlaying();
			// With nothing playing, no load starts and the list keeps what the adapter last held.
			if (channel != null) {
				String type = channel.getType();
				setType(type);
				startLoad();
			}

			isAnimation = true;
		}
	}

	private void startLoad() {
		Date nowDate = DateUtils.nowDate();
		String now =DateUtils. getDateTimeFormat2().format(nowDate);
		// 判断某一类型的节目单是否失效
		if (hashMap.containsKey(targetTypeIndex)) {
			boolean flag = false;
			List<Channel> list = hashMap.get(targetTypeIndex);
			if (list != null && !list.isEmpty()) {
				for (Channel c : list) {
					Program pro = c.getProgram();
					if (pro != null) {
						String end = pro.getEnd_time();
						// Compares as strings, so the order matches time order only when end_time
						// and now share the same fixed-width layout.
						if (end.compareTo(now) < 0) // 候选列表时间小于现在时间
						{
							flag = true;
							// A single ended program invalidates the whole type: the entry is
							// removed and every channel in it loses its program, then a new task
							// reloads below.
							hashMap.remove(targetTypeIndex);
							for (int i = 0; i < list.size(); i++) {
								Channel channel = list.get(i);
								channel.setProgram(null);
							}
							break;
						}
					}
				}
			}
			if (!flag) // 缓存的节目单仍有效，直接显示
			{
				mFocusView.hide();
				loadingView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				// Cached path: no task runs and, unlike updateView, the selection is not moved to
				// the playing channel.
				mFastChannelAdapter.setChannels(hashMap.get(targetTypeIndex));
				channelListView.setAdapter(mFastChannelAdapter);
				channelListView.setVisibility(View.VISIBLE);
				channelListView.requestFocus();
				channelTypeView.setText(channelNames[targetTypeIndex]);
				mHandler.sendEmptyMessageDelayed(WIGHTE_ARROW, 500);
				return;
			}

		}

		// 加载频道列表
		if (mLoadChannelByType != null && mLoadChannelByType.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadChannelByType.cancel(true);
		}
		mLoadChannelByType = new LoadChannelByType(targetTypeIndex);
		mLoadChannelByType.execute();
	}

	public View getView() {
		return root;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return mParams;
	}

	// ---------------------------------------------------------------------------------------------------------------
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every selection moves the highlight and posts a fresh 15-second HIDE; pending HIDE
		// messages are removed first only when position is not 0.
		mFocusView.startFocusViewAnimation(view);

		if (position != 0) {
			mHandler.removeMessages(HIDE);
		}
		mHandler.removeMessages(EVENT_SHOW_NEXT);

		if (view != null) {
			oldSelectedView = view;
		} else {
			oldSelectedView = null;
		}

		mHandler.sendEmptyMessageDelayed(HIDE, 15000); // 15秒后自动隐藏
	}

	View fourView = null, secandSelectedView;

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			// Consumed even when the panel is already hidden; when it is visible, loading is
			// stopped and the view change is sent only once the hide animation ends.
			case KeyEvent.KEYCODE_BACK: {
				if (visible) {
					visible = false;
					Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.hide_fastchannel);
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
							// 停止所有频道列表的加载
							if (mLoadChannelByType != null && mLoadChannelByType.getStatus() != AsyncTask.Status.FINISHED) {
								mLoadChannelByType.cancel(true);
							}

							// 取消自动隐藏
							mHandler.removeMessages(HIDE);

							Message msg = new Message();
							msg.what = ControlService.VIEW_CHANGE_EVENT;
							msg.arg1 = ControlService.VIEW_WEEK_INFO;
							msg.arg2 = ControlService.VIEW_INIT;
							ControlService.sendMessage(msg);
						}
					});
				}

				return true;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				channelTypeView.setBackgroundResource(R.drawable.fcv_topbar_left);
				mHandler.removeMessages(HIDE);

				// 类型减少
				targetTypeIndex--;
				if (targetTypeIndex < 0)
					targetTypeIndex = channelTypes.length - 1;
				startLoad();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				channelTypeView.setBackgroundResource(R.drawable.fcv_topbar_right);
				mHandler.removeMessages(HIDE);

				// 类型增加
				targetTypeIndex++;
				if (targetTypeIndex == channelTypes.length)
					targetTypeIndex = 0;
				startLoad();
				break;
			}
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: {

				// Stores in fourView the visible child two rows above the selection; for example,
				// first visible 3 and selected 6 give child 1, and a negative index leaves
				// fourView unchanged.
				if (oldSelectedView != null) {
					int firstPosition = channelListView.getFirstVisiblePosition();
					int selected = channelListView.getSelectedItemPosition();

					int index = selected - firstPosition;
					index = index - 2;
					if (index < 0) {
						break;
					}
					View view1 = channelListView.getChildAt(index);
					if (view1 != null)
						fourView = view1;
				}
				break;

			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				// Remembers the previously selected view in secandSelectedView.
				if (oldSelectedView != null) {
					int selected = channelListView.getSelectedItemPosition();
					if (secandSelectedView != null && selected != mFastChannelAdapter.getAdapterSize() - 1) {
					}
					secandSelectedView = oldSelectedView;

				}
				
				break;
			}
			}
		}
		return false;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// Acts only with a network; the watch time of the playing channel is measured from
		// App.starttime to now, reported when over 3000 ms, and then the clicked channel is
		// selected and the panel hidden through ControlService.hideFV.
		if (HuanPlayerActivity.isNetworkAvailable(App.getContext())) {
			Channel channel = mFastChannelAdapter.getChannel(position);
			Date date = new Date();
			String leaveTime = DateUtils.getDateTimeFormat().format(date);
			// Formatting and parsing again cuts the current time down to the precision of that
			// format before it is subtracted.
			Date leaveDate = DateUtils.parseDateTime(leaveTime);
			
			String channelcode = ChannelManager.getInstance().getPlaying().getCode();
			long exittime = leaveDate.getTime();
			String channelname = ChannelManager.getInstance().getPlaying().getName();
			Log.v("***************结束时间", leaveDate + "");
			Log.v("***************开始时间", App.starttime+"");
			long duration = exittime - App.starttime;
			if(duration>3000){
				App.getaveragedDuration(channelname,channelcode,duration);
			}
			ChannelManager.getInstance().selectChannel(channel.getCode());
			MobclickAgent.onEvent(App.getContext(), "channellist_changetimes");
			mHandler.removeMessages(HIDE);
			visible = false;
			ControlService.hideFV();

		}
	}

	/**
	 * Lets the owner stop a running load from outside, with the same status check startLoad uses.
	 */
	public void cancelTask() {
		if (mLoadChannelByType != null && mLoadChannelByType.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadChannelByType.cancel(true);
		}
	}
	// ---------------------------------------------------------------------------------------------------------------

	// 按频道类型加载频道列表
	class LoadChannelByType extends AsyncTask<Void, Integer, Void> {
		/**
		 * Fixed when the task is created, so the task keeps working on that type after the user
		 * moves on; updateView compares it with targetTypeIndex.
		 */
		int typeIndex = 0;
		private List<Channel> channels = null;

		public LoadChannelByType(int type) {
			typeIndex = type;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread: shows loading, hides the list and the fail view, and gives
			// focus to the type bar so left and right still work during the load.
			loadFailView.setVisibility(View.GONE);
			mFocusView.hide();
			loadingView.setVisibility(View.VISIBLE);
			channelListView.setVisibility(View.GONE);
			channelTypeView.setText(channelNames[typeIndex]);
			channelTypeView.requestFocus();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			FileUtils.getCacheFile(App.getContext(), channelTypes[typeIndex]);
			channels = ChannelManager.getInstance().getLocalChannelByType(channelTypes[typeIndex]);
			ArrayList<String> codesList = new ArrayList<String>();

			// 剔除不在本地直播管理中存在的频道
			int i;
			if (channels != null) {
				ChannelManager channelManager = ChannelManager.getInstance();
				// Drops channels unknown to the local channel manager; i-- makes the loop look at
				// the same index again after a removal, e.g. removing index 2 shifts the old index
				// 3 into 2. codesList keeps the codes of the kept channels in order.
				for (i = 0; i < channels.size(); i++) {
					Channel channel = channels.get(i);
					if (!channelManager.containsIsLoaclChannelByChannelCode(channel.getCode())) {
						channels.remove(i);
						i--;
					} else {
						codesList.add(channel.getCode());
					}
				}
			}

			// First publish shows the channel list before any programs arrive.
			publishProgress(0);

			// 判断是否要重新向服务器获取节目单
			boolean update = true;
			// update stays true unless a stored time exists and parses to a moment after now.
			String curlastUpdateTime = lastTimes[typeIndex];
			if (curlastUpdateTime != null) {
				Date nowDate = new Date();
				Date updateDate = DateUtils.parseDateTime(curlastUpdateTime+":00");
				if (updateDate.getTime() > nowDate.getTime()) {
					update = false;
				}
			}

			Log.e("==========update =" + update);
			// The fetch also needs the panel to still be visible.
			if (channels != null && visible && update) {
				String[] codes = new String[codesList.size()];
				for (i = 0; i < codesList.size(); i++) {
					codes[i] = codesList.get(i);
				}
				DataBean dataBean = EPGAPI.getInstance().getProgramByChannels(codes, null, null, null);
				if (dataBean != null) {
					tv.huan.epg.dao.live.impl.response.Error error = dataBean.getError();
					// Only error code 0 lets programs be attached.
					if (error.getCode() == 0) {
						List<Program> programs = dataBean.getPrograms();
						if (programs != null && programs.size() > 0) {
							// Starts one day ahead and ends as the earliest program end time among
							// matched channels; for end times 20:30 and 21:00, 20:30 is stored in
							// lastTimes.
							Date minDate = DateUtils.addDay(new Date(), 1);
							for (i = 0; i < channels.size(); i++) {
								Channel channel = channels.get(i);
								String code = channel.getCode();
								if (code != null) {
									for (int j = 0; j < programs.size(); j++) {
										Program program = programs.get(j);
										// The first program whose channel code matches is
										// attached; the inner loop then stops.
										if (program != null && code.equals(program.getChannel_code())) {
											channel.setProgram(program);
											String time = program.getEnd_time()+ ":00";
											Date curDate = DateUtils.parseDateTime(time);
											if (curDate != null && curDate.getTime() < minDate.getTime()) {
												minDate = curDate;
												lastTimes[typeIndex] = time;
											}
											break;
										}
									}
								}
							}
							// Second publish happens only when the reply carried programs.
							publishProgress(1);
						}
					}
				}
			}

			Log.e("======== lastTimes[" + typeIndex + "]= " + lastTimes[typeIndex]);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 0 means the filtered list is ready, 1 means programs were attached to it.
			if (values[0] == 0) {
				updateView();
			} else if (values[0] == 1) {
				mFastChannelAdapter.notifyDataSetChanged();
				channelListView.requestFocus();
			}
		}

		void updateView() {
			loadingView.setVisibility(View.GONE);

			// UI刷新
			if (targetTypeIndex == typeIndex) {
				channelTypeView.setBackgroundResource(R.drawable.fcv_topbar);
				// 频道列表显示
				if (channels == null || channels.isEmpty()) {
					// 加载某一频道类型的频道列表失败视图显示
					loadFailView.setVisibility(View.VISIBLE);
					// Focus goes to the fail view so that back, left and right still reach onKey.
					loadFailView.requestFocus();
					mHandler.sendEmptyMessageDelayed(HIDE, 15000);
				} else {
					// 加到全局变量内，这样才不用每次都去加载了。
					if (!hashMap.containsKey(typeIndex)) {
						hashMap.put(typeIndex, channels);
					}

					int targetSelection = 0;

					Channel cur_channel = ChannelManager.getInstance().getPlaying();
					String curChnCode = "";
					if (cur_channel != null) {
						curChnCode = cur_channel.getCode();
					}
					channelListView.getFirstVisiblePosition();

					// 定位到正在观看的频道
					for (int i = 0; i < channels.size(); i++) {
						Channel channel = channels.get(i);
						if (channel.getCode().equals(curChnCode)) {
							targetSelection = i;
							break;
						}
					}

					mFastChannelAdapter.setChannels(channels);
					// The adapter is set again after its data is replaced, before the selection is
					// applied.
					channelListView.setAdapter(mFastChannelAdapter);
					
					channelListView.setSelection(targetSelection); // 默认为0

					channelListView.setVisibility(View.VISIBLE);
					
					channelListView.requestFocus();
					
					mHandler.sendEmptyMessageDelayed(HIDE, 15000);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

}
