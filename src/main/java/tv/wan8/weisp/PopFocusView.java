/*
 * Keeps at most one focus-highlight view floating in an overlay window that takes neither focus
 * nor touches, and moves it by removing and re-adding it. Each showfocus variant first calls
 * hideFocus, then adds a view with new parameters; the no-argument variant re-adds the last view
 * with the stored parameters. The wmParams object is reused, so values set by one call carry into
 * the next, and the five-argument variant keeps the previous gravity.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class PopFocusView {

	View oldView;
	boolean showing = false;

	// 创建浮动窗口设置布局参数的对象
	WindowManager.LayoutParams wmParams;
	WindowManager mWindowManager;
	Context mContext;

	public PopFocusView(Context c) 
	{
		mContext = c;
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		// Width and height stay zero until a showfocus call with a size sets them.
		wmParams.width = 0;
		wmParams.height = 0;
		wmParams.format = PixelFormat.TRANSPARENT;
		// These flags let key and touch input pass through to the windows below the highlight.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.windowAnimations = R.style.focuspopup_anim;
		mWindowManager = (WindowManager) c.getSystemService("window");
		
		showing = false;
	}

	public void hideFocus() {
		if (showing) {
			try {
					mWindowManager.removeView(oldView);
					showing = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showfocus() {
		if (null != oldView) 
		{
			hideFocus();
			try {
					showing = true;
					mWindowManager.addView(oldView, wmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	public View getFocusView() {
		return oldView;
	}

	public void showfocus(View v, int gravity, int x, int y, int width,
			int height) {
		hideFocus();
		try {
			wmParams.x = x;
			wmParams.y = y;
			wmParams.width = width;
			wmParams.height = height;
			wmParams.gravity = gravity;
			mWindowManager.addView(v, wmParams);
			// oldView is recorded only after addView succeeds, so a failed add leaves the earlier
			// view as the one the no-argument showfocus re-adds.
			oldView = v;
			showing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showfocus(View v, int x, int y, int width, int height) {
		hideFocus();
		try {

			// 设置悬浮窗体的长宽
			wmParams.x = x;
			wmParams.y = y;
			wmParams.width = width;
			wmParams.height = height;

			mWindowManager.addView(v, wmParams);
			oldView = v;
			showing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
