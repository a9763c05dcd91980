/*
 * Shows a floating overlay with the current channel's icon and words, and removes it after a
 * timeout, on the back key, on a click or on a command passed to controlTips. The owner must call
 * setActionManager before setChannelCode, because setChannelCode looks the channel up through the
 * manager, and then showAtLocationToWinow, which does nothing until a channel code is set. Showing
 * registers the TipsControlUtils receiver, plays the slide-in animation, attaches the view to the
 * WindowManager and posts a delayed exit message. hide detaches the view, broadcasts the close to
 * the channel's app and unregisters the receiver. The visible and controlCode fields decide
 * whether hide acts and whether the close is reported as automatic.
 */
package tv.huan.app.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.huan.app.R;
import tv.huan.epg.live.utils.Log;
import tv.huan.app.util.Tools;

/**
 * 浮窗主要功能实现类
 */
public class AcrTips implements View.OnKeyListener, View.OnClickListener{

	
	private static final String TAG = AcrTips.class.getSimpleName();
	
	/**
	 * The only message mHandler handles; it starts the disappear animation.
	 */
	private final int EXIT_EVENT = 0;
	/**
	 * Time in milliseconds the window stays up before closing on its own: 15000 ms, that is 15 s.
	 */
	private final int DELAY = 15000;
	private final int DURATION = 1000;

	View toastRootLayout;
	TextView titleTextView;
	ImageButton pictureIButton;
	/**
	 * Null or empty stops showAtLocationToWinow from showing anything; resetInit clears it.
	 */
	String channelCode;

	private Context context;
	ActionManager manager;
	
	TipsControlUtils mTipsControlUtils = null;
	
	/**
	 * -1 marks an automatic close (timeout or back key); controlTips stores its flag here, and
	 * hide reports the close only while the value is -1, then sets it back to -1.
	 */
	int controlCode = -1;
	ActionBean mActionBean = null;
	/**
	 * Set true only after addView succeeds and false in hide, so the view is never removed twice.
	 */
	boolean visible;
	
	WindowManager mWindowManager;
	WindowManager.LayoutParams mParams;

	private DisplayImageOptions options;
	private int textWidth;
	
	private RelativeLayout tips_logo_bg = null;
	RelativeLayout tip_right = null;
	private TextView tip_default_word = null;
	private ImageView acr_tips_focus = null;
	
	public AcrTips(Context c, LayoutInflater inflater) {
		
		mTipsControlUtils = new TipsControlUtils(this);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		context = c;
		mParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        int W = mDisplay.getWidth();
        int H = mDisplay.getHeight();
        Resources resources = context.getResources();
		// With the BOTTOM|LEFT gravity set below, x and y are offsets from the bottom-left corner
		// of the screen.
		mParams.x = (int) resources.getDimension(R.dimen.tips_x);
		mParams.y = (int) resources.getDimension(R.dimen.tips_y);
		mParams.width = (int)resources.getDimension(R.dimen.tips_param_w);
		mParams.height = (int)resources.getDimension(R.dimen.tips_param_h);
		
		// Width left for the title: the left area minus the icon width and the title's left and
		// right padding, for example 600 - 200 - 20 - 20 = 360 px.
		textWidth = (int)resources.getDimension(R.dimen.left_width) - (int)resources.getDimension(R.dimen.tips_width)
				- (int)resources.getDimension(R.dimen.acr_tips_title_pleft) - (int)resources.getDimension(R.dimen.acr_tips_title_pright);
		Log.e("MainWidth = " + W);
		Log.e("MainHeight = " + H);
		mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		
		mParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		mParams.format = PixelFormat.TRANSLUCENT;
    	// The system alert type lets the overlay sit above other apps' windows; it needs the
    	// system alert window permission.
    	mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        
		toastRootLayout = inflater.inflate(R.layout.acr_tips, null);
		pictureIButton = (ImageButton) toastRootLayout.findViewById(R.id.tips_logo_pic);
		titleTextView = (TextView) toastRootLayout.findViewById(R.id.acr_tips_title);
		tips_logo_bg = (RelativeLayout) toastRootLayout.findViewById(R.id.tips_logo_bg);
		tip_right = (RelativeLayout) toastRootLayout.findViewById(R.id.tip_right);
		tip_default_word = (TextView) toastRootLayout.findViewById(R.id.tip_default_word);
		
		// The icon button is the focus target: a click launches the channel app, and key events go
		// to onKey for the back key.
		pictureIButton.setOnClickListener(this);
		pictureIButton.setOnKeyListener(this);
	}
	
	public boolean isVisible() {

		return visible;
	}
	
	public void resetInit(){
		
		channelCode = null;
	}
	
	public void setChannelCode(String code) {
		
		// A null code is ignored, so the previous channel and its texts stay in place.
		if(code == null){
			Log.e("in setChannelCode code is null");
			return;
		}
		channelCode = code;
		// If no bean is found, the code is still stored and the earlier title and icon remain on
		// screen.
		mActionBean = manager.getActionBeanByChannelCode(code);
		if(mActionBean != null){
			String tips = "";
			String string = mActionBean.getHuanWords();
			if(string != null){
				tips = string;
			}
			
			// The title's paint, the limit 3 and the width from the constructor are passed, and
			// the formatted result is what gets displayed.
			tips = Tools.formatTextOfTextView(tips, titleTextView.getPaint(),3, textWidth);
			titleTextView.setText(tips);
			
			String urlString = mActionBean.getHuanIcon();
			Log.e("7777777777777"+urlString);
			if(urlString != null){
				// The shared image loader must be initialized before displayImage, so the
				// service's static initializer runs here when needed.
				if(!ImageLoader.getInstance().isInited()){
					ACRService.initImageLoader(context);
				}
				ImageLoader.getInstance().displayImage(urlString, pictureIButton, options);
			}
		
		}
	
	}
	
	/**
	 * 展示左边动画效果
	 */
	@SuppressLint("NewApi")
	private void showAanimation(){

		// Slides the icon area in; only after it ends does the right-side frame animation start
		// and the texts fade in over 1200 ms.
		Animation s = AnimationUtils.loadAnimation(context, R.anim.show_left);
		s.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				tip_right.setBackgroundResource(R.drawable.show_right);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The cast holds because onAnimationStart has just set show_right as the
				// background, which must be a frame animation.
				AnimationDrawable animationDrawable = (AnimationDrawable) tip_right.getBackground();
				animationDrawable.start();
				tip_right.setVisibility(View.VISIBLE);
				AlphaAnimation alp = new AlphaAnimation(0, 1);
				alp.setDuration(1200);
				tip_default_word.setAnimation(alp);
				tip_default_word.setVisibility(View.VISIBLE);
				titleTextView.setAnimation(alp);
				titleTextView.setVisibility(View.VISIBLE);
				
				mTipsControlUtils.sendMessage(1);  //显示提示语之后启动提示语计时器
			}
		});
		tips_logo_bg.startAnimation(s);
	}
	
	
	
	Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg != null){
				
				switch (msg.what) {
				case EXIT_EVENT:
					// Runs when the timeout posted in showAtLocationToWinow fires, unless hide
					// removed the message first.
					disapperAanimation();
					break;
				}
			}
		};
	};
	
	/**
	 * 开始消失浮窗画面展示效果
	 */
	@SuppressLint("NewApi")
	private void disapperAanimation(){
		
		tip_right.setBackgroundResource(R.drawable.disappear_right);
		AnimationDrawable animationDrawable = (AnimationDrawable) tip_right.getBackground();
		animationDrawable.start();
		AlphaAnimation alp = new AlphaAnimation(1, 0);
		alp.setDuration(166);
		tip_default_word.setAnimation(alp);
		tip_default_word.setVisibility(View.INVISIBLE);
		titleTextView.setAnimation(alp);
		titleTextView.setVisibility(View.INVISIBLE);
		// The left slide-out waits for the right-side frames to finish: the wait is the sum of all
		// frame durations, so 10 frames of 50 ms give 500 ms.
		int duration = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			duration += animationDrawable.getDuration(i);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {//右边帧动画结束之后启动左边浮窗图片消失动画效果
			
			@Override
			public void run() {
				Animation s = AnimationUtils.loadAnimation(context, R.anim.disappear_left);
				s.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						tip_right.setVisibility(View.INVISIBLE);
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The view is detached only after the slide-out has played.
						hide();
					}
				});
				tips_logo_bg.startAnimation(s);
			}
		}, duration);
	}

	
	private float getDensity(Context context){
		
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		//先获取窗口管理器
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        int W = mDisplay.getWidth();
        int H = mDisplay.getHeight();
		Log.e("MainWidth = " + W);
		Log.e("MainHeight = " + H);
		return dm.density;
	}
	
	public void setActionManager(ActionManager mActionManager) {
		this.manager = mActionManager;
	}
	
	private void testWH(){
		
      //得到当前屏幕的像素尺寸：  
        DisplayMetrics  dm = new DisplayMetrics();  
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int sWidth  =   dm.widthPixels;
        int sHeight  =   dm.heightPixels;
        Log.e("Main--w=="+sWidth+"--h=="+sHeight);
	}
	
	/**
	 * Show tips window
	 */
	public synchronized void showAtLocationToWinow()
	{
	    try {
	    	if(this.channelCode == null || "".equals(this.channelCode)){
	    		return; //在没有想要的数据之前，不显示提示窗口
	    	}
	    	
			// The receiver is registered before the view is attached; if any step below throws
			// while visible is still false, the catch unregisters it again.
			mTipsControlUtils.tipsRegisterReceiver();

			showAanimation();
			pictureIButton.requestFocus();
			mWindowManager.addView(toastRootLayout,mParams);
			visible = true;

			// Timeout close: after DELAY ms the handler starts the disappear animation.
			mHandler.sendEmptyMessageDelayed(EXIT_EVENT, DELAY);


		} catch (Exception e) {
			e.printStackTrace();
			if(!visible){
				try {
					mTipsControlUtils.tipUnRregisterReceiver();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
	}
	
	public void setTipsMessage(String title) {

	}
	
	/**
	 * 浮窗事件监听程序
	 * @param flag = 0 取消浮窗并启动当前频道应用
	 *               1 播放消失动画后取消浮窗
	 */
	public void controlTips(int flag){
		
		controlCode = flag;
		if(flag == 0){ // 取消浮窗，启动当前频道应用
			
			// Flag 0 acts like a user click: hide, then launch the current channel's app.
			onClick(pictureIButton);
		}else if(flag == 1){ //动画消失取消浮窗
			
			// Because controlCode is now 1, the hide at the end of this animation resets it
			// instead of reporting an automatic close.
			disapperAanimation();
		}
		
	}

	
	/**
	 * Click Listener 
	 */
	@Override
	public void onClick(View v) {
		
		// Hiding comes first so the overlay is gone before the channel app starts; the launch is
		// skipped when no manager was set.
		hide();
		if(manager != null){
			manager.startCurrentChannelAPK(channelCode);
		}
	}

	
	/**
	 * 监听遥控返回键
	 * Key listener
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean back = false;
		// Only the key release counts, so one back press starts the disappear animation once and
		// is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			disapperAanimation();
			back = true;
		}
		return back;

	}

	
	public synchronized void hide() {

		try {
			if (visible) {
				
				tip_right.setVisibility(View.INVISIBLE);
				tip_default_word.setVisibility(View.INVISIBLE);
				titleTextView.setVisibility(View.INVISIBLE);
				
				// Removing the view and the pending exit message together keeps a later timeout
				// from replaying the disappear animation on a detached view.
				mWindowManager.removeView(toastRootLayout);
				mHandler.removeMessages(EXIT_EVENT);
				visible = false;
				
				if(mActionBean != null){
					
					// The explicit broadcast tells the channel's app, with action 4, that the
					// window closed; FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that app even
					// while the app is stopped.
					ComponentName comp = new ComponentName(
							mActionBean.getPackageName(),
							mActionBean.getMainActivityName());
					
					Log.e("hide action = 4");
					// notify the channel app that the tips window was closed
					Intent intent = new Intent();
					intent.setComponent(comp);
					intent.putExtra("action", 4);
					intent.putExtra("remark", "the time is out or click key back");
					
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					context.sendBroadcast(intent);
				}
				if(controlCode == -1 ){ // 判断是浮窗自动取消方式则执行浮窗回执程序
					mTipsControlUtils.sendMessage(0);  //执行 非手动取消浮窗程序
				}else{
					controlCode = -1; // 处理完成后，恢复手动自动取消浮窗默认值
				}
				// Runs on every close, including externally requested ones, pairing with the
				// registration in showAtLocationToWinow.
				mTipsControlUtils.tipUnRregisterReceiver(); //取消浮窗事件监听程序 广播
			}

		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers such as animation listeners and
			// onClick go on.
			e.printStackTrace();
		}
	}

	public Context getContext() {
		return context;
	}	
}
