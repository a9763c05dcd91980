/*
 * Reminder panel for a booked program, meant to sit in its own window at the bottom-left of the
 * screen using the view and parameters returned by getView and getLayoutParams. Showing it slides
 * the panel up from below and focuses the confirm button. A click on confirm or ignore, or Back
 * released on either button, slides it down. When that slide ends, an ORDER_ANSWER_EVENT message
 * is sent to MonitorOrderProgramService, and clicks and keys are also passed to the caller's
 * listeners.
 */
package tv.huan.epg.live.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import tv.huan.epg.live.service.MonitorOrderProgramService;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

public class OrderProgramRemindView implements View.OnKeyListener,
		View.OnClickListener {
	/**
	 * Default offset and size in pixels, used by the shorter constructors.
	 */
	private static final int DEFAUTL_X = 0;
	private static final int DEFAUTL_Y = 0;
	private static final int DEFAUTL_W = 320;
	private static final int DEFAUTL_H = 220;
	private View toastRootLayout;
	private TextView channelNameViewTX, confirmBtn, ignoreBtn;
	WindowManager mWindowManager;
	WindowManager.LayoutParams mParams;
	private static final String TAG = OrderProgramRemindView.class
			.getSimpleName();
	/**
	 * Tracks whether the panel is shown, so hide runs its slide-out and sends its answer message
	 * only once per show.
	 */
	boolean visible = false;
	protected Window mWindow;
	TranslateAnimation leaveanim;
	View.OnKeyListener mOnkeyListener;
	View.OnClickListener mOkOnclickListener;
	View.OnClickListener mNoOnclickListener;

	public void setOnkeyListener(View.OnKeyListener clicl) {
		mOnkeyListener = clicl;
	}

	public void setOkOnClickListener(View.OnClickListener clicl) {
		mOkOnclickListener = clicl;
	}

	public void setNoOnClickListener(View.OnClickListener click) {
		mNoOnclickListener = click;
	}

	private float getDensity(Context context) {
		Resources localResources = context.getResources();
		DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
		return localDisplayMetrics.density;
	}

	public OrderProgramRemindView(Context c, LayoutInflater inflater) {
		this(c, inflater, DEFAUTL_X, DEFAUTL_Y, DEFAUTL_W, DEFAUTL_H);
	}

	public OrderProgramRemindView(Context c, LayoutInflater inflater,
			int xoffset, int yoffset) {
		this(c, inflater, xoffset, yoffset, DEFAUTL_W, DEFAUTL_H);
	}

	public OrderProgramRemindView(Context c, LayoutInflater inflater,
			int xoffset, int yoffset, int width, int height) {
		Log.e(TAG, "x =" + xoffset + " y =" + yoffset + " w =" + width
				+ " h :" + height);
		mParams = new WindowManager.LayoutParams();
		mParams.x = xoffset;
		mParams.y = yoffset;
		mParams.width = width;
		mParams.height = height;
		// TYPE_PHONE makes this a window above other apps rather than part of an Activity; with
		// bottom-left gravity, the x and y offsets count from that corner.
		mWindowManager = (WindowManager) c.getSystemService("window");
		mParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		// Inflated without a parent; the window params above decide the panel's size.
		toastRootLayout = inflater.inflate(R.layout.order_program_toast, null);
		channelNameViewTX = (TextView) toastRootLayout
				.findViewById(R.id.order_program_channel_name);
		confirmBtn = (TextView) toastRootLayout
				.findViewById(R.id.order_program_confirm_btn);
		ignoreBtn = (TextView) toastRootLayout
				.findViewById(R.id.order_program_ignore_btn);
		confirmBtn.setOnKeyListener(this);
		confirmBtn.setOnClickListener(this);
		ignoreBtn.setOnClickListener(this);
		ignoreBtn.setOnKeyListener(this);
	}

	public synchronized void showAtLocationToWinow() {
		try {
			// Starts one panel height below its place (220 px at the default size) and rises into
			// place over 800 ms; fillAfter keeps the final position.
			TranslateAnimation enteranim = new TranslateAnimation(0, 0, mParams.height,
					0);
			enteranim.setDuration(800);
			enteranim.setFillAfter(true);
			toastRootLayout.startAnimation(enteranim);
			confirmBtn.requestFocus();
			visible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOrderMessage(String channelName, String programName) {
		// String.valueOf turns a null channel name into the text "null" rather than throwing;
		// selection is needed for a marquee-styled TextView to scroll.
		channelNameViewTX.setText(new StringBuilder(String.valueOf(channelName)).append(
				"   ").append(programName).toString());
		channelNameViewTX.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// The panel starts hiding before the caller's listener runs.
		hide();
		if (v.equals(confirmBtn)) {
			if (null != mOkOnclickListener) {
				mOkOnclickListener.onClick(v);
			}
		} else if (v.equals(ignoreBtn)) {
			if (null != mNoOnclickListener) {
				mNoOnclickListener.onClick(v);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The caller's key listener sees every key first, but its result is ignored; only Back on
		// release is consumed here, and other keys fall through to default handling.
		if (null != mOnkeyListener) {
			mOnkeyListener.onKey(v, keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			this.hide();
			return true;
		}
		return false;
	}

	public void hide() {
		try {
			if (visible) {
				// Slides down by the panel height, and fillAfter holds it out of view; the window
				// itself is not removed here.
				leaveanim = new TranslateAnimation(0, 0, 0, mParams.height);
				leaveanim.setDuration(800);
				leaveanim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The answer message goes out only when the slide ends, not at the moment
						// of the click.
						Message msg = new Message();
						msg.what = MonitorOrderProgramService.ORDER_ANSWER_EVENT;
						MonitorOrderProgramService.sendMessage(msg);
					}
				});
				leaveanim.setFillAfter(true);
				toastRootLayout.startAnimation(leaveanim);
				visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getView() {
		return toastRootLayout;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return this.mParams;
	}

}
