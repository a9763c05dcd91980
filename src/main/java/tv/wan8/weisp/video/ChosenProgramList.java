/*
 * Drives a per-channel program playlist for the player and shows it as a full-screen, horizontally
 * paged grid dialog. The channel list comes from ChannelCache. Each channel's first page of videos
 * is loaded by GetPlayList, and each program's playable URL is resolved by GetPlayInfo; results go
 * back to the player through mOnGetProgramInfoListener. curChannelIndex, programIndex, videoList
 * and lastCurrentPosition are the shared state. Switching channels clears videoList so that
 * playNextProgramInfo reloads it, then playNext advances programIndex and starts resolution. A
 * per-channel playback record is stored in SharedPreferences and honoured only on the day it was
 * written.
 */
package tv.wan8.weisp.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.wan8.weisp.PopFocusView;
import tv.wan8.weisp.R;
import tv.wan8.weisp.SettingBean;
import tv.wan8.weisp.adapter.ChosenAdapter;
import tv.wan8.weisp.dao.impl.MicroVideoImpl;
import tv.wan8.weisp.dao.impl.json.response.CategoryBean;
import tv.wan8.weisp.dao.impl.json.response.VideoBean;
import tv.wan8.weisp.tools.ChannelCache;
import tv.wan8.weisp.tools.DateUtil;
import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.tools.YukuVideo;
import tv.wan8.weisp.utils.AsyncImageLoaderSaveFile;

public class ChosenProgramList extends ProgramList implements
		AdapterView.OnItemClickListener ,AdapterView.OnItemSelectedListener {
	
	String tag = "ChosenProgramList";
	/**
	 * Set once by the pre-draw listener so the adapter is attached to the grid on the first draw
	 * only.
	 */
	boolean hasMeasured = false;
	/**
	 * Page size sent with each video-list request; only page "1" is ever requested.
	 */
	final int PAGESIZE = 20;
	/**
	 * Resume position read from today's record, or -1 when there is none; GetPlayInfo hands it to
	 * the player and resets it.
	 */
	int lastCurrentPosition = -1;
	/**
	 * Set on a channel switch so the next show() rebinds the adapter to the new list and selects
	 * position 0.
	 */
	boolean changeChannelFlg = false;
	HorizontalGridViewForWSP mHorizontalGridViewForWSP;
	View focusView;
	ImageView focusCover;
	TextView proName;
	ImageView live_tip;
	PopFocusView mPopFocusView;
	AlertDialog mAlertDialog;
	String focusUrl = null;
	public boolean onBackFlg;

	private List<VideoBean> videoList;
	int curChannelIndex;
	int enterChannelIndex;
	/**
	 * Index of the playing program in videoList; -1 means none yet, and playNext increments before
	 * use, so -1 starts at 0.
	 */
	int programIndex;
	String categoryId;
	List<CategoryBean> channelList;
	ChosenAdapter firstAdapter;
	Context mContext;

	SharedPreferences sp;
	private final String playConf = "playingConfig";
	final String date = "_date";
	String saveFolder;

	public ChosenProgramList(Context context, String cate_id) {
		mContext = context;
		categoryId = cate_id;
		mPopFocusView = new PopFocusView(mContext);
		// When categoryId matches no cached channel, curChannelIndex and enterChannelIndex keep
		// their default of 0.
		channelList = ChannelCache.getInstance().getChannelsCache();
		if (channelList != null) {
			for (int i = 0; i < channelList.size(); i++) {
				String id = channelList.get(i).getId();
				if (categoryId.equals(id)) {
					curChannelIndex = i;
					enterChannelIndex = i;
					break;
				}
			}
		}
		// Thumbnail cache folder shared by the adapter's image loader and the focus cover in
		// showFocus; it is created here if absent.
		saveFolder = context.getFilesDir().getAbsolutePath() + "/cache/img/";
		Debug.log(tag, "==in chosenProgramList saveFolder="+saveFolder);
		File file = new File(saveFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		sp = mContext.getSharedPreferences(playConf, Context.MODE_PRIVATE);
		programIndex = -1;
		firstAdapter = new ChosenAdapter(mContext, saveFolder);
	}
	

	public String getProgramName() {
		if (videoList == null || videoList.isEmpty()) {
			return null;
		} else {
			return videoList.get(programIndex).getName();
		}
	}

	public String getPlayingChannelId() {
		String name = "";
		// Returns an empty string rather than failing when the cache is missing or the index is
		// out of range.
		if (channelList != null && channelList.size() > 0
				&& curChannelIndex < channelList.size()) {
			name = channelList.get(curChannelIndex).getId();
		}
		return name;
	}

	@Override
	public String getPlayingChannelName() {
		String name = "";
		if (channelList != null && channelList.size() > 0
				&& curChannelIndex < channelList.size()) {
			name = channelList.get(curChannelIndex).getName();
		}
		return name;
	}

	@Override
	public void playNextChannel() {
		if(HuanPlayerActivity.DEBUG) {Log.e(tag, "in playNextChannelChannel the channelIndex=" + curChannelIndex); }
		// Wraps around: with 4 channels, index 3 moves to 0.
		if (curChannelIndex == channelList.size() - 1) {
			curChannelIndex = 0;
		} else {
			curChannelIndex++;
		}
		categoryId = channelList.get(curChannelIndex).getId();
		if(HuanPlayerActivity.DEBUG) {Log.e(tag, "  categoryId = " + categoryId);}
		// Resetting programIndex and clearing videoList makes playNextProgramInfo fetch the new
		// channel's list instead of stepping inside the old one.
		programIndex = -1;
		if (videoList != null) {
			videoList.clear();
		}
		changeChannelFlg = true;
		playNextProgramInfo(false);
	}

	@Override
	public void playPreChannel() {
		// Wraps backwards: index 0 moves to the last channel.
		if (curChannelIndex == 0) {
			curChannelIndex = channelList.size() - 1;
		} else {
			curChannelIndex--;
		}
		categoryId = channelList.get(curChannelIndex).getId();
		programIndex = -1;
		if (videoList != null) {
			videoList.clear();
		}
		changeChannelFlg = true;
		playNextProgramInfo(false);
	}

	@Override
	public void playNextProgramInfo(boolean isCompleted) {
		// An empty or missing list means the current channel has not been loaded, so the fetch
		// runs first and GetPlayList.onPostExecute then calls playNext.
		if (videoList == null || videoList.isEmpty()) {
			GetPlayList gpList = new GetPlayList();
			gpList.execute();
		} else {
			playNext(isCompleted);
		}
	}
	
	/**
	 * Stores "id,index,position,name" under the channel id and today's date under "_date";
	 * resetHistoryById parses the first three fields back. Nothing is saved while the list is
	 * empty.
	 */
	public void savePlayInfo(int lastCurrentPosition2) {
		String towdayStr = DateUtil.formatDate(new Date());
		SharedPreferences.Editor edit = sp.edit();
		if (videoList != null && !videoList.isEmpty()) {
			String info = videoList.get(programIndex).getId() + ","
					+ programIndex + "," + lastCurrentPosition2 + "," + videoList.get(programIndex).getName();
			Debug.log(tag, "----------------- in savePlayInfo info=" + info);
			edit.putString(date, towdayStr);
			edit.putString(categoryId, info);
			edit.commit();
		}
	}

	/**
	 * 读取当天保存的播放记录（节目id、序号、播放进度），恢复该频道的播放位置；
	 * 记录不是当天的则清除，没有记录时进度为-1.
	 * 
	 * @param cateId
	 */
	private void resetHistoryById(String cateId) {
		String hDate = sp.getString(date, null);
		Debug.log(tag, "in resetHistoryById hDate="+hDate+" cateId="+cateId);
		lastCurrentPosition = -1;
		if ( hDate != null  && videoList != null && !videoList.isEmpty()) {
			String towDayStr = DateUtil.formatDate(new Date());
			Debug.log(tag, "in resetHistoryById towDayStr="+towDayStr);
			// A record from any earlier day clears every saved channel, not only this one.
			if (!towDayStr.equals(hDate)) {
				sp.edit().clear().commit();
			} else {
				if (sp.contains(cateId)) {
					String history = sp.getString(cateId, null);
					Debug.log(tag, "in resetHistoryById history = "+history);
					String[] split = history.split(",");
					String id = split[0];
					int index = Integer.parseInt(split[1]);
					lastCurrentPosition = Integer.parseInt(split[2]);
					// The record is used only if the same video still sits at that index. Index 3
					// becomes programIndex 2, so playNext's increment lands back on 3. For
					// example, "abc,3,12000,Name" resumes video 3 at 12000 when its id is still
					// "abc".
					if (index<videoList.size() &&id.equals(videoList.get(index).getId())) {
						programIndex = index - 1;
					}
				} else {
					Debug.log(tag, "没有播放记录");
				}
			}
		}
	}

	private void playNext(boolean isCompleted) {
		// After a completed single-program list, -1 lets the increment below replay index 0
		// instead of reporting it as the only program.
		if (isCompleted) {
			if (videoList.size() == 1) {
				programIndex = -1;
			}
		}
		// A manual next on a one-item list already playing index 0 only notifies the listener and
		// starts nothing.
		if (videoList.size() == 1 && programIndex == 0) {
			mOnGetProgramInfoListener.isOnlyProgram();
		} else {
			// Wraps to the first program: with 5 programs, index 4 moves to 0.
			if (programIndex == videoList.size() - 1) {
				programIndex = 0;
			} else {
				programIndex++;
			}
			firstAdapter.setPlaingIndex(programIndex);
			VideoBean curPlaying = videoList.get(programIndex);
			String channelName = getPlayingChannelName();
			String programName = curPlaying.getName();
			String url = curPlaying.getVideo_url();
			if(HuanPlayerActivity.DEBUG) {
				Log.e(tag,"in doInBackground channel programIndex="+programIndex+" channelName=" + channelName + " programName="
					+ programName + " url=" + url);
			}
			
			String nextName = "";
			// The next-up name wraps too, so the last program announces the first.
			if(programIndex < videoList.size() -1){
				nextName = videoList.get(programIndex+1).getName();
			}else{
				nextName = videoList.get(0).getName();
			}
			// The player is told the names and logo first; the URL arrives later through
			// GetPlayInfo.onPostExecute and onGetUrl.
			mOnGetProgramInfoListener.beginPlayer(getPlayingChannelName(), videoList.get(programIndex).getName(), nextName,channelList.get(curChannelIndex).getLogo(),categoryId);
			GetPlayInfo gpInfo = new GetPlayInfo();
			gpInfo.execute(url);
		}
	}

	@Override
	public void playPreProgramInfo() {
		// Mirrors playNext in reverse; index 0 wraps to the last program.
		if (videoList.size() == 1 && programIndex == 0) {
			mOnGetProgramInfoListener.isOnlyProgram();
		} else {
			if (programIndex == 0) {
				programIndex = videoList.size() - 1;
			} else {
				programIndex--;
			}
			firstAdapter.setPlaingIndex(programIndex);
			VideoBean curPlaying = videoList.get(programIndex);
			String channelName = getPlayingChannelName();
			String programName = curPlaying.getName();
			String url = curPlaying.getVideo_url();
			if(HuanPlayerActivity.DEBUG) {
				Log.e(tag,"in doInBackground channel channelName=" + channelName
					+ " programName=" + programName + " url=" + url);}
			String nextName = "";
			if(programIndex == videoList.size()- 1){
				nextName = videoList.get(0).getName();
			}else{
				nextName = videoList.get(programIndex+1).getName();
			}
			mOnGetProgramInfoListener.beginPlayer(getPlayingChannelName(), videoList.get(programIndex).getName(), nextName,channelList.get(curChannelIndex).getLogo(),categoryId);
			GetPlayInfo gpInfo = new GetPlayInfo();
			gpInfo.execute(url);
		}
	}
	
	@Override
	public void show() {
		// Cleared on each show; onItemClick sets it when the dialog closes because a program was
		// picked.
		onBackFlg = false;
		// 首次进入时创建对话框，之后一直复用
		if(mAlertDialog == null){
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog) {
					if(mOnDismissListener != null){
						Log.e("5555", "------------- onBackFlg=" +onBackFlg);
						mOnDismissListener.onDismiss(dialog);
					}
				}
			});
			mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean result = true;
					// Only BACK on key-up is consumed, hiding the focus pop-up with the dialog;
					// other keys return false so the dialog and grid still handle them.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& KeyEvent.ACTION_UP == event.getAction()) {
						mPopFocusView.hideFocus();
						mAlertDialog.dismiss();
					} else {
						result = false;
					}
					return result;
				}
			});
			// setContentView comes after show() so the custom layout replaces the one the dialog
			// installs when it is first shown; the views looked up below exist only after this.
			mAlertDialog.show();
			mAlertDialog.setContentView(R.layout.chosen_program_list);
			mHorizontalGridViewForWSP = (HorizontalGridViewForWSP) mAlertDialog
					.findViewById(R.id.chosen_hGridview);
			proName = (TextView)mAlertDialog.findViewById(R.id.chosen_progname);
			LinearLayout ll = (LinearLayout)mAlertDialog.findViewById(R.id.hg_back);
			GridView gv = (GridView) mAlertDialog.findViewById(R.id.program_gridView);
			mHorizontalGridViewForWSP.initView(ll,gv);
			Resources r = mContext.getResources();
			mHorizontalGridViewForWSP.setColumnWidth(r
					.getDimensionPixelSize(R.dimen.chosen_item_width));
			mHorizontalGridViewForWSP.setHorizontalSpacing(r
					.getDimensionPixelSize(R.dimen.chosen_item_space));
			mHorizontalGridViewForWSP.setOnItemClickListener(this);
			mHorizontalGridViewForWSP.setOnItemSelectListener(this);
			mHorizontalGridViewForWSP
					.setonPageChangeListener(new HorizontalGridViewForWSP.onPageChangeListener() {
						@Override
						public void onPageChange(int fromPageIndex,
								int toPageIndex, View selectView) {
							// The focus pop-up is hidden whenever the page being left has an index
							// above 0.
							if(fromPageIndex>0){
								mPopFocusView.hideFocus();
							}
						}
					});
			// 设置对话框的宽和高
			WindowManager.LayoutParams mParams = mAlertDialog.getWindow()
					.getAttributes();
			Display display = ((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenHeight = display.getHeight();
			int screenWidth = display.getWidth();
			mParams.width = screenWidth;
			mParams.height = screenHeight;
			mAlertDialog.getWindow().setAttributes(mParams);
			// 首次绘制前设置适配器，并设置标志位
			ViewTreeObserver vto = mHorizontalGridViewForWSP
					.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Runs on every pre-draw but acts once. It attaches the adapter, focuses the
					// grid and posts message 0 after 400 ms so the focus pop-up is drawn once the
					// selection has settled. Returning true lets drawing go on.
					if (!hasMeasured) {
						firstAdapter.setListVideoDate(videoList);
						mHorizontalGridViewForWSP.setAdapter(firstAdapter);
						hasMeasured = true;
						mHorizontalGridViewForWSP.gridRequestFocus();
						_handler.sendEmptyMessageDelayed(0, 400);
					}
					return true;
				}
			});
		}else{
			if(changeChannelFlg){
				firstAdapter.setListVideoDate(videoList);
				mHorizontalGridViewForWSP.setAdapter(firstAdapter);
				mHorizontalGridViewForWSP.setSelectedPosition(0);
				changeChannelFlg = false;
			}
			// Refreshes the playing marker set through setPlaingIndex before the reused dialog is
			// shown again.
			firstAdapter.notifyDataSetChanged();
			mAlertDialog.show();
			mHorizontalGridViewForWSP.gridRequestFocus();
			_handler.sendEmptyMessageDelayed(0, 400);
		}
	}

	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skips drawing the focus if the dialog was closed during the 400 ms delay.
			if(mAlertDialog.isShowing()){
				showFocus(mHorizontalGridViewForWSP.getSelectedView(), mHorizontalGridViewForWSP.getSelectedItemPosition());
			}
		};
	};

	private void showFocus(View view, int position) {
		Debug.log(tag, "in showfocus position = " + position + " programIndex="
				+ programIndex+" view="+view);
		focusView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.chosen_focus, null);
		
		focusCover = (ImageView) focusView
				.findViewById(R.id.chosen_focus_cover);
		live_tip = (ImageView) focusView.findViewById(R.id.chosen_live_tip);
		// A null view falls back to the grid's current selection; if that is null too, nothing is
		// shown.
		if(view == null){
			view = mHorizontalGridViewForWSP.getSelectedView();
			Debug.log(tag, "============  position = " + mHorizontalGridViewForWSP.getSelectedItemPosition() +
					"view = "+view);
			if(view == null){
				return;
			}
		}
		VideoBean bean = videoList.get(position);
		focusUrl = bean.getThumb();
		// The URL's hash code is the cache key used by the adapter's loader. The callback only
		// paints the cover if the URL is still the focused one, so a late image for a previously
		// focused item is dropped.
		int key = focusUrl.hashCode();
		AsyncImageLoaderSaveFile mai = firstAdapter.getAsyncImageLoader();
		Bitmap bm = mai.loadDrawable(key, saveFolder,focusUrl,
				false, new AsyncImageLoaderSaveFile.ImageCallback() {
					@Override
					public void imageLoaded(int key, Bitmap imageBitmap,
							String imageUrl) {
						if (imageUrl != null && imageUrl.equals(focusUrl)) {
							if (imageBitmap == null) {
								focusCover
										.setBackgroundResource(R.drawable.chosen_default);
							} else {
								focusCover
										.setBackgroundDrawable(new BitmapDrawable(
												imageBitmap));
							}
						}
					}
				});
		// A null return means the image is not ready yet; the cover stays blank until the callback
		// fires.
		if (bm == null) {
			focusCover.setBackgroundDrawable(null);
		} else {
			focusCover.setBackgroundDrawable(new BitmapDrawable(bm));
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Resources r = mContext.getResources();
		// The focused item gets the live badge in the pop-up; otherwise the badge goes back onto
		// the playing item's grid cell.
		if (position == programIndex) {
			live_tip.setVisibility(View.VISIBLE);
			view.findViewById(R.id.chosen_live_tip_nofocus).setVisibility(
					View.GONE);
		} else {
			mHorizontalGridViewForWSP.getChildAtView(programIndex)
					.findViewById(R.id.chosen_live_tip_nofocus)
					.setVisibility(View.VISIBLE);
			live_tip.setVisibility(View.GONE);
		}
		int width = r.getDimensionPixelSize(R.dimen.chosen_item_focus_width);
		int height = r.getDimensionPixelSize(R.dimen.chosen_item_focus_height);
		int xx = r.getDimensionPixelSize(R.dimen.chosen_focus_left);
		int yy = r.getDimensionPixelSize(R.dimen.chosen_focus_top);
		// Centres the larger focus frame over the item. For example, with focus width 300, inset
		// 10 and item width 260, (300 - 20 - 260) / 2 = 10, so x = item left - 20.
		int x = location[0] - (xx + (width - xx * 2 - r
				.getDimensionPixelSize(R.dimen.chosen_item_width)) / 2);
		// Same centring vertically, with the top inset added back once.
		int y = location[1] - (yy + (height - yy * 2 - r
				.getDimensionPixelSize(R.dimen.chosen_item_height)) / 2) + yy;
		mPopFocusView
				.showfocus(focusView, x, y, width, height);
	}
	
	@Override
	public void hide() {
		mAlertDialog.dismiss();
	}

	public boolean isShowing() {
		return mAlertDialog != null && mAlertDialog.isShowing();
	}

	@Override
	public void onDistory() {
		if (videoList != null) {
			videoList.clear();
		}
		if (firstAdapter != null) {

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (position != AdapterView.INVALID_POSITION) {
			proName.setText(videoList.get(position).getName());
			// An id of Integer.MAX_VALUE from the adapter hides the focus pop-up instead of
			// drawing it.
			if (id == Integer.MAX_VALUE) {
				mPopFocusView.hideFocus();
			} else {
				showFocus(view, position);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picking the program already playing just closes the list with a notice and does not
		// restart playback.
		if (programIndex == position) {
			mPopFocusView.hideFocus();
			hide();
			Toast.makeText(mContext, R.string.the_same_program,
					Toast.LENGTH_SHORT).show();
		} else {
			// Reports the selection to the analytics library, tagged with the channel name.
			MobclickAgent.onEvent(mContext,"programList_select_total",getPlayingChannelName());
			programIndex = position;
			firstAdapter.setPlaingIndex(programIndex);
			onBackFlg = true;
			mPopFocusView.hideFocus();
			hide();
			String nextName = "";
			if(position<videoList.size()-1){
				nextName = videoList.get(position+1).getName();
			}else{
				nextName = videoList.get(0).getName();
			}
			mOnGetProgramInfoListener.beginPlayer(getPlayingChannelName(), videoList.get(position).getName(),nextName,channelList.get(curChannelIndex).getLogo(),categoryId);
			String url = videoList.get(position).getVideo_url();
			GetPlayInfo gpInfo = new GetPlayInfo();
			gpInfo.execute(url);
		}
	}

	@Override
	public int getProgramSize() {
		return videoList == null ? 0 : videoList.size();
	}

	class GetPlayInfo extends AsyncTask<String, Void, String> {
		boolean isM3U8 = true;
		@Override
		protected String doInBackground(String... params) {
			// Only URLs containing "youku.com" are resolved; any other URL is returned unchanged.
			String url = params[0];
			
			if (url != null && url.indexOf("youku.com") != -1) {
				String TVKey = null;
				int scaleTvEditor = SettingBean.getInstance().getScaleTVEditor();
				String youKuId= Tools.getYouku_id(url) ;
				// isM3U8 is initialised true; the setting maps 3, 2 and 1 to "hd2", "mp4" and
				// "flv", and any other value uses "hd2".
				if(isM3U8){
					switch (scaleTvEditor) {
					case 3:
						TVKey = "hd2";
						break;
					case 2:
						TVKey = "mp4";
						break;
					case 1:
						TVKey = "flv";
						break;
					default:
						TVKey = "hd2";
						break;
					}
					url = YukuVideo.getM3U8(youKuId, TVKey);
				}else{
					YukuVideo yukuVideo = new YukuVideo();
					String jsonStr = yukuVideo.getUrl(youKuId);
					HashMap<String, List<String>> videoTotalMap = yukuVideo.parseJsonData(jsonStr);
					HashMap<String, List<String>> timeMap = yukuVideo.getTimeHashMap();
					List<String> urlList = null;
					List<String> timeList = null;
					// 所选清晰度没有地址时依次降级到更低的清晰度
					switch (scaleTvEditor) {
					case 3:
						TVKey = "hd2";
						if (videoTotalMap.containsKey(TVKey)) {
							urlList = videoTotalMap.get(TVKey);
							timeList = timeMap.get(TVKey);
							if (urlList != null && urlList.size() > 0) {
								break;
							}
						}
					case 2:
						TVKey = "mp4";
						if (videoTotalMap.containsKey(TVKey)) {
							urlList = videoTotalMap.get(TVKey);
							timeList = timeMap.get(TVKey);
							if (urlList != null && urlList.size() > 0) {
								break;
							}
						}
					case 1:
						TVKey = "flv";
						urlList = videoTotalMap.get(TVKey);
						timeList = timeMap.get(TVKey);
						break;
					default:
						break;
					}

					// Each segment becomes "url&&time=duration" joined by commas, with the
					// trailing comma removed. For example, two segments give
					// "u1&&time=t1,u2&&time=t2".
					if (urlList != null && urlList.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < urlList.size(); i++) {
							sb.append(urlList.get(i) + "&&time=" + timeList.get(i) + ",");
						}
						url = sb.subSequence(0, sb.length() - 1).toString();
					} else {
						url = null;
					}
				}
			}
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			// Passes the position restored by resetHistoryById to the resumed program only; later
			// programs start at -1.
			mOnGetProgramInfoListener.onGetUrl(result,lastCurrentPosition);
			lastCurrentPosition = -1;
		}
	}

	class GetPlayList extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread and replaces videoList wholesale; onPostExecute reads it
			// back on the main thread.
			MicroVideoImpl microVideo = new MicroVideoImpl();
			try {
				videoList = microVideo.getVideoList(categoryId, "1",
						String.valueOf(PAGESIZE));
				if (videoList != null) {
					Debug.log(tag, "in getPlayList::doInBackground videoList.size="
							+ videoList.size());
				} else {
					Debug.log(tag, "in getPlayList::doInBackground videoList is null");
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (videoList == null || videoList.isEmpty()) {
				mOnGetProgramInfoListener.isNoProgram();
			}  else {
				// The saved history must be applied before playNext, because playNext's increment
				// depends on the programIndex it restores.
				resetHistoryById(categoryId);
				playNext(false);
			}
		}
	}
}
