/*
 * Base for two-button message dialogs. The constructor creates an AlertDialog, shows it at once,
 * then replaces the window content with alert_view and looks up the ok, cancel and message views.
 * Subclasses fill in the abstract setters through the getters. initDialog repeats the layout and
 * lookup on the same dialog, and exitDialog dismisses it.
 */
package tv.huan.epg.live.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.wan8.weisp.R;

public abstract class AlertView {
	private Context context;
	/**
	 * Package-visible, and reassigned by both the constructor and initDialog.
	 */
	Window window=null;
	private AlertDialog dialog;
	private TextView okBtn;
	private TextView cancelBtn;
	private TextView txtView;
	public AlertView(Context context) {
		this.context=context;
		dialog = new AlertDialog.Builder(context).create();
		// The lookups below go through the window, so they need alert_view set after show().
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(R.layout.alert_view);
		
		okBtn = (TextView) window.findViewById(R.id.ok);
		cancelBtn = (TextView) window.findViewById(R.id.cancel);
		txtView = (TextView) window.findViewById(R.id.msg_txt);
	}
	
	public TextView getOkBtn() {
		return okBtn;
	}
	public TextView getTxtView() {
		return txtView;
	}
	public TextView getCancelBtn() {
		return cancelBtn;
	}
	
	public abstract void setMsgText(String text);
	public abstract void setOkBtnText(String text);
	public abstract void setCancelBtnText(String text);
	public abstract void setDialogCancelListener(DialogInterface.OnCancelListener cancelListener);
	public abstract void setOnClickListener(View.OnClickListener listener);
	
	/**
	 * Sets alert_view again, so the fields then point to fresh views; text and listeners on the
	 * old views do not carry over.
	 */
	public void initDialog() {
		window = dialog.getWindow();
		window.setContentView(R.layout.alert_view);
		okBtn = (TextView) window.findViewById(R.id.ok);
		cancelBtn = (TextView) window.findViewById(R.id.cancel);
		txtView = (TextView) window.findViewById(R.id.msg_txt); 
	}
	
	public Window getWindow() {
	        return window;
	    }
	    
	public void exitDialog() {
	        // The constructor always sets dialog, and nothing here clears it.
	        if (dialog != null) {
	        	dialog.dismiss();
	        }
	    }
	public AlertDialog getDialog() {
		return dialog;
	}
}
