/*
 * Shows a centred exit confirmation panel in an overlay window and passes its two button clicks on
 * to listeners the caller supplies. The constructor sizes the window from dimension resources,
 * inflates the layout and registers this object as the click listener of both buttons.
 * showAtLocationToWinow adds the view and requests focus. onClick removes the panel first, then
 * calls the OK or No listener, depending on which button was pressed. The visible flag guards
 * hide, so the view is removed at most once per show.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ExitWeisp implements View.OnClickListener {

	View.OnClickListener mOkOnclickListener;
	View.OnClickListener mNoOnclickListener;
	/**
	 * True only between a successful addView and the matching removeView.
	 */
	boolean visible = false;

	int width;
	int height;
	int x;
	int y;

	LayoutParams mParams;
	WindowManager mWindowManager;
	RelativeLayout wxPromptLayout;
	private Button exit_updateview_download;
	private Button exit_updateview_cancel;

	public ExitWeisp(Context c, LayoutInflater inflater) {
		width = c.getResources().getDimensionPixelSize(R.dimen.exit_width);
		height = c.getResources().getDimensionPixelSize(R.dimen.exit_height);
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
		wxPromptLayout = (RelativeLayout) inflater.inflate(R.layout.exit_weisp,
				null);
		exit_updateview_download = (Button) wxPromptLayout
				.findViewById(R.id.exit_updateview_download);
		exit_updateview_cancel = (Button) wxPromptLayout
				.findViewById(R.id.exit_updateview_cancel);
		exit_updateview_download.setOnClickListener(this);
		exit_updateview_cancel.setOnClickListener(this);

	}

	public void setOkOnClickListener(View.OnClickListener click) {
		mOkOnclickListener = click;
	}

	public void setNoOnClickListener(View.OnClickListener click) {
		mNoOnclickListener = click;
	}

	/**
	 * If addView throws, for example because the view is already attached, the exception is
	 * printed and visible keeps its old value.
	 */
	public synchronized void showAtLocationToWinow() {
		try {
			mWindowManager.addView(wxPromptLayout, mParams);
			wxPromptLayout.requestFocus();
			visible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The panel is removed before the listener runs, so a click with no listener set just
		// closes it.
		hide();
		// View does not override equals, so this compares the clicked view with each button by
		// identity.
		if (v.equals(exit_updateview_download)) {

			if (mOkOnclickListener != null) {
				mOkOnclickListener.onClick(v);
			}

		} else if (v.equals(exit_updateview_cancel)) {
			if (mNoOnclickListener != null) {
				mNoOnclickListener.onClick(v);
			}
		}

	}

	public synchronized void hide() {
		try {
			if (visible) {
				mWindowManager.removeView(wxPromptLayout);
				visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
