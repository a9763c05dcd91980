/*
 * Full-screen player activity that plays a sequence of programs supplied by ChosenProgramList and
 * is driven by remote-control keys. onCreate builds the list and asks it for the first program.
 * The list answers through OnGetProgramInfoListener: beginPlayer stores the channel details and
 * logo, and onGetUrl hands the URL to onSetMovePath, which loads the video view. The video view's
 * prepared, info, error and completion listeners then start playback, retry or move on to another
 * program. The flags isLoadingMove and onPrepared and the resume point lastCurrentPosition are
 * shared by these callbacks, the key handlers and the lifecycle methods. Viewing time is reported
 * to analytics and ReportServer whenever the channel changes or the activity finishes.
 */
package tv.wan8.weisp.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.wan8.weisp.ControlVolume;
import tv.wan8.weisp.R;
import tv.wan8.weisp.SettingBean;
import tv.wan8.weisp.dao.impl.ReportServer;
import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.utils.AsyncImageLoaderSaveFile;

/**
 * 播放视频的界面
 * 
 */
public class HuanPlayerActivity extends Activity implements
		GestureDetector.OnGestureListener {
	public static boolean DEBUG = true;

	private final String tag = "HuanPlayerActivity";

	private int screenWidth = 0;// 手机屏幕的宽度
	private int screenHeight = 0;// 手机屏幕的高度

	private HuanVideoView vv = null;

	/**
	 * Set by finish(); if a preparation completes after that, onPrepared clears this flag and
	 * skips starting playback.
	 */
	private boolean finished = false;	
	
	boolean onPrepared = false; // 设置播放路径时为false,播放准备完成后变为true
	
	/**
	 * Counts reloads of the current URL after an error during playback. onGetUrl resets it to 0
	 * for each new program, so with the maximum of 1 the first mid-play error reloads once and the
	 * second skips to another program.
	 */
	private int resetPlayCount=0;
	private int maxResetPlayCount=1;

	ControlVolume mControlVolume;// 控制音量拖动条
	/**
	 * 当为true时：中、左、右、上、下按键不起作用
	 */
	boolean isLoadingMove = false; // 标志是否正在加载视频，在false下才可以换台、换下一个、上一个节目。
	boolean bufferFlg;// 当前是否正在缓冲

	private TextView curProgramView;
	private TextView nextProgramView;
	private ImageView channelLogoView;
	TextView dis_network;
	TextView movieBuffer;
	private LinearLayout layoutView;
	private View loadBack;

	private ImageView loading;

	int onKeyDownCount = 0;

	/**
	 * Message codes for mHanler; they share one handler, so every code must stay distinct.
	 */
	final int Channel_info_hide = 0;
	final int play_help = 1;
	final int channelHideTime = 10000;// 显示频道信息的时间

	final int NO_MOVIE = 101;
	final int NO_NETWORK = 102;
	
	/**
	 * Created on the activity's thread, so each case can touch views directly. play_help builds
	 * the help pager and pauses the video; NO_MOVIE and NO_NETWORK hide the error banner 3000 ms
	 * after onError shows it.
	 */
	Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Channel_info_hide:
				layoutView.setVisibility(View.GONE);
				break;
			case play_help:		
				if (mViewFlipper != null)
					mViewFlipper.setVisibility(View.VISIBLE);
				mViewFlipper.removeAllViews();
				if (curBitmap != null)
					curBitmap.recycle();
				// Only two ImageViews are kept for the four help pages; showNext and showPrevious
				// swap bitmaps into slot curIndex % 2 and the other slot, so at most two help
				// bitmaps are decoded at once.
				mImageView = new ImageView[2];
				for (int i = 0; i < 2; i++) {
					mImageView[i] = getImageView();
					mImageView[i].setImageResource(imgs[i]);
					mViewFlipper.addView(mImageView[i]);
				}
				curIndex = 0;
				curBitmap = getBitMap(imgs[0]);
				mImageView[0].setImageBitmap(curBitmap);
				vv.pause();
				break;
			case NO_MOVIE:
				dis_network.setVisibility(View.GONE);
				if (mViewFlipper != null)
					mViewFlipper.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				dis_network.setVisibility(View.GONE);
				if (mViewFlipper != null)
					mViewFlipper.setVisibility(View.GONE);
				break;
			}
		}
	};

	private ChosenProgramList mProgramList;	
	/**
	 * Start of the current viewing session as epoch millis and as formatted text; onCreate and
	 * beginPlayer reset both, and each duration report measures from them.
	 */
	private long lastTime;
    private String lastDate;
    /**
     * Overwritten by beginPlayer with the category of the program now playing; the reports send it
     * as the channel id.
     */
    public static String categoryId;
    private View noNetView;
    private View cacheingView;
    
    /**
     * Resume point in milliseconds, or -1 for none. It is set by onGetUrl, onPause and the error
     * retry, and consumed by onPrepared and onResume.
     */
    private int lastCurrentPosition;

	// 显示频道名称，图标、节目名称
	String channelName;
	String programName;
	String nextProgramName;
	String channelLogo;
	boolean isPreview;

	Context mContext;

	// 播放帮助中显示的图片
	int[] imgs = new int[] { R.drawable.playuser1, R.drawable.playuser2,
			R.drawable.playuser3, R.drawable.playuser4 };

	/**
	 * Uses this activity as its listener; of the gesture callbacks, only onFling acts.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(this);
	Bitmap curBitmap;
	Bitmap nextBitmap;
	int curIndex = 0;
	/**
	 * Help page being shown, kept between 0 and 3 by the key and fling handlers.
	 */
	int faqPageIndex = 0;
	ImageView[] mImageView = null;

	ViewFlipper mViewFlipper;
	int delay = 3000;

	boolean timerOnKeyDown;
	Timer mTimer;
	TimerNewTask mNewTask;
	
	/**
	 * Directory under the app's files dir where channel logos are cached; it is created on start
	 * if missing.
	 */
	String saveFolder;
	AsyncImageLoaderSaveFile mAsyncImageLoaderSaveFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.player_view);
		getScreenSize();
		if (DEBUG)
			Log.e(tag, "onCreate");
		mContext = this;
		mViewFlipper = (ViewFlipper) findViewById(R.id.tips_flipper);
		movieBuffer = (TextView) findViewById(R.id.movie_buffer);
		dis_network = (TextView) findViewById(R.id.dis_network);
		
		// Without a network the activity finishes inside onCreate, before the video view or
		// program list exist.
		if (!Tools.isNetworkAvailable(HuanPlayerActivity.this)) {
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.play_without_net), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			saveFolder=getFilesDir().getAbsolutePath()+"/cache/img/";
			Debug.log(tag, "==in chosenProgramList saveFolder="+saveFolder);
			File file;
			file=new File(saveFolder);
			if(!file.exists()){
				file.mkdirs();
			}
			mAsyncImageLoaderSaveFile=new AsyncImageLoaderSaveFile(30, null);
			
			Intent intent = getIntent();
			categoryId = intent.getStringExtra("category_id");
			// The boolean extra defaults to true when absent; when it is false, the up and down
			// keys never change channel.
			isPreview = intent.getBooleanExtra("type", true);
			channelName =intent.getStringExtra("channelName");
			initProgramList(categoryId);
			
			lastTime=new Date().getTime();
			lastDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(new Date());
			// -1 and false so that the first preparation neither seeks nor treats errors as
			// mid-play failures.
			lastCurrentPosition=-1;
			onPrepared=false;
			// Must run before showLoading, which uses the video view, the info bar and the loading
			// overlay looked up here.
			initVideoView();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			mControlVolume = new ControlVolume(this, getLayoutInflater(), dm);

			// Keys stay locked by isLoadingMove until onPrepared or one of the list's end-of-list
			// callbacks clears it; the first program arrives through the listener set in
			// initProgramList.
			showLoading("");
			isLoadingMove = true;
			mProgramList.playNextProgramInfo(false);			
		}
	}
	
	private void initProgramList(String caId){
		// Creates the program list for the category and wires its callbacks, which drive all
		// program changes. Its dismiss listener resumes playback when the list dialog closes,
		// unless onBackFlg is set.
		mProgramList = new ChosenProgramList(this, caId);
		mProgramList.setOnGetProgramInfoListener(new OnGetProgramInfoListener() {
			
			@Override
			public void onGetUrl(String url,int position) {
				Log.e(tag, "in onGetUrl  position=" + position + " url="+url);
				// The position reported with the URL becomes the resume point that onPrepared
				// seeks to.
				lastCurrentPosition=position;
				// A program with no URL is skipped by requesting the next one, so a run of such
				// programs is passed over one after another.
				if (url == null) {
					showLoading("");
					mProgramList.playNextProgramInfo(false);
				} else {
					showLoading("");
					resetPlayCount=0;
					onSetMovePath(url);
				}
			}
			
			@Override
			public void isTheLastProgram() {
				isLoadingMove = false;
				hideLoading();
				Toast.makeText(mContext, R.string.play_lastone, Toast.LENGTH_SHORT).show();
				finish();
			}
			
			@Override
			public void isTheFirstProgram() {
				isLoadingMove = false;
				hideLoading();
				Toast.makeText(mContext, R.string.play_firstone, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void isOnlyProgram() {
				isLoadingMove = false;
				hideLoading();
				Toast.makeText(mContext, R.string.play_only, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void beginPlayer(String chName, String proName,String nextName, String logourl,String cateId) {
				// Each new program starts a fresh viewing session for the duration reports.
				lastTime=new Date().getTime();
				lastDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
				categoryId=cateId;
				MobclickAgent.onEvent(mContext, "channel_total",chName);
				channelName=chName;
				programName=proName;
				nextProgramName=nextName;
				channelLogo=logourl;
				// loadDrawable can return a cached bitmap at once, which is applied below.
				// Otherwise the callback fires later, and it only applies the image if its URL
				// still equals channelLogo, so a late logo from an earlier channel is dropped.
				Bitmap bitmap=mAsyncImageLoaderSaveFile.loadDrawable(channelLogo.hashCode(), saveFolder,channelLogo,false, 
						new AsyncImageLoaderSaveFile.ImageCallback() {
					
					@Override
					public void imageLoaded(int imgId, Bitmap bitmap,
							String imageUrl) {
						if(imageUrl.equals(channelLogo)){
							if(bitmap==null)
								channelLogoView.setBackgroundDrawable(null);
							else
								channelLogoView.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					}
				});
				if(bitmap==null)
					channelLogoView.setBackgroundDrawable(null);
				else
					channelLogoView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				showLoading("");
			}

			@Override
			public void isNoProgram() {
				isLoadingMove = false;
				hideLoading();
				Toast.makeText(mContext, R.string.play_nolist, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		mProgramList.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(!mProgramList.onBackFlg)
					vv.start();
				
			}
		});
		
	}

	/**
	 * Recomputes the screen size after rotation or resize and rescales the video to it.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		getScreenSize();
		vv.setVideoScale(screenWidth, screenHeight);
		super.onConfigurationChanged(newConfig);
	}

	public void finish() {
		if (DEBUG)
			Log.e(tag, "in finish");
		// Duration is measured from the last beginPlayer or onCreate. The report runs on its own
		// thread because it uses the network.
		long curTime = new Date().getTime();
		long duration = curTime - lastTime;//持续时间
		MobclickAgent.onEventDuration(mContext, "player_duration", channelName,duration);
		
		String endTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(new Date());
		new ReportServerThread(channelName,"channel_duration", categoryId, lastDate, endTime).start();
		
		// Set before super.finish so a preparation still in flight does not restart playback.
		finished = true;
		super.finish();
	}

	private void hideLoading() {
		loadBack.setVisibility(View.GONE);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) loading
				.getDrawable();
		mAnimationDrawable.stop();
	}

	/**
	 * Pausing and hiding the info bar also cancels its pending auto-hide message. The loading
	 * image's drawable must be an AnimationDrawable, or the cast fails.
	 */
	private void showLoading(String movieName) {
		vv.pause();
		mHanler.removeMessages(Channel_info_hide);
		layoutView.setVisibility(View.GONE);
		loadBack.setVisibility(View.VISIBLE);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) loading
				.getDrawable();
		mAnimationDrawable.start();
	}

	private void initVideoView() {
		vv = (HuanVideoView) findViewById(R.id.play_view);

		loadBack = findViewById(R.id.play_loadtitleBack);
		loading = (ImageView) findViewById(R.id.loading);
		noNetView=findViewById(R.id.player_nonet_tips);
		cacheingView=findViewById(R.id.player_cache_tips);
		curProgramView = (TextView) findViewById(R.id.player_channel_name);
		nextProgramView = (TextView) findViewById(R.id.player_program_name);
		channelLogoView = (ImageView) findViewById(R.id.channelLogo);
		layoutView = (LinearLayout) findViewById(R.id.player_title_tips);
		
		boolean fullScreen=false;
		// Fullscreen scaling is chosen only when getTVEditor() returns 5.
		if(5==SettingBean.getInstance().getTVEditor()){
			fullScreen=true;
		}
		vv.setFullScreen(fullScreen);
		vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Info events before preparation are ignored. Buffering start and end toggle
				// bufferFlg; either way the loading overlay is hidden and the buffering banner
				// follows the flag.
				if(onPrepared){
					switch (what) {
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:
							bufferFlg = true;
							break;
						case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							bufferFlg = false;
							break;
					}
					
					if (bufferFlg) {					
						hideLoading();
						movieBuffer.setBackgroundResource(R.drawable.moviebuffer);
						movieBuffer.setVisibility(View.VISIBLE);
					} else {
						movieBuffer.setVisibility(View.GONE);
						hideLoading();
					}
				}
				return true;
			}
		});
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.e(tag,"setOnPreparedListener---setOnPreparedListener");
				if (DEBUG)
					Log.e(tag, "in onPrepared: finished=" + finished);
				// Otherwise it shows the channel bar, seeks to any saved position, and starts
				// playback. The help pager is queued 1000 ms later if the player flag is set, and
				// the keys are unlocked.
				if (finished) {
					finished = false;
				} else {
					showChannelInfo();
					if(lastCurrentPosition!=-1){
						vv.seekTo(lastCurrentPosition);
						lastCurrentPosition=-1;
					}
					vv.start();	
					onPrepared = true;
					Log.e("vv","SettingBean.getInstance().getPlayerFlag()="+SettingBean.getInstance().getPlayerFlag());
					
					if (SettingBean.getInstance().getPlayerFlag()) {
						mHanler.sendEmptyMessageDelayed(play_help, 1000);
					}
					isLoadingMove = false;
				}
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Locks keys and asks the list for the following program when the current one
				// ends.
				isLoadingMove = true;
				showLoading("");
				mProgramList.playNextProgramInfo(true);
			}
		});
		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if(DEBUG)
					Log.e(tag, "in error (what=" + what + " extra=" + extra + ")");
				
				// With no network the activity shows a banner and finishes. If the video was never
				// prepared, the program is skipped, or the activity finishes when the list has one
				// program so it does not reload it forever. If it was prepared, the same URL is
				// reloaded from the current position. For example, at resetPlayCount 0 an error at
				// 120000 ms sets the count to 1 and reloads, and onPrepared seeks to 120000. A
				// second error with the count at 1 shows the no-movie banner and skips.
				isLoadingMove = true;
				if(!Tools.isNetworkAvailable(getBaseContext())){
					dis_network.setVisibility(View.VISIBLE);
					dis_network.setBackgroundResource(R.drawable.no_network);
					mHanler.sendEmptyMessageDelayed(NO_NETWORK, 3000);
					finish();
				}else{
					if(!onPrepared){
						dis_network.setVisibility(View.VISIBLE);
						dis_network.setBackgroundResource(R.drawable.no_movie);
						mHanler.sendEmptyMessageDelayed(NO_MOVIE, 3000);
						showLoading("");
						if(mProgramList.getProgramSize()==1)
							finish();
						else
							mProgramList.playNextProgramInfo(false);	
					}else{
						if(DEBUG)
							Log.e(tag,"****************** in onError onPrepared="+onPrepared+" resetPlayCount="+resetPlayCount
									+" lastCurrentPosition="+lastCurrentPosition+" curPosition="
									+ vv.getCurrentPosition());
						if(onPrepared){
							if(resetPlayCount<maxResetPlayCount){
								resetPlayCount++;
								lastCurrentPosition = vv.getCurrentPosition();
								String url=vv.getPlayingUrl();
								onSetMovePath(url);
							}else{
								dis_network.setVisibility(View.VISIBLE);
								dis_network.setBackgroundResource(R.drawable.no_movie);
								mHanler.sendEmptyMessageDelayed(NO_MOVIE, 3000);
								showLoading("");
								if(mProgramList.getProgramSize()==1)
									finish();
								else
									mProgramList.playNextProgramInfo(false);	
							}
						}
					}
				}
				return true;
			}
		});
		// A seek issued by onPrepared or onResume ends with the overlay hidden.
		vv.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				hideLoading();
			}
		});
	}

	private void onSetMovePath(String curMovePath) {
		// Clearing onPrepared makes onError treat failures of this load as load failures rather
		// than retrying it. A thrown exception or a null path falls back to the next program, or
		// finishes when the list holds only one.
		if (curMovePath != null) {
			try {
				onPrepared=false;
				vv.setVideoPath(curMovePath);
				vv.setVideoScale(screenWidth, screenHeight);
			} catch (Exception e) {
				if (DEBUG)
					Log.e(tag, "-----------------in onSetMovePath", e);
				showToastMessage("文件路径不存在!不能播放。", Toast.LENGTH_SHORT);
				showLoading("");
				if(mProgramList.getProgramSize()==1)
					finish();
				else
					mProgramList.playNextProgramInfo(false);
			}
		} else {
			showToastMessage("文件路径为空！不能播放。", Toast.LENGTH_SHORT);
			showLoading("");
			if(mProgramList.getProgramSize()==1)
				finish();
			else
				mProgramList.playNextProgramInfo(false);
		}
	}

	// 遥控按下的动作
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starting tracking on the first up or down press lets a held key reach onKeyLongPress.
		// Returning true consumes these keys; all others go to the default handling.
		boolean isMove = true;
		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
				&& event.getRepeatCount() == 0) {
			event.startTracking();
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				&& event.getRepeatCount() == 0) {
			event.startTracking();
		} else {
			isMove = super.onKeyDown(keyCode, event);
		}
		return isMove;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean istrue = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Holding up or down opens the volume control instead of changing channel.
			mControlVolume.showAtLocationToWinow();
			MobclickAgent.onEvent(mContext,"open_controlvolume");
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			mControlVolume.showAtLocationToWinow();
			MobclickAgent.onEvent(mContext,"open_controlvolume");
		} else
			istrue = super.onKeyLongPress(keyCode, event);
		return istrue;
	}

	// 显示频道的相关信息
	private void showChannelInfo() {
		// Cancelling the pending hide first restarts the 10000 ms timer each time the bar is
		// shown.
		mHanler.removeMessages(Channel_info_hide);
		layoutView.setVisibility(View.VISIBLE);
		curProgramView.setText(programName);
		nextProgramView.setText(
				getResources().getString(R.string.play_next_name) + nextProgramName);
		mHanler.sendEmptyMessageDelayed(Channel_info_hide, channelHideTime);
	}
	
	// 键抬起后的处理
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (DEBUG)
			Log.e(tag, "in OnkeyUp isLoadingMove=" + isLoadingMove);
		// Back first closes the help pager and resumes playback if help is active; otherwise it
		// closes the player.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(SettingBean.getInstance().getPlayerFlag()&&mViewFlipper!=null){
				mViewFlipper.setVisibility(View.GONE);
				vv.start();
				SettingBean.getInstance().setPlayerFlag(false);
				return true;
			}else
				finish();
			return true;
		} else if (mControlVolume.isVisible()) {
		} else {
			// Up and down change channel, left and right change program, and center or enter opens
			// the program list. While help is active, left and right page through the help
			// instead. Each action is ignored while a load is in progress. While the volume
			// control is visible, all keys except back are consumed and ignored.
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: // 换台
				if (SettingBean.getInstance().getPlayerFlag() || !isPreview
						|| isLoadingMove||loadBack.getVisibility()==View.VISIBLE)
					break;
				MobclickAgent.onEvent(mContext,"change_channel");
				
				// Leaving the channel closes the current viewing session with a duration report,
				// just as finish does.
				long curTime = new Date().getTime();
				long duration = curTime - lastTime;
				MobclickAgent.onEventDuration(mContext, "player_duration", channelName,duration);
				
				String endTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
				new ReportServerThread(channelName,"channel_duration", categoryId, lastDate, endTime).start();
				
				showLoading("");
				isLoadingMove=true;
				// The position is saved into the list before switching, so the list can later
				// resume this program.
				mProgramList.savePlayInfo(vv.getCurrentPosition());
				mProgramList.playPreChannel();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: // 换台
				if (SettingBean.getInstance().getPlayerFlag() || !isPreview
						|| isLoadingMove||loadBack.getVisibility()==View.VISIBLE)
					break;
				MobclickAgent.onEvent(mContext,"change_channel");
				long curTime1 = new Date().getTime();
				long duration1 = curTime1 - lastTime;
				MobclickAgent.onEventDuration(mContext, "player_duration", channelName,duration1);
				
				String endTime1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
				new ReportServerThread(channelName,"channel_duration", categoryId, lastDate, endTime1).start();

				showLoading("");
				isLoadingMove=true;
				mProgramList.savePlayInfo(vv.getCurrentPosition());
				mProgramList.playNextChannel();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT: // 上一个
				if (SettingBean.getInstance().getPlayerFlag()) {
					if (faqPageIndex > 0) {
						showPrevious();
						faqPageIndex--;
					}
					break;
				}
				if (isLoadingMove)
					break;
				isLoadingMove=true;
				showLoading("");
				mProgramList.playPreProgramInfo();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 下一个
				if (SettingBean.getInstance().getPlayerFlag()) {
					// Right on the last help page closes help and clears the player flag, so the
					// help is not shown again.
					if (faqPageIndex < 3) {
						showNext();
						faqPageIndex++;
					} else {
						if (mViewFlipper != null) {
							mViewFlipper.setVisibility(View.GONE);
							SettingBean.getInstance().setPlayerFlag(false);
							vv.start();
						}
					}
					break;
				}
				if (isLoadingMove)
					break;
				showLoading("");
				isLoadingMove=true;
				mProgramList.playNextProgramInfo(false);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: // 选择
			case KeyEvent.KEYCODE_ENTER:
				if (SettingBean.getInstance().getPlayerFlag())
					break;
				layoutView.setVisibility(View.GONE);
				mHanler.removeMessages(Channel_info_hide);
				if (isLoadingMove||loadBack.getVisibility()==View.VISIBLE)
					break;
				// Playback pauses while the list dialog is open and resumes in its dismiss
				// listener.
				vv.pause();
				MobclickAgent.onEvent(mContext,"programList_open_total",channelName);
				mProgramList.show();
				break;
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// Pairs with the registration in onResume; the position saved here is where onResume seeks
		// back to.
		unregisterReceiver(netWorkReceiver);
		
		lastCurrentPosition = vv.getCurrentPosition();
		vv.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (DEBUG)
			Log.e(tag, "in onResume lastCurrentPosition=" + lastCurrentPosition);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(mContext, "channel_total",channelName);
		IntentFilter mFilter = new IntentFilter();
		// The system connectivity-change broadcast; the receiver is registered only while the
		// activity is in the foreground.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netWorkReceiver, mFilter);
		// Resumes from the position saved by onPause.
		if (lastCurrentPosition != -1) {
			vv.seekTo(lastCurrentPosition);
			vv.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// If onCreate finished early for lack of a network, the video view and list are null; the
		// resulting NullPointerException is caught so super.onDestroy still runs.
		try {		
			if (DEBUG)
				Log.e(tag, "in onDestroy");
			mProgramList.savePlayInfo(vv.getCurrentPosition());
			vv.stopPlayback();
			mProgramList.onDistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void showToastMessage(String mes, int duration) {
		Toast.makeText(this, mes, duration).show();
	}

	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling ending more than 10 px to the left of where it started shows the next help page.
		// One ending more than 10 px to the right shows the previous one.
		if (!SettingBean.getInstance().getPlayerFlag())
			return false;
		// Moves within 10 px either way return false. At the first or last page a fling is still
		// consumed but changes nothing.
		if (e1.getX() > e2.getX() + 10) {
			if (faqPageIndex < 3) {
				showNext();
				faqPageIndex++;
			}
		} else if (e1.getX() + 10 < e2.getX()) {
			if (faqPageIndex > 0) {
				showPrevious();
				faqPageIndex--;
			}
		} else
			return false;
		return true;
	}

	private ImageView getImageView() {
		ImageView iv = (ImageView) getLayoutInflater().inflate(
				R.layout.alert_tips_item, null);
		return iv;
	}

	private Bitmap getBitMap(int resId) {
		Bitmap bt = BitmapFactory.decodeResource(getResources(), resId);
		return bt;
	}

	/**
	 * The two views form a ring with the bitmaps. For example, on the first call with curIndex 0,
	 * imgs[1] is decoded, view 0 gets imgs[0], view 1 gets imgs[1], and curIndex becomes 1. The
	 * next call recycles imgs[0], puts imgs[1] in view 1 and imgs[2] in view 0, and sets curIndex
	 * to 2. The modulus 4 matches the four entries in imgs.
	 */
	private void showNext() {
		if (imgs.length == 1)
			return;
		if (nextBitmap == null) {
			nextBitmap = getBitMap(imgs[(curIndex + 1) % 4]);
		} else {
			Bitmap tem = curBitmap;
			if (tem != null)
				tem.recycle();
			curBitmap = nextBitmap;
			nextBitmap = getBitMap(imgs[(curIndex + 1) % 4]);
		}
		if (mImageView != null && curBitmap != null) {
			mImageView[curIndex % 2].setImageBitmap(curBitmap);
			mImageView[(curIndex + 1) % 2].setImageBitmap(nextBitmap);
		}
		curIndex++;
		if (curIndex == imgs.length) {
			curIndex = 0;
		}
		mViewFlipper.setInAnimation(this, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(this, R.anim.push_left_out);
		mViewFlipper.showNext();
	}

	private void showPrevious() {
		if (imgs.length == 1)
			return;
		if (nextBitmap == null) {
			// (curIndex + 3) % 4 is the previous page with wraparound; for example, curIndex 0
			// gives imgs[3].
			nextBitmap = getBitMap(imgs[(curIndex + 3) % 4]);
		} else {
			if (curBitmap != null)
				curBitmap.recycle();
			curBitmap = nextBitmap;
			nextBitmap = getBitMap(imgs[(curIndex + 3) % 4]);
		}
		if (mImageView != null && curBitmap != null) {
			mImageView[curIndex % 2].setImageBitmap(curBitmap);
			mImageView[(curIndex + 1) % 2].setImageBitmap(nextBitmap);
		}

		curIndex--;
		if (curIndex == -1) {
			curIndex = imgs.length - 1;
		}
		if (mViewFlipper != null) {
			mViewFlipper.setInAnimation(this, R.anim.push_right_in);
			mViewFlipper.setOutAnimation(this, R.anim.push_right_out);
			mViewFlipper.showPrevious();
		}
	}

	//------------------------------定时器开始---------------------------//
	private void initTimerTask() {
		if (mTimer == null)
			mTimer = new Timer();
		if (mNewTask == null)
			mNewTask = new TimerNewTask();
		if (mTimer != null && mNewTask != null)
			mTimer.schedule(mNewTask, 0);
	}

	private void stopTimerTask() {
		timerOnKeyDown = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mNewTask != null) {
			mNewTask.cancel();
			mNewTask = null;
		}
	}

	class TimerNewTask extends TimerTask {
		@Override
		public void run() {
			timerOnKeyDown = true;
		}
	}
	//------------------------------定时器结束---------------------------//
	
	// 网络状态变化广播
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e(tag, "=================================== "
					+ isInitialStickyBroadcast());
			if (!isInitialStickyBroadcast()
					&& action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mark", "网络状态已经改变");
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					dis_network.setVisibility(View.GONE);
					if (!SettingBean.getInstance().getPlayerFlag() && !isLoadingMove
							&& loadBack.getVisibility() != View.VISIBLE
							&& !mProgramList.isShowing())
						vv.start();
					String name = info.getTypeName();
					Log.d("mark", "当前网络名称：" + name + " type ="+ info.getType());
				} else {
					vv.pause();
					dis_network.setVisibility(View.VISIBLE);
					dis_network.setBackgroundResource(R.drawable.lose_network);
					Log.d("mark", "没有可用网络");
				}
			}
		}
	};
	
	//统计播放的时间
	private  class ReportServerThread extends Thread{
		String channelName;
		String type;
		String channelId;
		String startTime;
		String endTime;
		
		public ReportServerThread(String channelName,String type,String channelId,String startTime
				,String endTime){
			this.type=type;
			this.channelId=channelId;
			this.startTime=startTime;
			this.endTime=endTime;
			this.channelName=channelName;
		}
		
		@Override
		public void run() {
			ReportServer reportServer=new ReportServer();
			try {
				String status=reportServer.reportData(type, channelId, startTime, endTime);
				Log.d(tag, "reportServer status = "+status);
			}catch (SocketTimeoutException e1) {
					Log.e(tag, "ReportServer error channelName");	
				e1.printStackTrace();
			}
			super.run();
		}
	}
}
