/*
 * Shows a translucent panel anchored at the bottom centre of the screen that lists programmes now
 * on air, filtered by category tabs, and lets the user switch channel or mark a favourite from it.
 * show() plays an entry animation and starts a MediaDataTask for the tag "all"; each tab click
 * cancels the running task and starts a new one for its category tag. The task loads media from
 * EPGAPI in the background, keeps only channels ChannelManager knows locally, and caches the list
 * per tag until the earliest programme in it ends. For "all" it puts the currently playing
 * channel's programme first. On the UI thread it fills the adapter and page counter, while
 * selection, focus and key callbacks keep the highlight, page label and tab state in step. Closing
 * through back or a channel pick plays an exit animation, then messages ControlService; the home
 * tab starts a launcher activity or downloads and installs one through DownloadApkTask.
 */
package tv.huan.epg.live.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.dao.live.impl.response.Screen;
import tv.huan.epg.live.App;
import tv.huan.epg.live.adapter.PlayingAdapter;
import tv.huan.epg.live.adapter.PlayingCache;
import tv.huan.epg.live.adapter.PlayingCacheBig;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.service.ControlService;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.FileUtils;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

/**
 * One instance serves as the click, key, focus, item-click and item-selection listener for every
 * tab and for the list, so each callback switches on the view id. Loads run one at a time:
 * lastLoadTag names the newest request and visible says whether the panel is shown, and a finished
 * task only touches the UI when both still match it.
 */
public class PlayingView implements AdapterView.OnItemClickListener, View.OnKeyListener,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * Used twice: isIntentAvailable checks that some activity handles this action, and the home
	 * tab then starts an Intent with it.
	 */
	private static String launcherIntentAction = "tv.huan.epg.launcher.MainActivity";
	/**
	 * Static flag that is set true when the home tab is clicked and reset to false when the back
	 * key closes the panel.
	 */
	public static boolean isexit = false;
	private DownloadApkTask downloadLauncher;
	View foucusCurrentview;
	boolean isAnimation;
	MediaDataTask mMediaDataTask;
	private final String tag = "PlayingView";
	/**
	 * Mirrors the list handed to the adapter. onItemSelected checks whether its first element is a
	 * Program, which tells it whether position 0 holds the header entry for the playing channel.
	 */
	List dataBeanList = new ArrayList();
	/**
	 * Set by show() and cleared by clearList(). While it is false, doInBackground returns at once
	 * and onPostExecute ignores any result.
	 */
	private boolean visible = false;
	/**
	 * Items per page. The page formulas give the first page 7 items (MAX_PAGE_NUM - 1) and every
	 * later page 8.
	 */
	private final int MAX_PAGE_NUM = 8;
	/**
	 * False from the start of a load until a non-empty result is shown. While it is false,
	 * clicking the tab that is already selected does nothing.
	 */
	boolean threadProgressFlag = true;

	ShowToast mShowToast = null;
	private boolean ischangechannel = false;
	/**
	 * Tag of the most recent load request. A task whose own loadTag no longer equals it has been
	 * superseded, so its work is abandoned and its result ignored.
	 */
	String lastLoadTag = null;
	/**
	 * Cached media list per load tag. tagLastTime holds each entry's expiry as a date-time string,
	 * and doInBackground drops an entry once the current time reaches that string.
	 */
	HashMap<String, List> tagCache = new HashMap<String, List>(8);
	HashMap<String, String> tagLastTime = new HashMap<String, String>(8);

	private int totalPage = 1;
	private int curPage = 0;
	/**
	 * Holder of the list item currently highlighted, whose icon and full-info layer are visible.
	 * It is reset to null when a load starts and when the list loses focus.
	 */
	PlayingCache lastView = null;
	ImageView lineImg;
	// 悬浮框
	int width;
	int height;
	int x;
	int y;
	/**
	 * Built once in the constructor and returned by getLayoutParams() to whoever adds mainView to
	 * the WindowManager.
	 */
	WindowManager.LayoutParams mParams;
	View mainView;
	String liveSucces;
	String unLive;

	TextView currentPageInfo;
	private TextView btDrama, btSport, btTechnology, btFinance, btChild,
			btentertainment, btsynthesize;
	private TextView lastTextView;
	LinearLayout title1, title2, title3, title4, title5, title6, title7, title8;
	LinearLayout homepageLayout;
	TextView playingFont, homepageFont;
	TextView noData;
	LinearLayout playingLoading;
	ImageView playingItemBlack;
	PlayingAdapter mPlayingAdapter;
	HListView mHorizontalListView;
	private List<View> viewList;
	private int mSelectedNumber;

	/**
	 * Reads the panel size from dimension resources and sets up overlay window parameters: bottom
	 * centre, translucent format, TYPE_PHONE window type. It then inflates the layout, finds every
	 * tab and title background, and registers this object as the click, key and focus listener on
	 * each. The horizontal list gets the item-click, key, item-selection and focus listeners and
	 * the PlayingAdapter.
	 */
	public PlayingView() {
		Log.i("PlayingView", "构造方法***********");
		Resources resources = App.getContext().getResources();
		width = resources.getDimensionPixelOffset(R.dimen.playingview_width);
		height = resources.getDimensionPixelOffset(R.dimen.playingview_height);
		x = 0;
		y = 0;
		mParams = new WindowManager.LayoutParams();
		mParams.width = width;
		mParams.height = height;
		mParams.x = x;
		mParams.y = y;
		mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		mainView = App.getLayoutInflater().inflate(R.layout.playing_main, null);
		mShowToast = new ShowToast(App.getContext());
		liveSucces = App.getContext().getResources()
				.getString(R.string.selected_favorite);
		unLive = App.getContext().getResources()
				.getString(R.string.remove_favorite);
		currentPageInfo = (TextView) mainView.findViewById(R.id.pageNumber);
		btDrama = (TextView) mainView.findViewById(R.id.dianshiju);
		makeChineseBold(btDrama);
		btSport = (TextView) mainView.findViewById(R.id.tiyu);
		makeChineseBold(btSport);
		btTechnology = (TextView) mainView.findViewById(R.id.keji);
		makeChineseBold(btTechnology);
		btFinance = (TextView) mainView.findViewById(R.id.caijing);
		makeChineseBold(btFinance);
		btChild = (TextView) mainView.findViewById(R.id.shaoer);
		makeChineseBold(btChild);
		btentertainment = (TextView) mainView.findViewById(R.id.yule);
		makeChineseBold(btentertainment);

		btsynthesize = (TextView) mainView.findViewById(R.id.zonghe);
		makeChineseBold(btsynthesize);

		title1 = (LinearLayout) mainView.findViewById(R.id.title_1);
		title2 = (LinearLayout) mainView.findViewById(R.id.title_2);
		title3 = (LinearLayout) mainView.findViewById(R.id.title_3);
		title4 = (LinearLayout) mainView.findViewById(R.id.title_4);
		title5 = (LinearLayout) mainView.findViewById(R.id.title_5);
		title6 = (LinearLayout) mainView.findViewById(R.id.title_6);
		title7 = (LinearLayout) mainView.findViewById(R.id.title_7);
		title8 = (LinearLayout) mainView.findViewById(R.id.title_8);

		homepageLayout = (LinearLayout) mainView
				.findViewById(R.id.homepage_layout);
		btDrama.setOnClickListener(this);
		btSport.setOnClickListener(this);
		btTechnology.setOnClickListener(this);
		btFinance.setOnClickListener(this);
		btChild.setOnClickListener(this);
		btentertainment.setOnClickListener(this);
		btsynthesize.setOnClickListener(this);
		btDrama.setOnKeyListener(this);
		btSport.setOnKeyListener(this);
		btTechnology.setOnKeyListener(this);
		btFinance.setOnKeyListener(this);
		btChild.setOnKeyListener(this);
		btentertainment.setOnKeyListener(this);
		btsynthesize.setOnKeyListener(this);
		btDrama.setOnFocusChangeListener(this);
		btSport.setOnFocusChangeListener(this);
		btTechnology.setOnFocusChangeListener(this);
		btFinance.setOnFocusChangeListener(this);
		btChild.setOnFocusChangeListener(this);
		btentertainment.setOnFocusChangeListener(this);
		btsynthesize.setOnFocusChangeListener(this);
		playingFont = (TextView) mainView.findViewById(R.id.playingFont);
		makeChineseBold(playingFont);
		homepageFont = (TextView) mainView.findViewById(R.id.homepageFont);

		noData = (TextView) mainView.findViewById(R.id.no_data);
		playingLoading = (LinearLayout) mainView
				.findViewById(R.id.playing_loading);
		playingItemBlack = (ImageView) mainView
				.findViewById(R.id.playing_item_black);
		mPlayingAdapter = new PlayingAdapter();

		mHorizontalListView = (HListView) mainView
				.findViewById(R.id.playing_horizontalListView);
		mHorizontalListView.setOnItemClickListener(this);
		mHorizontalListView.setOnKeyListener(this);
		mHorizontalListView.setOnItemSelectedListener(this);
		mHorizontalListView.setOnFocusChangeListener(this);
		mHorizontalListView.setMoveMode(3);
		mHorizontalListView.setAdapter(mPlayingAdapter);
		playingFont.setOnClickListener(this);
		playingFont.setOnFocusChangeListener(this);
		playingFont.setOnKeyListener(this);
		homepageFont.setOnClickListener(this);
		homepageFont.setOnFocusChangeListener(this);
		homepageFont.setOnKeyListener(this);

		mSelectedNumber = 100;
		Collections.synchronizedList(dataBeanList);
	}

	/**
	 * Makes the text bold by setting fake-bold on the TextView's Paint. This draws bold strokes
	 * even when the font has no bold face.
	 */
	private void makeChineseBold(TextView tv) {
		tv.getPaint().setFakeBoldText(true);
	}

	/**
	 * isAnimation marks the panel as shown, and the back key only closes it while this is true.
	 * visible is set before startLoadTask so the new task's doInBackground does not bail out. The
	 * "playing" tab becomes the selected tab and the focus reference, so onPostExecute will move
	 * focus into the list when data arrives.
	 */
	public void show() {
		Animation animation = AnimationUtils.loadAnimation(App.getContext(),
				R.anim.enter_bottom2top);
		mainView.startAnimation(animation);
		isAnimation = true;
		visible = true;
		if (mMediaDataTask != null) {
			mMediaDataTask.cancel(true);
		}
		startLoadTask("all");
		if (lastTextView != null) {
			lastTextView.setSelected(false);
		}
		lastTextView = playingFont;
		foucusCurrentview = playingFont;
		lastTextView.setSelected(true);
	}

	/**
	 * The tag is stored before the task starts, so any older task still running sees the mismatch
	 * and discards its work. A task cancelled through AsyncTask.cancel never gets onPostExecute.
	 */
	public void startLoadTask(String name) {
		if (mMediaDataTask != null) {
			mMediaDataTask.cancel(true);
		}
		lastLoadTag = name;
		mMediaDataTask = new MediaDataTask();
		mMediaDataTask.execute(name);
	}

	// 页码初始化
	private void initPage(int totalPage, int startPage) {
		String newMessageInfo = "<font color=\"#B2EC0C\"><b>"
				+ String.valueOf(startPage + 1) + "</b></font> / "
				+ String.valueOf(totalPage);
		currentPageInfo.setText(Html.fromHtml(newMessageInfo));
		currentPageInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a BACK release is handled, and it is always consumed. Every other key returns false so
	 * normal focus navigation still works. If the panel is shown, the tab selection and
	 * channel-change flag are reset and the load is cancelled. The exit animation then plays, and
	 * ControlService is told to change from the playing view to the initial view.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& KeyEvent.ACTION_UP == event.getAction()) {
			if (isAnimation) {
				isexit = false;
				isAnimation = false;
				if (lastTextView != null) {
					lastTextView.setSelected(false);
					lastTextView = null;
					foucusCurrentview = null;
					ischangechannel = false;
				}
				clearList();
				Animation animation = AnimationUtils.loadAnimation(
						App.getContext(), R.anim.leave_top2bottom);
				mainView.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					// The view-change message waits until the exit animation finishes, so the
					// panel is replaced only after it has slid out.
					@Override
					public void onAnimationEnd(Animation animation) {

						Message msg = new Message();
						msg.what = ControlService.VIEW_CHANGE_EVENT;
						msg.arg1 = ControlService.VIEW_PLAYING;
						msg.arg2 = ControlService.VIEW_INIT;
						ControlService.sendMessage(msg);

					}
				});
			}
			flag = true;
		}
		return flag;
	}

	public View getView() {
		return mainView;
	}

	public void setIsChangeChannel(boolean flag) {
		ischangechannel = flag;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return mParams;
	}

	/**
	 * Clicking the tab that is already selected while its load runs is ignored. Otherwise the
	 * clicked view becomes the selected tab, the running load is cancelled, and the shown data is
	 * cleared before the new tag is loaded. Category tags come from string resources and are sent
	 * as the server tag. "all" is mapped to a null tag inside the task.
	 */
	@Override
	public void onClick(View v) {
		if (lastTextView != null && v.getId() == lastTextView.getId()) {
			if (!threadProgressFlag) {
				return;
			}
		}
		if (lastTextView != null) {
			lastTextView.setSelected(false);
		}
		lastTextView = (TextView) v;
		lastTextView.setSelected(true);
		Log.e("PlayingView", "huai ** in onclice the text"
				+ lastTextView.getText() + " is selected is:"
				+ lastTextView.isSelected());
		cancelTask();
		if (mMediaDataTask != null) {
			mMediaDataTask.cancel(true);
		}
		if (dataBeanList != null) {
			dataBeanList.clear();
		}

		String loadTag;
		switch (v.getId()) {
		case R.id.playingFont:
			MobclickAgent.onEvent(App.getContext(),
					"clickplayingFont_times");
			Log.i(tag, "onClick---正在播出");
			startLoadTask("all");
			break;
		case R.id.dianshiju:
			MobclickAgent.onEvent(App.getContext(),
					"clicktvseries_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_drama);
			startLoadTask(loadTag);
			break;
		case R.id.tiyu:
			MobclickAgent.onEvent(App.getContext(),
					"clicksports_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_sport);
			startLoadTask(loadTag);
			break;
		case R.id.keji:
			MobclickAgent.onEvent(App.getContext(),
					"scienceeducation_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_technology);
			startLoadTask(loadTag);
			break;
		case R.id.caijing:
			MobclickAgent.onEvent(App.getContext(),
					"financeeconomics_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_finance);
			startLoadTask(loadTag);
			break;
		case R.id.shaoer:
			MobclickAgent.onEvent(App.getContext(),
					"clickchildren_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_child);
			startLoadTask(loadTag);
			break;
		case R.id.yule:
			MobclickAgent.onEvent(App.getContext(),
					"clickentertainment_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_entertainment);
			startLoadTask(loadTag);
			break;
		case R.id.zonghe:
			MobclickAgent.onEvent(App.getContext(),
					"clickcomprehensive_times");
			loadTag = App.getContext().getResources()
					.getString(R.string.playing_synthesize);
			startLoadTask(loadTag);
			break;
		// If an activity answers the launcher action it is started as a new task; any exception is
		// only printed. If no activity answers, the launcher package is downloaded instead.
		case R.id.homepageFont:
			isexit = true;
			MobclickAgent.onEvent(App.getContext(),
					"clickhomepage_times");

			if (isIntentAvailable(App.getContext(), launcherIntentAction)) {
				try {
					Intent intent = new Intent(launcherIntentAction);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					App.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A new download starts only when none is running, so repeated clicks do not start
				// parallel downloads of the same file.
				if (downloadLauncher == null
						|| downloadLauncher.getStatus() != AsyncTask.Status.RUNNING) {
					downloadLauncher = new DownloadApkTask();
					String apkUrl = "http://update.example/launcher/app/launcher.apk";
					downloadLauncher.execute(apkUrl);
				}
			}
			Log.i(tag, "onClick---首页");
			break;

		default:
			break;
		}
	}

	/**
	 * When the active tab loses focus it keeps its selected state, so the current category stays
	 * marked while focus is in the list.
	 */
	private void setTextSelect(View v, boolean hasFocus) {
		if (v != null && lastTextView != null) {
			if (lastTextView.getId() == v.getId() && !hasFocus) {
				v.setSelected(true);
			}
		}
	}

	/**
	 * Records the focused view, or null on focus loss. onPostExecute uses this to decide whether
	 * to move focus into the list. When the list loses focus, the highlighted item returns to its
	 * plain text state. When a tab gains or loses focus, its title background follows.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			foucusCurrentview = v;
		} else {
			foucusCurrentview = null;
		}
		switch (v.getId()) {
		case R.id.playing_horizontalListView:
			if (!hasFocus) {
				if (lastView != null) {
					lastView.getTvIcon().setVisibility(View.INVISIBLE);
					lastView.getPlayingItemTxt().setVisibility(View.VISIBLE);
					lastView.getPlayingItemAll().setVisibility(View.INVISIBLE);
					lastView = null;
				}
			}
			break;
		case R.id.playingFont:
			title1.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.dianshiju:
			title2.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.tiyu:
			title3.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.keji:
			title4.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.caijing:
			title5.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.shaoer:
			title6.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.yule:
			title7.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.zonghe:
			title8.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		case R.id.homepageFont:
			homepageLayout.setSelected(hasFocus);
			setTextSelect(v, hasFocus);
			break;
		}
	}

	/**
	 * Downloads the URL in params[0] to the app's files directory, named params[1] or "test". It
	 * then runs chmod 644 on the file, copies it to /tmp and sets the same mode on the copy. If
	 * the download succeeded, the system installer is opened on the files-directory copy.
	 */
	public class DownloadApkTask extends AsyncTask<String, Void, Void> {
		private Context mContext;
		private String systemAppPath;
		private Resources res;
		private File apkfile;
		private String downloadApkName;
		private String apkStorePath;
		private boolean downloaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext = App.getContext();
			res = mContext.getResources();
			systemAppPath = mContext.getFilesDir().getPath() + "/";
			String message = res.getString(R.string.begin_download);
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}

		@Override
		protected Void doInBackground(String... params) {
			if (params.length > 1 && params[1] != null) {
				downloadApkName = params[1];
			} else {
				downloadApkName = "test";
			}
			apkStorePath = systemAppPath + downloadApkName;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.connect();
				// Only an HTTP 200 response writes the file. Any other status, or an I/O error,
				// leaves downloaded false, which skips the chmod, the copy and the install prompt.
				if (conn.getResponseCode() == 200) {
					apkfile = new File(apkStorePath);
					apkfile.createNewFile();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(apkfile);
						// Copies the body in 64-byte reads until read returns -1. The finally
						// block closes both streams and disconnects whether the loop ended
						// normally or threw.
						byte[] buffer = new byte[64];
						int len;
						while (true) {
							len = is.read(buffer);
							if (len == -1) {
								is.close();
								fos.close();
								break;
							}
							fos.write(buffer, 0, len);
						}
						// Set only after the whole stream has been written without an exception. A
						// partial download therefore never reaches the install step.
						downloaded = true;
					} finally {
						is.close();
						if (fos != null) {
							fos.close();
						}
						conn.disconnect();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!downloaded) {
				return null;
			}
			File srcFile = new File(mContext.getFilesDir().getPath(),
					downloadApkName);
			try {
				// Mode 644 gives read access to every user, so a process outside this app can read
				// the file.
				execAndWait(
						"chmod 644 " + srcFile.getCanonicalPath());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String desPath = File.separator + "tmp" + File.separator
					+ srcFile.getName();
			try {
				execAndWait(
						"cp " + srcFile.getCanonicalPath() + " " + desPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				execAndWait("chmod 644 " + desPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runtime.exec splits the command on whitespace and uses no shell, so the paths passed in
		 * must not contain spaces. The call waits for the process to exit; an interrupt restores
		 * the thread's interrupt flag. The process's three streams are closed in every case.
		 */
		private void execAndWait(String command) throws IOException {
			Process process = Runtime.getRuntime().exec(command);
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!downloaded) {
				return;
			}
			String message = res.getString(R.string.end_download);
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkStorePath)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.e(tag, "huai ******* will satrt installed ");
				App.getContext().startActivity(intent);
			} catch (Exception e) {
				Log.e("PlayingView",
						"huai ****the install had exception is:" + e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns true when at least one activity matches the action with MATCH_DEFAULT_ONLY, which
	 * means an implicit startActivity with that action can resolve.
	 */
	public boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Marks the panel hidden and cancels the load. If a task still reaches onPostExecute, it
	 * applies nothing because visible is false.
	 */
	private void clearList() {
		visible = false;
		if (mMediaDataTask != null) {
			mMediaDataTask.cancel(true);
		}
	}

	/**
	 * Cancels the load only if it has not finished yet.
	 */
	public void cancelTask() {
		if (mMediaDataTask != null
				&& mMediaDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMediaDataTask.cancel(true);
		}
	}

	/**
	 * Background load for one tag. loadTag is taken from the execute argument in doInBackground
	 * and compared with lastLoadTag so superseded results are dropped.
	 */
	private class MediaDataTask extends AsyncTask<String, Void, List> {
		String loadTag = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			playingLoading.setVisibility(View.VISIBLE);
			noData.setVisibility(View.INVISIBLE);
			mHorizontalListView.setVisibility(View.INVISIBLE);
			currentPageInfo.setVisibility(View.INVISIBLE);
			mPlayingAdapter.setPlayingList(null);
			dataBeanList.clear();
			lastView = null;
			threadProgressFlag = false;
		}

		/**
		 * Builds a header Program for the channel ChannelManager reports as playing. If its media
		 * is in the list, it is removed from the list and converted. Otherwise the channel's local
		 * schedule is searched. Start and end times are cut by position: from "YYYY-MM-DD
		 * hh:mm:ss", chars 0–10 give the date and chars from 11 give the time. The name, code and
		 * logo are finally overwritten with the Channel's own values.
		 */
		private Program getCurProgram(final List<Media> mMediaList) {

			Program pro = null;
			String curChannel = null;
			String curChannelName = null;
			String curChannelLogo = null;
			Channel curPlayChannel = ChannelManager.getInstance().getPlaying();
			if (curPlayChannel != null) {
				curChannel = curPlayChannel.getCode();
				curChannelName = curPlayChannel.getName();
				curChannelLogo = curPlayChannel.getLogo();
			}

			if (curChannel != null) {
				if (mMediaList != null) {
					for (int i = 0; i < mMediaList.size(); i++) {
						// Gives up if a newer load has replaced this one while it was searching.
						if (!loadTag.equals(lastLoadTag)) {
							return null;
						}
						Media media = mMediaList.get(i);
						String scode = media.getChannel_code();
						if (curChannel.equals(scode)) {
							// Removing the media keeps the channel from appearing twice, once as
							// the header. Because the loop breaks right after the removal, the
							// shifted indices never matter.
							mMediaList.remove(media);
							pro = new Program();
							pro.setWiki_id(media.getId());
							pro.setChannel_code(media.getChannel_code());
							pro.setChannel_logo(media.getChannel_logourl());
							pro.setChannel_name(media.getChannel_name());
							String curDate = media.getStart_time().substring(0, 10);
							String startTime = media.getStart_time().substring(11);
							String endTime = media.getEnd_time().substring(11);
							pro.setDate(curDate);
							pro.setStart_time(startTime);
							pro.setEnd_time(endTime);
							pro.setName(media.getTitle());
							pro.setProgram_name(media.getTitle());

							Screen[] screens = media.getScreens();
							if (screens != null && screens.length > 0) {
								pro.setWiki_cover(screens[0].getUrl());
							} else {
								Log.i(tag, "huai **** media is null");
							}
							break;
						}
					}
				}

				if (pro == null) {
					pro = getLocalProgram(curChannel);
				}
			}
			if (pro != null) {
				pro.setChannel_name(curChannelName);
				pro.setChannel_code(curChannel);
				pro.setChannel_logo(curChannelLogo);
			}
			return pro;
		}

		/**
		 * Looks up the programme on air now for one channel. The schedule cache file is named by
		 * today's date and the channel code. When FileUtils.afterHourFile(filePath, 2) holds, the
		 * file is read; otherwise the whole day, 00:00:00 to 23:59:59, is requested with the file
		 * path passed along. The first programme whose end is after now is chosen, and its cover
		 * is then fetched from wiki info.
		 */
		private Program getLocalProgram(String curChannel) {
			Program pro = null;
			DataBean dataBean = null;
			Date now = new Date();
			String nowDate = DateUtils.formatDate(now);
			String filePath = FileUtils
					.getCacheFile(App.getContext(), "program/" + nowDate + "_"
							+ curChannel);
			if (FileUtils.afterHourFile(filePath, 2)) {
				dataBean = EPGAPI.getInstance().getLocalProgramsByChannel(
						filePath);
			} else {
				String stmt = nowDate + " 00:00:00";
				String endtime = nowDate + " 23:59:59";
				dataBean = EPGAPI.getInstance().getProgramsByChannel(
						curChannel, // 频道编码
						stmt, // 节目播出开始时间：格式为：yyyy-MM-dd HH24:MI:SS
						endtime, // 节目播出结束时间：格式为：yyyy-MM-dd HH24:MI:SS
						"",
						"",
						filePath);
			}
			if (dataBean != null) {
				List<Program> list = dataBean.getPrograms();
				if (list != null) {
					Date todate = new Date();
					for (int i = 0; i < list.size(); i++) {
						pro = list.get(i);
						String startTimeStr = pro.getStart_time();
						String endTimeStr = pro.getEnd_time();
						Date startDate = DateUtils.parseDateTime2(startTimeStr);
						Date endDate = DateUtils.parseDateTime2(endTimeStr);
						if (startDate == null || endDate == null) {
							continue;
						}
						// pro is assigned on every pass, so if no programme ends after now, the
						// last entry in the list is returned.
						if (todate.getTime() < endDate.getTime()) {
							break;
						}
					}
					list.clear();
					if (pro != null) {
						dataBean = EPGAPI.getInstance().getWikiInfo(
								pro.getWiki_id());
						if (dataBean != null) {
							Media media = dataBean.getMedia();
							if (media != null) {
								Screen[] screens = media.getScreens();
								if (screens != null && screens.length > 0) {
									if (screens[0] != null) {
										pro.setWiki_cover(screens[0].getUrl());
									}
								}
							}
						}
					}
				}
			}
			return pro;
		}

		/**
		 * True when the tag must be fetched from the server. It is cleared only when a cache entry
		 * exists and has not yet expired.
		 */
		private boolean useHttp = false;

		/**
		 * Image loading is stopped and the memory cache cleared before each load. The expiry check
		 * compares date-time strings, so it relies on both values sharing one fixed-width layout,
		 * where lexical order equals time order.
		 */
		@Override
		protected List<Media> doInBackground(String... params) {
			if (!visible) {
				return null;
			}
			List mMediaList = null;
			loadTag = params[0];
			Log.e("loadTag=" + loadTag);
			ImageLoader.getInstance().stop();
			ImageLoader.getInstance().clearMemoryCache();
			useHttp = true;
			String lastTime = null;
			boolean all = "all".equals(loadTag);
			if (tagCache.containsKey(loadTag)) {
				mMediaList = tagCache.get(loadTag);
				lastTime = tagLastTime.get(loadTag);
				String nowTime = DateUtils.formatDateTime(new Date());
				Log.e("lastTime=" + lastTime + " nowTime=" + nowTime);
				if (lastTime != null && nowTime.compareTo(lastTime) >= 0) {
					if (mMediaList != null) {
						mMediaList.clear();
					}
					mMediaList = null;
					tagCache.remove(loadTag);
					tagLastTime.remove(loadTag);
					lastTime = null;
				} else {
					useHttp = false;
				}
			}

			// The server is asked when the cache missed or expired, or when a channel change was
			// flagged. "all" sends a null tag, meaning no category filter.
			if (useHttp || (!useHttp && ischangechannel)) {
				mMediaList = EPGAPI.getInstance().getLiveProgramsByTag(
						all ? null : loadTag, "2", null, null, null, "1",
						"100");
			}

			if (mMediaList == null) {
				return null;
			}
			// Filters the result. Media on channels not found locally are dropped, and non-"all"
			// tags keep at most 15 items. lastTime becomes the earliest end time among the kept
			// items. For example, items ending at 20:30 and 21:00 make the entry expire at 20:30.
			if (useHttp || (!useHttp && ischangechannel)) {
				int size = mMediaList.size();
				int maxSize = all ? size : 15;
				int temp = 0;
				List tempList = new ArrayList();
				ChannelManager cm = ChannelManager.getInstance();
				for (int i = 0; i < mMediaList.size() && temp < maxSize; i++) {
					Media media = (Media) mMediaList.get(i);
					String scode = media.getChannel_code();
					if (!cm.containsIsLoaclChannelByChannelCode(scode)) {
						// After remove(i), the next element slides into index i, so i-- makes the
						// loop look at it rather than skip it.
						mMediaList.remove(i);
						i--;
						continue;
					}
					tempList.add(media);
					temp++;
					if (lastTime == null) {
						lastTime = media.getEnd_time();
					} else {
						String stmp = media.getEnd_time();
						if (lastTime.compareTo(stmp) > 0) {
							lastTime = stmp;
						}
					}
				}
				Log.e("lastTime=" + lastTime);
				// The list is refilled in place, so the object cached under the tag is the
				// filtered list that is also returned.
				mMediaList.clear();
				mMediaList.addAll(tempList);
				tagCache.put(loadTag, mMediaList);
				// For "all", the header Program is inserted at index 0 of the cached list as well.
				// Its full end timestamp, date plus end time, can move the expiry earlier.
				if (all) {
					Program pro = getCurProgram(mMediaList);
					if (pro != null) {
						mMediaList.add(0, pro);
						String tmp = pro.getDate() + " " + pro.getEnd_time();
						if (lastTime == null || lastTime.compareTo(tmp) > 0) {
							lastTime = tmp;
						}
						Log.e(tag, "22222 lastTime=" + lastTime + " proTime="
								+ tmp);
					}
				}
				tagLastTime.put(loadTag, lastTime);
			}
			return mMediaList;
		}

		/**
		 * Applies the result only while the panel is shown and this task is still the latest. The
		 * page count gives 7 items to the first page and 8 to each later one. For size 20:
		 * (20-7)/8 = 1, plus 1 = 2; the remainder 13%8 = 5 adds a page, giving 3. For size 15: 8/8
		 * = 1, plus 1 = 2, remainder 0, so 2 pages.
		 */
		@Override
		protected void onPostExecute(List dataList) {
			if (visible && loadTag.equals(lastLoadTag)) {
				mPlayingAdapter.setLiveFlag("all".equals(loadTag));
				playingLoading.setVisibility(View.GONE);
				if (dataList != null && !dataList.isEmpty()) {
					int size = dataList.size();
					if (size > MAX_PAGE_NUM - 1) {
						totalPage = (size - (MAX_PAGE_NUM - 1)) / MAX_PAGE_NUM
								+ 1;
						int temp = (size - (MAX_PAGE_NUM - 1)) % MAX_PAGE_NUM;
						if (temp != 0) {
							totalPage += 1;
						}
					} else {
						totalPage = 1;
					}
					threadProgressFlag = true;
					initPage(totalPage, 0);
					dataBeanList.addAll(dataList);
					mPlayingAdapter.setPlayingList(dataList);
					mHorizontalListView.setVisibility(View.VISIBLE);
					mHorizontalListView.setNextFocusUpId(lastTextView.getId());
					mPlayingAdapter.notifyDataSetChanged();
					// Focus jumps into the list only if the tab that started this load still has
					// focus. A user who has moved elsewhere keeps their focus.
					if (lastTextView != null && foucusCurrentview != null) {
						if (lastTextView.getId() == foucusCurrentview.getId()) {
							mHorizontalListView.requestFocus();
							mHorizontalListView.setSelection(0);
						}
					}
				} else {
					// 展示数据为空提示
					noData.setVisibility(View.VISIBLE);
					mPlayingAdapter.setPlayingList(dataList);
					mPlayingAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Works out the page of the selected position with the same 7-then-8 split. Position 6 is page
	 * 0; position 7 gives (7+2-8) = 1, so 1/8 = 0 with remainder 1, which is page 1. Position 14
	 * gives 8, so page 1 with no remainder. Position 15 gives 9, so page 2. The label is redrawn
	 * only when the page changes.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("PlayingView", "huai ******** in on selected the position is: "
				+ position);
		mSelectedNumber = position;

		int selectCurPage = 0;
		if (position > MAX_PAGE_NUM - 2) {
			selectCurPage = (position + 2 - MAX_PAGE_NUM) / MAX_PAGE_NUM;
			int temp = (position + 2 - MAX_PAGE_NUM) % MAX_PAGE_NUM;
			if (temp == 0) {
				selectCurPage = selectCurPage;
			} else {
				selectCurPage = selectCurPage + 1;
			}
		}
		if (curPage != selectCurPage) {
			curPage = selectCurPage;
			initPage(totalPage, curPage);
		}

		// A Program at position 0 is the header entry and gets no highlight. The previous item's
		// highlight is cleared, but lastView is left as it was.
		if (position == 0 && dataBeanList != null && dataBeanList.size() != 0
				&& dataBeanList.get(0) instanceof Program) {
			Log.e("ad", "huai ********** position is 0");
			if (lastView != null) {
				lastView.getTvIcon().setVisibility(View.INVISIBLE);
				lastView.getPlayingItemTxt().setVisibility(View.VISIBLE);
				lastView.getPlayingItemAll().setVisibility(View.INVISIBLE);
			}
		} else {
			if (lastView != null) {
				Log.e("ad", "huai ********** position is " + position);
				lastView.getTvIcon().setVisibility(View.INVISIBLE);
				lastView.getPlayingItemTxt().setVisibility(View.VISIBLE);
				lastView.getPlayingItemAll().setVisibility(View.INVISIBLE);
			}

			// Items whose tag is not a PlayingCache get no highlight. The header's tag is read as
			// PlayingCacheBig in onItemClick.
			if (view == null || !(view.getTag() instanceof PlayingCache)) {
				return;
			}
			PlayingCache cache = (PlayingCache) view
					.getTag();
			if (cache != null) {
				Log.e("ad", "huai ********** cache isn't null" + position);
				cache.getTvIcon().setVisibility(View.VISIBLE);
				cache.getChannelName();
				cache.getPlayingItemAll().setVisibility(View.VISIBLE);
				cache.getPlayingItemTxt().setVisibility(View.INVISIBLE);
			}
			lastView = cache;

		}

		// Reports the selection to analytics with the text of the current tab as its
		// classification.
		Map<String,String> map = new HashMap<String,String>();
		
		if (lastTextView !=  null) {
			String classname = lastTextView.getText().toString();
			map.put("classification", classname);
			// 选中频道次数
			MobclickAgent.onEvent(App.getContext(),
					"recommended_selecttimes", map);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Does nothing without a network. When the header Program at position 0 is clicked, its
	 * channel's favourite state is toggled in EPGDBAPI, and the heart icon and toast text are
	 * switched to match. Any other item is treated as Media: its channel is selected and the panel
	 * closes with the same exit animation and ControlService message as the back key. The load is
	 * cancelled and the panel marked hidden only when the position is not 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (HuanPlayerActivity.isNetworkAvailable(App.getContext())) {
			int size = mPlayingAdapter.getPlayingList().size();
			Object item = mPlayingAdapter.getPlayingItem(position);
			if (position == 0 && item instanceof Program) {
				Program mProgram = (Program) item;
				String name = mProgram.getChannel_name();
				String code = mProgram.getChannel_code();
				String logo = mProgram.getChannel_logo();
				boolean favoriteChannelFlag = EPGDBAPI.getInstance()
						.isFavoriteChannelByCode(code);
				if (!favoriteChannelFlag) {
					EPGDBAPI.getInstance().insertFavoriteChannelByCode(code,
							name, logo);
					if (view != null && view.getTag() != null) {
						((PlayingCacheBig) view.getTag())
								.getFavoriteFlagImage().setImageResource(
										R.drawable.icon_heart_light);
						mShowToast.setText(liveSucces);

						MobclickAgent.onEvent(App.getContext(),
								"lovechannel_times");
					}
				} else {
					EPGDBAPI.getInstance().deleteFavoriteChannelByCode(code);
					if (view.getTag() != null) {
						((PlayingCacheBig) view.getTag())
								.getFavoriteFlagImage().setImageResource(
										R.drawable.icon_heart_dark);
						mShowToast.setText(unLive);

						MobclickAgent.onEvent(App.getContext(),
								"unlovechannel_time");
					}
				}
			} else {
				Media mMedia = (Media) item;
				String name = mMedia.getChannel_name();
				String code = mMedia.getChannel_code();
				ChannelManager.getInstance().selectChannel(code);

				if (position != 0) {
					clearList();
				}

				Animation animation = AnimationUtils.loadAnimation(
						App.getContext(), R.anim.leave_top2bottom);
				mainView.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						Message msg = new Message();
						msg.what = ControlService.VIEW_CHANGE_EVENT;
						msg.arg1 = ControlService.VIEW_PLAYING;
						msg.arg2 = ControlService.VIEW_INIT;
						ControlService.sendMessage(msg);

					}
				});
			}

		}
	}
}
