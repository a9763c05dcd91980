/*
 * Shows a centred prompt layout in an overlay window and removes it on any key release or on a
 * click routed to this object. The constructor sizes the window from dimension resources, inflates
 * the layout and registers only the key listener on it; onClick is there for callers to attach to
 * views. Showing requests focus so key events can reach the layout. hide removes the view once,
 * guarded by visible.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

public class WeixinPrompt implements View.OnClickListener, View.OnKeyListener {

	boolean visible = false;

	int width;
	int height;
	int x;
	int y;

	LayoutParams mParams;
	WindowManager mWindowManager;
	RelativeLayout wxPromptLayout;

	public WeixinPrompt(Context c, LayoutInflater inflater) {
		width = c.getResources().getDimensionPixelSize(R.dimen.qq_tencent_width);
		height = c.getResources().getDimensionPixelSize(
				R.dimen.qq_tencent_height);
		x = 0;
		y = 0;

		mParams = new LayoutParams();

		mWindowManager = (WindowManager) c.getSystemService("window");

		mParams.width = width;
		mParams.height = height;
		mParams.gravity = Gravity.CENTER;
		mParams.x = x;
		mParams.y = y;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = LayoutParams.TYPE_PHONE;

		wxPromptLayout = (RelativeLayout) inflater.inflate(R.layout.wx_prompt,
				null);
		// Only the key listener is attached here, so clicks close the prompt only where a caller
		// sets this object as a view's click listener.
		wxPromptLayout.setOnKeyListener(this);
	}

	public synchronized void showAtLocationToWinow() {
		try {
			Log.e("appdebug" , "执行showAtLocationToWinow");
			mWindowManager.addView(wxPromptLayout, mParams);
			wxPromptLayout.requestFocus();
			visible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		hide();
	}

	public synchronized void hide() {
		try {
			if (visible) {
				Log.e("appdebug", "hide---hide---hide");
				mWindowManager.removeView(wxPromptLayout);
				visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ACTION_UP closes the prompt, for any key; key-down events return false so other
	 * handlers still receive them.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_UP) { 
           hide();
           handled = true;
        }
        return handled;
    }
}
