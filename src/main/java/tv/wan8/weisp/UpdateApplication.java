/*
 * Shows an update prompt in an AlertDialog built from a custom layout, using an update response
 * from the Umeng update library. showUpdateDialog stores the context and response, shows the
 * dialog, then swaps in its layout and fills in the version text and the two buttons. Either
 * button dismisses the dialog, and only the download button starts the library download first.
 * isShowing is set after show and cleared by a button click or by the dismiss listener, which also
 * forwards the event to the caller's listener.
 */
package tv.wan8.weisp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateApplication {
	public static final String TAG = UpdateApplication.class.getSimpleName();
	private Context context;
	private UpdateResponse updateInfo;
	private AlertDialog updateDialog;
	private TextView contentTX;
	private Button downloadBtn;
	private Button cancelBtn;
	boolean isShowing;

	public void showUpdateDialog(Context context, UpdateResponse updateInfo,
			final DialogInterface.OnDismissListener disLisen) {
		this.context = context;
		this.updateInfo = updateInfo;
		updateDialog = new AlertDialog.Builder(context).create();
		updateDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						isShowing = false;
						if (disLisen != null) {
							disLisen.onDismiss(dialog);
						}
					}
				});
		// The content is set after show() so it replaces the layout the AlertDialog installs when
		// it is shown.
		updateDialog.show();
		isShowing = true;
		Window window = updateDialog.getWindow();
		window.setContentView(R.layout.update_view);

		contentTX = (TextView) window.findViewById(R.id.updateview_content);
		try {
			if (updateInfo != null) {
				Log.e(TAG, "updateInfo version=" + updateInfo.version);
			}
			// A null updateInfo throws here and is caught, leaving the text as the layout defines
			// it.
			contentTX.setText("新版本" + updateInfo.version);
		} catch (NullPointerException nex) {
			nex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		downloadBtn = (Button) window.findViewById(R.id.updateview_download);
		downloadBtn.setOnClickListener(new UpdateOnClickListener());
		cancelBtn = (Button) window.findViewById(R.id.updateview_cancel);
		cancelBtn.setOnClickListener(new UpdateOnClickListener());
	}

	public boolean isShowing() {
		return isShowing;
	}

	private class UpdateOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Buttons are matched by view id, and any other view simply dismisses the dialog.
			if (v.getId() == downloadBtn.getId()) {
				UmengUpdateAgent.startDownload(context, updateInfo);
			} else if (v.getId() == cancelBtn.getId()) {

			}
			isShowing = false;
			updateDialog.dismiss();
		}
	}
}
