/*
 * Builds the home screen of a remote-controlled channel browser. A GetCategory task reads the
 * channel list from ChannelCache and moves "focus"-styled entries to the front. It then lays the
 * list out in a ViewFlipper: a first page with two big tiles and nine small ones, then further
 * pages of up to 15 tiles, with a row of page dots. Whenever a tile gains focus, a shared floating
 * highlight (the AnimFocusManager layout shown through PopFocusView) is moved over it and given
 * the channel's name and icon. D-pad left and right on edge tiles flip pages and keep curPage in
 * step. Clicks start HuanPlayerActivity, and a timer reloads the list after each midnight.
 */
package tv.wan8.weisp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.wan8.weisp.dao.impl.json.response.CategoryBean;
import tv.wan8.weisp.tools.ChannelCache;
import tv.wan8.weisp.tools.DateUtil;
import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.utils.BitmapManager;
import tv.wan8.weisp.video.Debug;
import tv.wan8.weisp.video.HuanPlayerActivity;

/**
 * The activity itself is the focus and click listener for the big tiles, the first-page small
 * tiles and the settings icon. It is also the listener for every page-slide animation.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener, Animation.AnimationListener {

	public static final String tag = "gaoxin MainActivity";

	/**
	 * Log tag used by the update callback and by the lifecycle logging.
	 */
	public static final String TAG = MainActivity.class.getSimpleName();
	private ImageView loading;
	private LinearLayout layoutProgress;
	private LinearLayout mainItemPage;
	private RelativeLayout mainBgID;
	private LinearLayout mainPageNum;
	private ImageView imgSetting;
	private View firstView;
	private ViewFlipper viewFlipper = null;
	private FrameLayout layoutBig;
	private FrameLayout layoutBig1;
	/**
	 * One page-dot view per page. initPage fills it and movePage recolours it, so it must hold
	 * totalPage entries before movePage runs.
	 */
	private List<View> viewList;

	private LinearLayout layoutBigSelect;
	private ImageView firstPageIMV;
	private ImageView firstPageIMV1;

	private LayoutInflater mInflater;
	/**
	 * One-element array stored under key 0 of viewMap when the whole list fits on the first page.
	 */
	private View[] view;
	/**
	 * Small tiles of the first page. The array has firstMaxLen - 1 = 10 slots, but only slots 0..8
	 * are filled.
	 */
	private View[] viewInclude;
	/**
	 * Replaced for each later page in initThirdPage; the finished array is kept in viewMap.
	 */
	private View[] otherpage_include;
	/**
	 * Tile arrays keyed by 1-based page number: key 1 is viewInclude and key n is page n's tiles.
	 * Key listeners read it with curPage.
	 */
	private HashMap<Integer, View[]> viewMap;

	/**
	 * Tiles on each page after the first.
	 */
	private static final int MAX_COUNT_OF_PAGE = 15;
	/**
	 * Channels shown on page one: two big tiles plus nine small tiles.
	 */
	private static final int MAX_FIRST_OF_PAGE = 11;
	/**
	 * Loop bound for instFirstPageView; slot i maps to channel i on the first page.
	 */
	private int firstMaxLen = 11;

	/**
	 * Ids of the nine first-page small tiles in grid order. Slot j shows channel j + 2.
	 */
	private int[] viewIncludeID = { R.id.main_include1, R.id.main_include2, R.id.main_include3, R.id.main_include4, R.id.main_include5, R.id.main_include6,
			R.id.main_include7, R.id.main_include8, R.id.main_include9, };
	/**
	 * Ids of the 15 tiles on a later page, in order. The key listeners treat indexes 0, 5 and 10
	 * as the left column and 4, 9 and 14 as the right column.
	 */
	private int[] otherPageviewIncludeID = { R.id.otherpage_include_id1, R.id.otherpage_include_id2, R.id.otherpage_include_id3,
			R.id.otherpage_include_id4, R.id.otherpage_include_id5, R.id.otherpage_include_id6, R.id.otherpage_include_id7,
			R.id.otherpage_include_id8, R.id.otherpage_include_id9, R.id.otherpage_include_id10, R.id.otherpage_include_id11,
			R.id.otherpage_include_id12, R.id.otherpage_include_id13, R.id.otherpage_include_id14, R.id.otherpage_include_id15, };
	/**
	 * Set to 1 on ACTION_DOWN by edge-tile key listeners and checked on ACTION_UP. A page flip
	 * therefore needs the press to start on that tile; other tiles reset it to 0.
	 */
	private int actionCode = 0;

	private int totalPage = 1; // 总页数
	private int curPage = 1; // 当前页
	/**
	 * While true, a queued NO_DATA message does not open the no-data popup. Confirming exit sets
	 * it, and the retry button clears it.
	 */
	private boolean nodataFlag = false;
	private List<CategoryBean> channelList;
	private WithOutData mOutData;

	private Drawable defaultPicSmall;
	private Bitmap defaultBmpSmall;

	private Drawable defaultPic;
	private Bitmap defaultBmp;

	private LayoutInflater mLayoutInflater;
	private android.content.Context context;
	private BitmapManager btManager;

	public static final int LOAD_PROGRAM = 0xFFE;
	private UpdateApplication updateApplication;

	private UpdateVersion mUpdateVersion;
	String new_version;

	int version_code;

	/**
	 * Gates the update dialog in uUpdateApp. It starts true and the code shown does not change it.
	 */
	private boolean updateFlag = true;

	private AnimFocusManager manager;

	private PopFocusView mPopFocusView;

	public static final int SHOW_FOCUS = 0xFFA;

	public static final int HP_READY_EXIT = 0x51;
	/**
	 * Cleared by the HP_READY_EXIT message.
	 */
	boolean readyExit = false;
	private static final int POP_NO_WIFI = 0xFFD;
	private static final int NO_DATA = 0x43;
	/**
	 * Daily reload message for timerHandler. getDateTime posts it from onResume, and onPause
	 * removes it.
	 */
	private static final int TIMER_LAST_TODAY = 0x11;
	/**
	 * Records that the highlight was showing when the activity paused, so onResume can show it
	 * again.
	 */
	boolean flgOnPauseForFocus = false;
	AlertDialog noWifiDialog;

	private Date mDate;

	/**
	 * Date string last seen by getDateTime. A different date on a later resume triggers a reload.
	 */
	private String oldDay;

	/*
	 * 第一行第一列的imageview的title变动。
	 */
	private String remeberFirstName;
	private String remeberFirstURL;

	private String remeberFirstName1;
	private String remeberFirstURL1;

	/**
	 * The four message codes below each load one tile's icon into the highlight image. Focus
	 * callbacks post them with zero delay, so the load runs after the callback returns.
	 */
	private static final int MOVE_FOCUS = 0x69;
	private static final int MOVE_FOCUS_OTHER = 0x6E;
	private static final int MOVE_LAYOUTBIG_FOCUS = 0xD2;
	private static final int MOVE_LAYOUTBIG_FOCUS_SECOND = 0x136;
	/**
	 * Window position for the highlight popup, written by getXy just before each showfocus call.
	 */
	private int popwindowX;
	private int popwindowY;
	/**
	 * Small-tile number 1..9 on page one. Its channel sits at publicList index publicIndex + 1.
	 */
	private int publicIndex;
	/**
	 * Index of the focused tile within publicOtherList, the list of the page that tile belongs to.
	 */
	private int publicIndexOther;
	private List<CategoryBean> publicList;
	private List<CategoryBean> publicOtherList;
	/**
	 * Main-thread handler for the no-data popup, the exit flag and the deferred highlight icon
	 * loads.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_DATA:
				// NO_DATA is posted one second after an empty load. It is ignored if the user has
				// already confirmed exit.
				if (nodataFlag) {
				} else {
					mOutData.showAtLocationToWinow();
				}
				break;
			case HP_READY_EXIT:
				readyExit = false;
				break;
			case MOVE_FOCUS:
				// Small tile k shows channel k + 1, because entries 0 and 1 are the big tiles. For
				// example, main_include3 gives publicIndex 3, which loads channel 4's icon.
				btManager.loadBitmap(publicList.get(publicIndex + 1).getIcon(), manager.animfocus_imgdata, null, true);
				break;
			case MOVE_FOCUS_OTHER:
				btManager.loadBitmap(publicOtherList.get(publicIndexOther).getIcon(), manager.animfocus_imgdata, null, true);
				break;
			case MOVE_LAYOUTBIG_FOCUS:
				btManager.loadBitmap(remeberFirstURL, manager.animfocus_imgdata, null, true);
				break;
			case MOVE_LAYOUTBIG_FOCUS_SECOND:
				btManager.loadBitmap(remeberFirstURL1, manager.animfocus_imgdata, null, true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Configures the Umeng update check: it may run off Wi-Fi, requests full updates and turns off
	 * the library's own popup. The listener keeps the status and shows this app's dialog instead.
	 */
	private void uUpdateApp() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDeltaUpdate(false);
		// 不自动更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				if (updateInfo != null) {
					Log.e(TAG, "onUpdateReturned updateStatus =" + updateStatus + " updateInfo version =" + updateInfo.version);
				}
				// The status is kept so the settings screen can be told the latest check result.
				checkUpdateStatus = updateStatus;
				switch (updateStatus) {
				case 0: // has update
					new_version = updateInfo.version;
					if (updateFlag) {

						// The highlight is hidden while the update dialog is up. While
						// updateApplication is non-null, onFocusChange does not move the
						// highlight.
						mPopFocusView.hideFocus();

						updateApplication = new UpdateApplication();
						updateApplication.showUpdateDialog(context, updateInfo, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Clearing the field lets onFocusChange move the highlight again,
								// and the highlight is shown once more.
								updateApplication = null;
								mPopFocusView.showfocus();
							}
						});
					}
					break;
				case 2: // none wifi
					Toast.makeText(context, R.string.update_only_wifi, Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(context, R.string.update_time_out, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		imgSetting = (ImageView) findViewById(R.id.imgSetting);
		imgSetting.setOnClickListener(this);
		imgSetting.setOnFocusChangeListener(this);

		mPopFocusView = new PopFocusView(context);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mExitWeisp = new ExitWeisp(context, mLayoutInflater);
		loading = (ImageView) findViewById(R.id.loading_main);
		mainBgID = (RelativeLayout) findViewById(R.id.main_bgID);
		initManager();
		MobclickAgent.onError(this);
		uUpdateApp();
		initResources();
		layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);

		viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipper);
		// Needs mInflater, which initResources has already set.
		firstView = initFirstPage();
		viewFlipper.addView(firstView);

		viewMap = new HashMap<Integer, View[]>();
		mainItemPage = (LinearLayout) findViewById(R.id.layout_page);
		mainPageNum = (LinearLayout) findViewById(R.id.linear_page);

		mExitWeisp.setOkOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raising nodataFlag stops a NO_DATA message still in the queue from reopening the
				// no-data popup after the activity closes.
				nodataFlag = true;
				if (mOutData != null) {
					mOutData.hide();
				}
				MainActivity.this.finish();
			}
		});
		mExitWeisp.setNoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExitWeisp.hide();
			}
		});

		// The first category load is posted 500 ms later on mHandler. GetCategory uses viewMap,
		// the page layouts and the progress views, which are all assigned above.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetCategory().execute();
			}
		}, 500);
	}

	/**
	 * Turns the placeholder drawables into bitmaps that BitmapManager shows until real icons
	 * arrive. The large one is used for the big tiles and the small one for the grid tiles.
	 */
	private void initResources() {
		mInflater = getLayoutInflater();
		defaultPic = this.getResources().getDrawable(R.drawable.load);
		defaultBmp = Tools.drawableToBitmap(defaultPic);
		defaultPicSmall = this.getResources().getDrawable(R.drawable.load_small);
		defaultBmpSmall = Tools.drawableToBitmap(defaultPicSmall);
		btManager = new BitmapManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Debug.log(TAG, "*************************************************************888 onResume");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(context, "main_total");
		getDateTime();

		if (flgOnPauseForFocus) {
			flgOnPauseForFocus = false;
			mPopFocusView.showfocus();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPopFocusView.hideFocus();
		if (mExitWeisp != null) {
			mExitWeisp.hide();
		}
		if (mOutData != null) {
			mOutData.hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Debug.log(TAG, "*************************************************************888 onPause");
		MobclickAgent.onPause(this);
		timerHandler.removeMessages(TIMER_LAST_TODAY);
		if (mPopFocusView != null && mPopFocusView.showing) {
			mPopFocusView.hideFocus();
			flgOnPauseForFocus = true;
		}

	}

	private void setOtherPageFocus(boolean hasFocus, int index) {
		if (curPage <= viewMap.size()) {
			int len = viewMap.get(curPage).length;
			if (index < len) {

				if (index == len - 1 && curPage == totalPage) {
				}

			}
		}
	}

	/**
	 * Inflates one later page, appends it to the flipper and binds each tile to the matching list
	 * entry. It picks a key listener by tile column and stores the tile array under key page + 1.
	 * The list may hold at most 15 entries, one per id in otherPageviewIncludeID; GetCategory
	 * slices it that way.
	 */
	private void initThirdPage(final List<CategoryBean> list, int page) {
		int channelSize = list.size();
		otherpage_include = new View[channelSize];
		View v = mInflater.inflate(R.layout.otherpage, null);
		viewFlipper.addView(v);
		for (int i = 0; i < channelSize; i++) {
			CategoryBean channel = list.get(i);
			otherpage_include[i] = v.findViewById(otherPageviewIncludeID[i]);
			otherpage_include[i].setVisibility(View.VISIBLE);
			otherpage_include[i].setOnClickListener(this);
			otherpage_include[i].setFocusable(true); // 设置为可获取焦点模式
			otherpage_include[i].setFocusableInTouchMode(true); // 设置为在touch模式下获得焦点
			ImageView image = (ImageView) otherpage_include[i].findViewById(R.id.main_include_img);
			TextView txt = (TextView) otherpage_include[i].findViewById(R.id.main_include_txt);
			TextView txtName = (TextView) otherpage_include[i].findViewById(R.id.main_include_name);

			// A blank id clears both labels and loads no icon, so the tile keeps its layout image.
			if (channel.getId().equals("")) {
				txt.setText("");
				txtName.setText("");
			} else {
				btManager.loadBitmap(channel.getIcon(), image, defaultBmpSmall, true);
			}

			// Left-column tiles: pressing up makes the settings icon focusable. Releasing left
			// after a press that started here goes back one page.
			if (0 == i || 5 == i || 10 == i) {
				otherpage_include[i].setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {

							actionCode = 0x01;
							// 上键
							if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								imgSetting.setFocusable(true);
							}
						} else if (event.getAction() == KeyEvent.ACTION_UP) {
							// 左键
							if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && actionCode == 0x01) {
								int len = viewMap.get(curPage).length;
								for (int i = 0; i < len; i++) {
									if (viewMap.get(curPage)[i].isFocused()) {
										setOtherPageFocus(false, i);
									}
								}
								// curPage drops before showPrevious. Focus then goes to the
								// bottom-right tile of the page now shown: index 14 on a later
								// page, or small tile 8 (main_include9) on page one. For example,
								// left from page 3 lands on page 2, tile 14.
								curPage--;
								Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
								viewFlipper.setInAnimation(animation);
								Animation animation_out = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
								viewFlipper.setOutAnimation(animation_out);
								// The page animation listener hides the highlight while the page
								// slides and shows it again at the end.
								animation.setAnimationListener(MainActivity.this);
								animation_out.setAnimationListener(MainActivity.this);
								viewFlipper.showPrevious();

								// 回到上一页最后一列的第三行
								if (curPage > 1) {
									viewMap.get(curPage)[14].requestFocus();
								} else {
									viewMap.get(curPage)[8].requestFocus();
								}
								movePage(curPage);
								actionCode = 0x00;
								// Consuming the release stops the default focus search from also
								// moving focus.
								return true;
							}
						}
						return false;
					}
				});
			} else if (4 == i || 9 == i || 14 == i) {
				// Right-column tiles: pressing right makes the settings icon unfocusable and
				// pressing up makes it focusable. Releasing right after a press that started here
				// moves to the next page.
				otherpage_include[i].setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							actionCode = 0x01;
							// 右键
							if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
								imgSetting.setFocusable(false);
							}
							if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								imgSetting.setFocusable(true);
							}
						} else if (event.getAction() == KeyEvent.ACTION_UP) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && actionCode == 0x01) {
								// Checks the three right-edge tiles for the current page: indexes
								// 2, 5 and 8 on page one, or 4, 9 and 14 on later pages.
								int len = 3; // 行数
								int pageLen = viewMap.get(curPage).length; // 每页这个多少数目
								for (int i = 0; i < len; i++) {
									int index = 0;
									// 第一页
									if (curPage == 1) {
										switch (i) {
										case 0:
											index = 2;
											break;
										case 1:
											index = 5;
											break;
										case 2:
											index = 8;
											break;
										}
										if (index < pageLen) {
											if (viewMap.get(curPage)[index].isFocused()) {
												setFirstPageFocusView(index, false);
												break;
											}
										}
									}
									else {
										switch (i) {
										case 0:
											index = 4;
											break;
										case 1:
											index = 9;
											break;
										case 2:
											index = 14;
											break;
										}
										if (curPage < totalPage && index < pageLen) {
											if (viewMap.get(curPage)[index].isFocused()) {
												setOtherPageFocus(false, index);
												break;
											}
										}
									}
								}
								// curPage rises first. If it would pass the flipper's child count
								// (one child per page after a load), it is set back to totalPage
								// and no slide happens. For example, with three pages, right on
								// page 3 gives 4, which is clamped to 3.
								curPage++;
								if (curPage <= viewFlipper.getChildCount()) {
									Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
									viewFlipper.setInAnimation(animation);
									Animation animation_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
									viewFlipper.setOutAnimation(animation_out);
									animation.setAnimationListener(MainActivity.this);
									animation_out.setAnimationListener(MainActivity.this);
									viewFlipper.showNext();
									movePage(curPage);
								} else {
									curPage = totalPage;
								}

								return true;
							}
						}
						return false;
					}

				});
			} else if (curPage <= totalPage && i > 1 && i < 4) {
				otherpage_include[i].setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						actionCode = 0x00;
						// 上键
						if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							imgSetting.setFocusable(true);
						}
						return false;
					}
				});
			} else {
				// Any other tile just resets actionCode, so a press that starts here and ends on
				// an edge tile cannot flip the page.
				otherpage_include[i].setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						actionCode = 0x00;
						return false;
					}
				});
			}

			// Runs on both gaining and losing focus. getListData fills the highlight with entry
			// i's name and icon. The highlight is placed here only when curPage is not 1; page-one
			// tiles go through the activity's onFocusChange.
			otherpage_include[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					switch (v.getId()) {
					case R.id.otherpage_include_id1:
						imgSetting.setFocusable(true);
						getListData(list, hasFocus, 0, 1);
						break;
					case R.id.otherpage_include_id2:
						getListData(list, hasFocus, 1, 2);
						break;
					case R.id.otherpage_include_id3:
						getListData(list, hasFocus, 2, 3);
						break;
					case R.id.otherpage_include_id4:
						getListData(list, hasFocus, 3, 4);
						break;
					case R.id.otherpage_include_id5:
						getListData(list, hasFocus, 4, 5);
						break;
					case R.id.otherpage_include_id6:
						getListData(list, hasFocus, 5, 6);
						break;
					case R.id.otherpage_include_id7:
						getListData(list, hasFocus, 6, 7);
						break;
					case R.id.otherpage_include_id8:
						getListData(list, hasFocus, 7, 8);
						break;
					case R.id.otherpage_include_id9:
						getListData(list, hasFocus, 8, 9);
						break;
					case R.id.otherpage_include_id10:
						getListData(list, hasFocus, 9, 10);
						break;
					case R.id.otherpage_include_id11:
						getListData(list, hasFocus, 10, 11);
						break;
					case R.id.otherpage_include_id12:
						getListData(list, hasFocus, 11, 12);
						break;
					case R.id.otherpage_include_id13:
						getListData(list, hasFocus, 12, 13);
						break;
					case R.id.otherpage_include_id14:
						getListData(list, hasFocus, 13, 14);
						break;
					case R.id.otherpage_include_id15:
						getListData(list, hasFocus, 14, 15);
						break;
					}

					if (curPage != 1) {

						manager.anim_rel.setBackgroundResource(R.drawable.focusmall);
						// getXy stores the tile's window position minus the dimension offsets in
						// popwindowX and popwindowY, which showfocus then uses.
						getXy(v, pxChangeDp(R.dimen.smallgetxy_x_focus_other), pxChangeDp(R.dimen.smallgetxy_y_focus));
						manager.anim_rel.setPadding(pxChangeDp(R.dimen.smallpadleft_focus), pxChangeDp(R.dimen.smallpadup_focus),
								pxChangeDp(R.dimen.smallpadright_focus), pxChangeDp(R.dimen.smallpaddown_focus));

						manager.animfocus_txt.setTextSize(20f);
						manager.animfocus_txt.setPadding(0, 0, 0, pxChangeDp(R.dimen.font_paddown));

						mPopFocusView.showfocus(manager.anim_rel, popwindowX, popwindowY, pxChangeDp(R.dimen.smallwidth_focus),
								pxChangeDp(R.dimen.smallheight_focus));

					}

				}
			});
			// Replaces the activity listener set earlier on this tile. The channel index is
			// (curPage - 2) * 15 + index + 11. For example, page 2 tile 0 gives 11, and page 3
			// tile 4 gives 30.
			otherpage_include[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = 0;
					switch (v.getId()) {
					case R.id.otherpage_include_id1:
						index = 0;
						break;
					case R.id.otherpage_include_id2:
						index = 1;
						break;
					case R.id.otherpage_include_id3:
						index = 2;
						break;
					case R.id.otherpage_include_id4:
						index = 3;
						break;
					case R.id.otherpage_include_id5:
						index = 4;
						break;
					case R.id.otherpage_include_id6:
						index = 5;
						break;
					case R.id.otherpage_include_id7:
						index = 6;
						break;
					case R.id.otherpage_include_id8:
						index = 7;
						break;
					case R.id.otherpage_include_id9:
						index = 8;
						break;
					case R.id.otherpage_include_id10:
						index = 9;
						break;
					case R.id.otherpage_include_id11:
						index = 10;
						break;
					case R.id.otherpage_include_id12:
						index = 11;
						break;
					case R.id.otherpage_include_id13:
						index = 12;
						break;
					case R.id.otherpage_include_id14:
						index = 13;
						break;
					case R.id.otherpage_include_id15:
						index = 14;
						break;
					}
					setIntent(channelList.get((curPage - 2) * 15 + index + 11).getId(), channelList.get((curPage - 2) * 15 + index + 11).getName());
				}
			});
		}
		// GetCategory calls this with page from 1 upward, so keys 2..totalPage are filled here.
		viewMap.put(page + 1, otherpage_include);
	}

	/**
	 * Inflates page one and looks up its two big tiles and nine small tiles. The big tiles report
	 * clicks and focus to the activity; the small tiles are wired later by instFirstPageView.
	 */
	private View initFirstPage() {
		View v = mInflater.inflate(R.layout.firstpage, null);
		firstPageIMV = (ImageView) v.findViewById(R.id.main_first_include_img);
		firstPageIMV1 = (ImageView) v.findViewById(R.id.main_first_include_img1);
		layoutBig = (FrameLayout) v.findViewById(R.id.player_big_layout);
		layoutBig1 = (FrameLayout) v.findViewById(R.id.player_big_layout1);
		layoutBigSelect = (LinearLayout) v.findViewById(R.id.player_big_layout_select);
		layoutBig.setOnClickListener(this);
		layoutBig1.setOnClickListener(this);
		// Releasing up on the first big tile makes the settings icon focusable.
		layoutBig.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 上键
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP && KeyEvent.ACTION_UP == event.getAction()) {
					imgSetting.setFocusable(true);
				}
				return false;
			}
		});
		viewInclude = new View[firstMaxLen - 1];
		for (int i = 0; i < 9; i++) {
			viewInclude[i] = v.findViewById(viewIncludeID[i]);
		}
		layoutBig.setOnFocusChangeListener(this);
		layoutBig1.setOnFocusChangeListener(this);
		return v;
	}

	/**
	 * Fills page one from the first channels (at most 11). Entries 0 and 1 go to the big tiles and
	 * are read without a size check. Each big tile's name and icon URL are kept for its focus
	 * handler. Entries 2..10 go to small tile i - 2, and slots with no entry are hidden and made
	 * unfocusable.
	 */
	private void instFirstPageView(List<CategoryBean> list, final int page) {
		int listSize = list.size();
		for (int i = 0; i < firstMaxLen; i++) {
			if (i == 0) {

				CategoryBean channel = list.get(i);
				btManager.loadBitmap(channel.getIcon(), firstPageIMV, defaultBmp, true);

				manager.animfocus_txt.setText(channel.getName());
				remeberFirstName = channel.getName();
				btManager.loadBitmap(channel.getIcon(), manager.animfocus_imgdata, defaultBmp, true);
				remeberFirstURL = channel.getIcon();

			} else if (i == 1) {

				CategoryBean channel = list.get(i);
				btManager.loadBitmap(channel.getIcon(), firstPageIMV1, defaultBmp, true);

				manager.animfocus_txt.setText(channel.getName());
				remeberFirstName1 = channel.getName();
				btManager.loadBitmap(channel.getIcon(), manager.animfocus_imgdata, defaultBmp, true);
				remeberFirstURL1 = channel.getIcon();

			} else {
				int j = i - 2;
				viewInclude[j] = firstView.findViewById(viewIncludeID[j]);
				// For example, a six-entry list hides small tiles 4..8, which are slots i = 6..10.
				if (listSize <= i) {
					viewInclude[j].setFocusable(false);
					viewInclude[j].setFocusableInTouchMode(false);
					viewInclude[j].setVisibility(View.INVISIBLE);
				} else {
					viewInclude[j].setVisibility(View.VISIBLE);
					viewInclude[j].setOnClickListener(this);
					viewInclude[j].setOnFocusChangeListener(this);
					viewInclude[j].setFocusable(true); // 设置为可获取焦点模式
					viewInclude[j].setFocusableInTouchMode(true); // 设置为在touch模式下获得焦点
					CategoryBean channel = list.get(i);
					ImageView imageView = (ImageView) viewInclude[j].findViewById(R.id.main_include_img);

					btManager.loadBitmap(channel.getIcon(), imageView, defaultBmpSmall, true);
					// Small tiles 2, 5 and 8 form the right column of the 3x3 grid. Releasing
					// right after a press that started here slides to page 2 when one exists.
					if (curPage <= totalPage && (j == 2 || j == 5 || j == 8)) {
						viewInclude[j].setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									actionCode = 0x01;
									// 右键
									if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
										imgSetting.setFocusable(false);
									}
									// 上键
									if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
										imgSetting.setFocusable(true);
									}
								} else if (event.getAction() == KeyEvent.ACTION_UP) {
									if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && actionCode == 0x01) {
										int pageLen = viewMap.get(curPage).length; // 每页这个多少数目
										int len = 3; // 行数
										for (int i = 0; i < len; i++) {
											int index = 0;
											switch (i) {
											case 0:
												index = 2;
												break;
											case 1:
												index = 5;
												break;
											case 2:
												index = 8;
												break;
											}
											if (curPage < totalPage && index < pageLen) {
												if (viewMap.get(curPage)[index].isFocused()) {
													setFirstPageFocusView(index, false);
													break;
												}
											}
										}
										// Same increment-and-clamp as on later pages, but this
										// listener returns false, so the key also reaches default
										// handling.
										curPage++;
										if (curPage <= viewFlipper.getChildCount()) {
											Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
											viewFlipper.setInAnimation(animation);
											Animation animation_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
											viewFlipper.setOutAnimation(animation_out);
											animation.setAnimationListener(MainActivity.this);
											animation_out.setAnimationListener(MainActivity.this);
											viewFlipper.showNext();
											// 页码指示移动
											movePage(curPage);
											actionCode = 0x00;
										} else {
											curPage = totalPage;
										}
									}
								}
								return false;
							}
						});
					} else if (curPage <= totalPage && j >= 0 && j < 1) {
						viewInclude[j].setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									// 上键
									if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
										imgSetting.setFocusable(true);
									}
								}
								return false;
							}
						});
					} else {
						// Other small tiles reset actionCode so stray releases cannot flip the
						// page.
						viewInclude[j].setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								actionCode = 0x00;
								return false;
							}
						});
					}
				}
			}
		}
		// Page one is stored under key 1 (page is 0 here).
		viewMap.put(page + 1, viewInclude);

		// publicList is what onFocusChange indexes with index + 1. The loop last wrote the second
		// big tile into the highlight, so the first big tile's name and icon are set back.
		publicList = list;
		changeFont(manager.anim_rel, R.id.animfocus_txt);
		manager.animfocus_txt.setText(remeberFirstName);
		btManager.loadBitmap(remeberFirstURL, manager.animfocus_imgdata, null, true);

	}

	private void setFirstPageFocusView(int index, boolean hasFocus) {
		int len = viewMap.get(curPage).length;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		int index = -1;

		switch (v.getId()) {
		case R.id.player_big_layout:
			if (hasFocus) {
				imgSetting.setFocusable(true);
				// The selection overlay shows only while the first big tile holds focus.
				layoutBigSelect.setVisibility(View.VISIBLE);
				manager.animfocus_txt.setText(remeberFirstName);
				mHandler.sendEmptyMessageDelayed(MOVE_LAYOUTBIG_FOCUS, 0);

			} else {
				layoutBigSelect.setVisibility(View.GONE);
			}
			break;
		case R.id.player_big_layout1:
			if (hasFocus) {
				manager.animfocus_txt.setText(remeberFirstName1);
				mHandler.sendEmptyMessageDelayed(MOVE_LAYOUTBIG_FOCUS_SECOND, 0);
			}
			break;
		case R.id.main_include1:
			index = 1;
			setFirstPageFocusView(0, hasFocus);
			break;
		case R.id.main_include2:
			index = 2;
			setFirstPageFocusView(1, hasFocus);
			break;
		case R.id.main_include3:
			index = 3;
			setFirstPageFocusView(2, hasFocus);
			break;
		case R.id.main_include4:
			index = 4;
			setFirstPageFocusView(3, hasFocus);
			break;
		case R.id.main_include5:
			index = 5;
			setFirstPageFocusView(4, hasFocus);
			break;
		case R.id.main_include6:
			index = 6;
			setFirstPageFocusView(5, hasFocus);
			break;
		case R.id.main_include7:
			index = 7;
			setFirstPageFocusView(6, hasFocus);
			break;
		case R.id.main_include8:
			index = 8;
			setFirstPageFocusView(7, hasFocus);
			break;
		case R.id.main_include9:
			index = 9;
			setFirstPageFocusView(8, hasFocus);
			break;
		case R.id.imgSetting:
			if (hasFocus) {
				mPopFocusView.hideFocus();
			}
			break;
		}

		if (hasFocus) {
			if (updateApplication == null) {
				if (index >= 0 && publicList != null && publicList.size() != 0) {
					manager.animfocus_txt.setText(publicList.get(index + 1).getName());
					// An empty icon URL hides the frame image; both branches still post the icon
					// load.
					if (publicList.get(index + 1).getIcon().equals("")) {
						manager.animfocus_img.setVisibility(View.INVISIBLE);
						publicIndex = index;
						mHandler.sendEmptyMessageDelayed(MOVE_FOCUS, 0);
					} else {
						manager.animfocus_img.setVisibility(View.VISIBLE);
						publicIndex = index;
						mHandler.sendEmptyMessageDelayed(MOVE_FOCUS, 0);
					}
				}

				if (v != null) {
					// Nothing is placed while the settings icon holds focus, which keeps the
					// highlight hidden after the hide above.
					if (!imgSetting.hasFocus()) {
						{

							if (layoutBig.hasFocus() || layoutBig1.hasFocus()) {
								manager.anim_rel.setBackgroundResource(R.drawable.focusbig);
								getXy(v, pxChangeDp(R.dimen.biggetxy_x), pxChangeDp(R.dimen.biggetxy_y));
								manager.anim_rel.setPadding(pxChangeDp(R.dimen.bigpadleft), pxChangeDp(R.dimen.bigpadup), pxChangeDp(R.dimen.bigpadright),
										pxChangeDp(R.dimen.bigpaddown));

								manager.animfocus_txt.setTextSize(26f);
								manager.animfocus_txt.setPadding(0, 0, 0, pxChangeDp(R.dimen.bigfont_paddown));

								mPopFocusView.showfocus(manager.anim_rel, popwindowX, popwindowY, pxChangeDp(R.dimen.bigwidth),
										pxChangeDp(R.dimen.bigheight));
							} else {
								manager.anim_rel.setBackgroundResource(R.drawable.focusmall);
								getXy(v, pxChangeDp(R.dimen.smallgetxy_x_focus), pxChangeDp(R.dimen.smallgetxy_y_focus));
								manager.anim_rel.setPadding(pxChangeDp(R.dimen.smallpadleft_focus), pxChangeDp(R.dimen.smallpadup_focus),
										pxChangeDp(R.dimen.smallpadright_focus), pxChangeDp(R.dimen.smallpaddown_focus));

								manager.animfocus_txt.setTextSize(20f);
								manager.animfocus_txt.setPadding(0, 0, 0, pxChangeDp(R.dimen.font_paddown));
								mPopFocusView.showfocus(manager.anim_rel, popwindowX, popwindowY, pxChangeDp(R.dimen.smallwidth_focus),
										pxChangeDp(R.dimen.smallheight_focus));
							}

						}

					}
				}

			}
		}

	}

	@Override
	public void onClick(View v) {

		if (channelList == null || channelList.size() <= 0) {
			return;
		}
		String value;
		String channelName;
		switch (v.getId()) {
		case R.id.player_big_layout:
			value = channelList.get(0).getId();
			channelName = channelList.get(0).getName();
			setIntent(value, channelName);
			break;
		case R.id.player_big_layout1:
			value = channelList.get(1).getId();
			channelName = channelList.get(1).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include1:
			value = channelList.get(2).getId();
			channelName = channelList.get(2).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include2:
			value = channelList.get(3).getId();
			channelName = channelList.get(3).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include3:
			value = channelList.get(4).getId();
			channelName = channelList.get(4).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include4:
			value = channelList.get(5).getId();
			channelName = channelList.get(5).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include5:
			value = channelList.get(6).getId();
			channelName = channelList.get(6).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include6:
			value = channelList.get(7).getId();
			channelName = channelList.get(7).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include7:
			value = channelList.get(8).getId();
			channelName = channelList.get(8).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include8:
			value = channelList.get(9).getId();
			channelName = channelList.get(9).getName();
			setIntent(value, channelName);
			break;
		case R.id.main_include9:
			value = channelList.get(10).getId();
			channelName = channelList.get(10).getName();
			setIntent(value, channelName);
			break;
		case R.id.imgSetting:

			Intent intent = new Intent(this, SettingActivity.class);
			try {
				// If the lookup throws, version_code keeps its previous value, which starts at 0.
				version_code = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Update state and version are sent as strings; checkUpdateStatus is the last value
			// from the Umeng listener.
			intent.putExtra("new_version", new_version);
			intent.putExtra("checkUpdateStatus", checkUpdateStatus + "");
			intent.putExtra("version_code", version_code + "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the player for one category, passing its id, the type flag true and the channel name.
	 */
	private void setIntent(String value, String channelName) {
		Intent intent = new Intent(MainActivity.this, HuanPlayerActivity.class);
		intent.putExtra("category_id", value);
		intent.putExtra("type", true);
		intent.putExtra("channelName", channelName);
		startActivity(intent);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing BACK opens the exit confirmation instead of finishing. Every key-up returns
		// true, so none reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			mExitWeisp.showAtLocationToWinow();
		}
		return true;
	}

	/**
	 * Rebuilds the dot row with one dot per page and also stores totalPage in the field. startPage
	 * is 0-based, so passing 0 marks page one green.
	 */
	private void initPage(int totalPage, int startPage) {
		resetPage();
		this.totalPage = totalPage;
		viewList = new ArrayList<View>();
		for (int i = 0; i < totalPage; i++) {
			View view = mInflater.inflate(R.layout.page_index, null);
			TextView txt = (TextView) view.findViewById(R.id.page_num);
			viewList.add(view);
			mainPageNum.addView(view);
			if (i == startPage) {
				txt.setBackgroundResource(R.drawable.pagegreen);
			} else {
				txt.setBackgroundResource(R.drawable.pagewhite);
			}
		}
	}

	/**
	 * Null-safe, so it also works on the first load, before initPage has made viewList.
	 */
	private void resetPage() {
		if (viewList != null) {
			viewList.clear();
		}
		if (mainPageNum != null) {
			mainPageNum.removeAllViews();
		}
	}

	private void removeAllPage() {
		viewList.clear();
		mainPageNum.removeAllViews();
		mainPageNum.getChildCount();
	}

	/**
	 * curPage is 1-based, so dot curPage - 1 turns green and every other dot turns white. For
	 * example, curPage 2 greens dot 1.
	 */
	private void movePage(int curPage) {
		for (int i = 0; i < totalPage; i++) {
			TextView txt = (TextView) viewList.get(i).findViewById(R.id.page_num);
			if (i == curPage - 1) {
				txt.setBackgroundResource(R.drawable.pagegreen);
			} else {
				txt.setBackgroundResource(R.drawable.pagewhite);
			}
		}
	}

	/**
	 * If v is null, the previous popup position is kept.
	 */
	private void getXy(View v, int x, int y) {
		int[] arrPosition = new int[2];
		if (v != null) {
			v.getLocationInWindow(arrPosition);
			popwindowX = arrPosition[0] - x;
			popwindowY = arrPosition[1] - y;
		}
	}

	/**
	 * Inflates the highlight layout once. Every tile then reuses the same views by changing their
	 * background, padding, text and icon. Needs mLayoutInflater, so onCreate calls it after that
	 * is set.
	 */
	private void initManager() {
		manager = new AnimFocusManager();
		manager.anim_rel = (RelativeLayout) mLayoutInflater.inflate(R.layout.animfocus, null);
		manager.animfocus_imgdata = (ImageView) manager.anim_rel.findViewById(R.id.animfocus_imgdata);
		manager.animfocus_img = (ImageView) manager.anim_rel.findViewById(R.id.animfocus_img);
		manager.animfocus_txt = (TextView) manager.anim_rel.findViewById(R.id.animfocus_txt);

	}

	/**
	 * Holds the highlight container and its data image, frame image and caption.
	 */
	private class AnimFocusManager {
		RelativeLayout anim_rel;
		ImageView animfocus_imgdata;
		ImageView animfocus_img;
		TextView animfocus_txt;
	}

	/**
	 * Returns the dimension resource's size rounded to whole pixels.
	 */
	private int pxChangeDp(int p) {
		return context.getResources().getDimensionPixelSize(p);
	}

	/**
	 * Fake bold is drawn by the text Paint, without needing a bold typeface.
	 */
	private void changeFont(View v, int font) {
		TextView tv1 = (TextView) v.findViewById(font);
		tv1.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		manager.anim_rel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		manager.anim_rel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	/**
	 * index selects an entry in list, the list of the page being shown. An empty icon URL puts the
	 * small placeholder in the highlight and hides its frame. Otherwise the list and index are
	 * saved and MOVE_FOCUS_OTHER loads the icon.
	 */
	private void getListData(List<CategoryBean> list, boolean hasFocus, int index, int includeIndex) {
		setOtherPageFocus(hasFocus, index);
		if (list != null) {
			if (list.get(index).getName().equals("")) {
				manager.animfocus_txt.setText("");
			} else {
				manager.animfocus_txt.setText(list.get(index).getName());
			}
			if (list.get(index).getIcon().equals("")) {
				manager.animfocus_imgdata.setImageResource(R.drawable.load_small);
				manager.animfocus_img.setVisibility(View.INVISIBLE);
			} else {
				publicIndexOther = index;
				publicOtherList = list;
				mHandler.sendEmptyMessageDelayed(MOVE_FOCUS_OTHER, 0);
				manager.animfocus_img.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Schedules the next reload for half a minute after 23:59:59 today. For example, at 23:00:00
	 * the gap is 3,599,000 ms, so the reload fires at 00:00:29. It also reloads now if the date
	 * differs from the last resume; the first call only records the date.
	 */
	private void getDateTime() {
		mDate = new Date();

		String currentTime = DateUtil.formatDateTime(mDate);
		String currentToday = DateUtil.formatDate(mDate);
		long currentLongTime = DateUtil.getTimeInMillis(currentTime);
		long todayLongTime = DateUtil.getTimeInMillis(currentToday + " 23:59:59");
		long differTime = todayLongTime - currentLongTime;// 距离明天数据更新，还有多久
		// This message fires once. Only the next onResume posts another.
		timerHandler.sendEmptyMessageDelayed(TIMER_LAST_TODAY, 30 * 1000 + differTime);// 延迟距离明天数据更新，延时还有多久+半分钟
		if (oldDay != null) {
			if (!oldDay.equals(currentToday)) {
				Toast.makeText(this, "新一天频道节目更新中...", Toast.LENGTH_LONG).show();
				new GetCategory().execute();
			}
		}
		oldDay = currentToday;

	}

	/**
	 * On the daily timer, shows a notice and reloads the channel list.
	 */
	Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_LAST_TODAY:
				Toast.makeText(MainActivity.this, "新一天频道节目更新中...", Toast.LENGTH_LONG).show();
				new GetCategory().execute();
				break;
			}
		}
	};
	/**
	 * Exit confirmation popup, opened by releasing BACK.
	 */
	private ExitWeisp mExitWeisp;
	int checkUpdateStatus;

	/**
	 * Loads the channel list off the main thread and rebuilds the pages. Before the load it hides
	 * the pages and shows the spinner; afterwards it builds the pages or the no-data state.
	 */
	class GetCategory extends AsyncTask<String, Void, List<CategoryBean>> {
		@Override
		protected void onPreExecute() {
			mainItemPage.setVisibility(View.INVISIBLE);

			int count = viewFlipper.getChildCount();
			if (count > 1) {
				// Removes from the end down to index 1. That keeps child 0, the first page, which
				// is reused and refilled.
				for (int i = count - 1; i > 0; i--) {
					viewFlipper.removeViewAt(i);
				}
			}

			layoutProgress.setVisibility(View.VISIBLE);

			AnimationDrawable mAnimationDrawable = (AnimationDrawable) loading.getDrawable();
			mAnimationDrawable.start();
			manager.anim_rel.setVisibility(View.INVISIBLE);
		}

		@Override
		protected List<CategoryBean> doInBackground(String... arg0) {
			// The field is set here as well as returned; onPostExecute reorders it through the
			// field.
			channelList = ChannelCache.getInstance().getChannels();
			return channelList;
		}

		@Override
		protected void onPostExecute(List<CategoryBean> result) {
			mainItemPage.setVisibility(View.VISIBLE);
			viewFlipper.setVisibility(View.VISIBLE);
			layoutProgress.setVisibility(View.INVISIBLE);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mOutData != null) {
				mOutData.hide();
			}
			// Any old no-data popup is hidden and a new one is made for each load.
			mOutData = new WithOutData(context, mInflater);
			if (result != null && result.size() > 0) {
				mOutData.hide();
				int size = channelList.size();
				// Each "focus" entry is moved to index 0, and the next "focus" entry at or after i
				// is moved to index 1. For example, [A, B*, C, D*] becomes [B, A, C, D] and then
				// [B, D, A, C].
				for (int i = 0; i < size; i++) {
					if ("focus".equals(channelList.get(i).getStyle())) {
						CategoryBean channel = channelList.remove(i);
						channelList.add(0, channel);
						for (int j = i; j < size; j++) {
							if ("focus".equals(channelList.get(j).getStyle())) {
								CategoryBean channel1 = channelList.remove(j);
								channelList.add(1, channel1);
								break;
							}
						}
					}
				}
				manager.anim_rel.setVisibility(View.VISIBLE);
				mainBgID.setBackgroundResource(R.drawable.main_bg);
				int pageNum; // 分页数
				curPage = 1;
				int channelSize = channelList.size();
				// Channels beyond the first 11 are split into pages of 15, plus one page for any
				// remainder. For example, 40 channels give 29 extra; 29 / 15 = 1 and 29 % 15 = 14,
				// so there are 3 pages: 0-10, 11-25 and 26-39.
				if (channelSize > MAX_FIRST_OF_PAGE) {
					int tempSize = channelSize - MAX_FIRST_OF_PAGE;
					pageNum = tempSize / MAX_COUNT_OF_PAGE;
					totalPage = pageNum + 1;

					int remainderNum = tempSize % MAX_COUNT_OF_PAGE;
					if (remainderNum != 0) {
						totalPage += 1;
					}
				} else {
					// With 11 or fewer channels there is one page, and key 1 is set by
					// instFirstPageView.
					view = new View[1];
					viewMap.put(0, view);

					totalPage = 1;
				}
				for (int i = 0; i < totalPage; i++) {
					List<CategoryBean> tempList;
					if (i == 0) {
						if (channelSize > MAX_FIRST_OF_PAGE) {
							tempList = channelList.subList(0, MAX_FIRST_OF_PAGE);
						} else {
							tempList = channelList.subList(0, channelSize);
						}
						instFirstPageView(tempList, i);
					} else {
						if (i != totalPage - 1) {
							// Page i covers channels (i - 1) * 15 + 11 up to but not including i *
							// 15 + 11. The last page runs to the end of the list.
							tempList = channelList.subList((i - 1) * MAX_COUNT_OF_PAGE + MAX_FIRST_OF_PAGE, i * MAX_COUNT_OF_PAGE + MAX_FIRST_OF_PAGE);
						} else {
							tempList = channelList.subList((i - 1) * MAX_COUNT_OF_PAGE + MAX_FIRST_OF_PAGE, channelSize);
						}

						initThirdPage(tempList, i);
					}

				}
				// The dots are built after the pages, with page one marked.
				initPage(totalPage, 0);
			} else {
				// A null or empty result shows the no-data background. The popup appears one
				// second later unless exit was confirmed, and its retry button starts a new load.
				manager.anim_rel.setVisibility(View.INVISIBLE);
				mainBgID.setBackgroundResource(R.drawable.no_data);

				mHandler.sendEmptyMessageDelayed(NO_DATA, 1000);
				mOutData.setNoOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nodataFlag = false;
						mOutData.hide();
						new GetCategory().execute();
					}
				});
			}

		}
	}

}
