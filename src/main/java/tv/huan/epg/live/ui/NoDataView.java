/*
 * Full-screen dialog shown when there is no data, with a refresh button whose click handling the
 * caller supplies. Cancelling the dialog starts the control service, unless another cancel
 * listener replaces that behavior.
 */
package tv.huan.epg.live.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.huan.epg.live.App;
import tv.wan8.weisp.R;

public class NoDataView {
	private Context context;
	private AlertDialog noDataDialog;
	private TextView freshBtn;
	boolean isShowing = false;

	public NoDataView(Context context) {
		this.context = context;
	}

	public void showExitDialog(View.OnClickListener onclickLister) {
		// Each call builds a new dialog; it is shown first, and only then is its window resized to
		// the screen rectangle and given the nodata layout.
		noDataDialog = new AlertDialog.Builder(context).create();
		noDataDialog.show();
		Rect rect2 = App.getScreenRect();
		noDataDialog.getWindow().setLayout(rect2.width(),
				rect2.height());
		Window window = noDataDialog.getWindow();
		window.setContentView(R.layout.nodata_view);
		freshBtn = (TextView) window.findViewById(R.id.fresh_now);
		freshBtn.setOnClickListener(onclickLister);

		noDataDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent serviceIts = new Intent("tv.huan.epg.live.service.ControlService");
				App.getContext().startService(serviceIts);
			}

		});
	}

	/**
	 * Replaces the default listener that starts the service; it can be used only after
	 * showExitDialog has created the dialog.
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener cancel) {
		noDataDialog.setOnCancelListener(cancel);
	}

	public boolean isShowing() {
		return noDataDialog != null && noDataDialog.isShowing();
	}

	public void exitDilog() {
		noDataDialog.dismiss();
	}
}
