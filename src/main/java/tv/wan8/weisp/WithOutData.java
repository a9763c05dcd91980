/*
 * Builds a centered, translucent overlay window from the withoutdata_weisp layout and shows it
 * through the WindowManager, with a refresh button as its only wired control.
 * showAtLocationToWinow adds the view and sets visible, and hide removes it only while visible is
 * true, so the flag has to stay in step with the window. A click on the refresh button first hides
 * the overlay and then forwards the click to the listener given by setNoOnClickListener. A
 * released back key on the button only hides the overlay.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Overlay prompt shown when there is no data, with a refresh button.
 */
public class WithOutData implements OnClickListener,OnKeyListener {
	int width;   
	int height; 
	int x ;  
	int y ;  
	WindowManager mWindowManager;
	WindowManager.LayoutParams mParams;
	private Button refreshBtn;
	RelativeLayout wxPromptLayout;
	boolean visible = false;
	OnClickListener mNoOnclickListener;
	public WithOutData(Context context, LayoutInflater inflater) {
		// Size comes from the exit dimensions; x and y stay 0, so with CENTER gravity the overlay
		// sits in the middle of the screen.
		width = context.getResources().getDimensionPixelSize(R.dimen.exit_width);		
		height = context.getResources().getDimensionPixelSize(R.dimen.exit_height);
		x = 0;
		y = 0;
		mParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		mParams.width = width;  
		mParams.height = height;
		mParams.gravity = Gravity.CENTER;
		mParams.x = x;
		mParams.y = y;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type= WindowManager.LayoutParams.TYPE_PHONE;
		wxPromptLayout = (RelativeLayout)inflater.inflate(R.layout.withoutdata_weisp, null);
		refreshBtn = (Button) wxPromptLayout.findViewById(R.id.refreshBtn);
		refreshBtn.setOnClickListener(this);
		refreshBtn.setOnKeyListener(this);
	}
	public void setNoOnClickListener(OnClickListener click) {
		mNoOnclickListener = click;	
	}
	public synchronized void showAtLocationToWinow() {
		try {
			// Any failure from addView, such as adding a view that is already attached, is printed
			// and leaves visible unchanged.
			mWindowManager.addView(wxPromptLayout, mParams);	
	    	wxPromptLayout.requestFocus();
	    	visible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onClick(View v) {
		hide();
		 if( v.equals(refreshBtn)) {
			if(mNoOnclickListener != null) {
				mNoOnclickListener.onClick( v );
			}
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP) {
			hide();
			// Returning false in both branches leaves the key event unconsumed, so other handlers
			// still receive it.
			return false;
		} 
		return false;
	}
	public synchronized void hide() {
		try {
			if (this.visible) {
				mWindowManager.removeView(wxPromptLayout);
				visible= false;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
