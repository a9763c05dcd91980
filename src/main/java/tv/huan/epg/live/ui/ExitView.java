/*
 * Shows an exit confirmation dialog and tracks whether it is on screen. The constructor builds
 * nothing. Each showExitDialog call makes a new AlertDialog, shows it, sets exit_view as its
 * content and gives both buttons one listener. setOnCancelListener and exitDilog act on the last
 * dialog made, so showExitDialog must run first.
 */
package tv.huan.epg.live.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.wan8.weisp.R;

public class ExitView {
	private Context context;
	private AlertDialog exitDialog;
	private TextView okBtn;
	private TextView cancelBtn;
/**
 * Set true on show and reset by any dismissal, through the dismiss listener.
 */
boolean isShowing;
	public ExitView(Context context) {
		this.context = context;

	}

	public void showExitDialog(View.OnClickListener listener) {
		// Each call replaces the reference, so later calls reach only the newest dialog.
		exitDialog = new AlertDialog.Builder(context).create();
		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing=false;
				
			}
		});
		exitDialog.show();
		isShowing=true;
		Window window = exitDialog.getWindow();
		window.setContentView(R.layout.exit_view);
		okBtn = (TextView) window.findViewById(R.id.exit_ok);
		okBtn.setOnClickListener(listener);
		cancelBtn = (TextView) window.findViewById(R.id.exit_cancel);
		cancelBtn.setOnClickListener(listener);
	}

	/**
	 * 监听dialog的取消事件
	 * 
	 * @param listener
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		// exitDialog is still null until showExitDialog has run.
		exitDialog.setOnCancelListener(listener);
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void exitDilog() {
		// Cleared here as well, so the flag is false before the dismiss callback runs.
		isShowing=false;
		exitDialog.dismiss();
	}

}
