/*
 * Shows a floating volume panel in its own overlay window and keeps its seek bar, its two icons
 * and the music stream volume in step. The constructor builds the window parameters, inflates the
 * panel, sizes the bar to the stream's maximum and attaches a change listener. Each bar change
 * writes the value to the stream and to SettingBean, swaps the icons and restarts a three-second
 * timer. When the timer's MUSIC_DISMISS message arrives, the handler removes the window through
 * the static hide(). The window manager, panel view and visible flag are static, so all instances
 * share one panel slot, and each constructor call replaces the panel view.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.wan8.weisp.tools.SeekBarStyle;

public class ControlVolume {
	/**
	 * Message code posted to mHandler; handling it hides the panel and clears flag.
	 */
	public static final int MUSIC_DISMISS = 4094;
	public static final String TAG = "appdebug ControlVolume.class";

	static WindowManager mWindowManager;
	static RelativeLayout volumeLayout;
	static boolean visible = false;
	/**
	 * Reset to false each time the panel is shown; it is public so other classes can read or set
	 * it.
	 */
	public static boolean seekbarFlag = false;

	ImageButton normalButton;
	ImageButton muteButton;
	ImageButton vibrateButton;
	TextView myText1;
	TextView myText2;
	ImageButton upButton, downButton;
	boolean flag = false;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this object and hide() runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MUSIC_DISMISS:
				hide();
				flag = false;
				break;

			}
		}
	};

	int width;
	int height;
	int x;
	int y;

	SettingBean mBean;
	LayoutParams mParams;
	SeekBarStyle myProgress;
	ImageView music_sound;
	ImageView music_nosound1;
	AudioManager audiomanage;
	private int maxVolume;
	private int volume;

	public ControlVolume(Context c, LayoutInflater mInflater, DisplayMetrics dm) {
		width = c.getResources().getDimensionPixelSize(
				R.dimen.setting_pixels_width);
		height = c.getResources().getDimensionPixelSize(
				R.dimen.setting_pixels_height);
		Log.e("appdebug", "getDimensionPixelSize   height=" + height);
		// With Gravity.RIGHT, this x is an offset inward from the right edge, so the panel sits
		// 100 px from that edge.
		x = 100;
		y = 0;

		mBean = SettingBean.getInstance();

		mParams = new LayoutParams();

		mWindowManager = (WindowManager) c.getSystemService("window");

		mParams.width = width;
		mParams.height = height;
		mParams.gravity = Gravity.RIGHT;
		mParams.x = x;
		mParams.y = y;
		mParams.format = PixelFormat.TRANSLUCENT;
		// TYPE_PHONE makes the panel a system-level overlay that is not tied to any activity
		// window.
		mParams.type = LayoutParams.TYPE_PHONE;

		volumeLayout = (RelativeLayout) mInflater.inflate(R.layout.music, null);

		myProgress = (SeekBarStyle) volumeLayout.findViewById(R.id.myProgress);
		music_sound = (ImageView) volumeLayout.findViewById(R.id.music_sound);
		music_nosound1 = (ImageView) volumeLayout
				.findViewById(R.id.music_nosound1);

		audiomanage = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
		// The bar range is 0 to the stream maximum, so a progress value maps directly to a volume
		// index, for example progress 7 on a 15-step stream sets volume 7.
		myProgress.setMax(maxVolume);
		volume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
		// The bar starts from the saved progress, while the next line writes the stream's current
		// volume back unchanged, so the stream is not altered when the panel is built.
		myProgress.setProgress(mBean.getDefaultProgress());
		audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// At construction the mute icon changes only when the stream is at zero.
		if (volume == 0) {
			music_nosound1
					.setImageResource(R.drawable.music_nosound);
		}

		myProgress
				.setOnSeekBarChangeListener(new SeekBarStyle.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(
							SeekBarStyle VerticalSeekBar) {
					}

					@Override
					public void onStartTrackingTouch(
							SeekBarStyle VerticalSeekBar) {
					}

					@Override
					public void onProgressChanged(SeekBarStyle VerticalSeekBar,
							int progress, boolean fromUser) {
						// Saving the progress lets the next constructor restore the bar position.
						mBean.setDefaultProgress(progress);
						flag = true;
						// The pending dismiss is dropped and posted again below, so the panel
						// hides 3000 ms after the last change, not after the first one.
						mHandler.removeMessages(MUSIC_DISMISS);
						audiomanage.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);
						volume = audiomanage
								.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
						myProgress.setProgress(progress);
						// With a 15-step stream, progress 15 shows the full icon, 1 to 14 the
						// normal icon, and progress 0 also sets the second image to the mute
						// picture.
						if (progress == maxVolume) {
							music_sound.setBackgroundDrawable(null);
							music_sound
									.setImageResource(R.drawable.music_sound_full);
						} else {
							music_sound.setBackgroundDrawable(null);
							music_sound
									.setImageResource(R.drawable.music_sound);
						}

						if (progress == 0) {
							music_nosound1
									.setBackgroundDrawable(null);
							music_nosound1
									.setImageResource(R.drawable.music_nosound);
						} else {
							music_nosound1
									.setBackgroundDrawable(null);
							music_nosound1
									.setImageResource(R.drawable.music_nosound1);
						}

						Message msg = mHandler
								.obtainMessage(MUSIC_DISMISS);
						mHandler.sendMessageDelayed(msg, 3000);

					}
				});
	}

	/**
	 * The finally block schedules the dismiss even when addView throws, so a panel that is already
	 * attached still gets its three-second timer.
	 */
	public synchronized void showAtLocationToWinow() {
		try {
			
			mHandler.removeMessages(MUSIC_DISMISS);
			mWindowManager.addView(volumeLayout, mParams);
			visible = true;
			seekbarFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Message msg = mHandler.obtainMessage(MUSIC_DISMISS);
			mHandler.sendMessageDelayed(msg, 3000);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Removes the view only while visible is true, so a timer firing after a manual hide does
	 * nothing; an exception from removeView is printed and leaves visible true.
	 */
	public synchronized static void hide() {
		try {
			if (visible) {
				mWindowManager.removeView(volumeLayout);
				visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
