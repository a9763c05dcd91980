/*
 * Shows an update prompt as a centred overlay window, not a dialog, filled from an Umeng update
 * response. The constructor sizes the window with the same dimension resources as the exit panel,
 * inflates the layout, writes the version into the text and wires both buttons. The download
 * button starts the library download and then hides the window, while cancel only hides it.
 * showAtLocationToWinow adds the view and requests focus; hide removes it once, guarded by
 * visible. The response is read in the constructor, so it must not be null.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateVersion {

	View.OnClickListener mOkOnclickListener;
	View.OnClickListener mNoOnclickListener;
	boolean visible = false;

	int width;
	int height;
	int x;
	int y;

	LayoutParams mParams;
	WindowManager mWindowManager;
	RelativeLayout wxPromptLayout;
	private Context context;
	private TextView contentTX;
	private Button downloadBtn;
	private Button cancelBtn;
	private UpdateResponse updateInfo;

	public UpdateVersion(Context c, LayoutInflater inflater,
			final UpdateResponse updateInfo) {
		context = c;
		this.updateInfo = updateInfo;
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
		wxPromptLayout = (RelativeLayout) inflater.inflate(
				R.layout.version_update, null);

		contentTX = (TextView) wxPromptLayout
				.findViewById(R.id.updateview_content);
		// updateInfo is dereferenced here without a check, so a null response throws from the
		// constructor.
		Log.e("appdebug", "updateInfo.version=" + updateInfo.version);
		contentTX.setText("新版本" + updateInfo.version);
		downloadBtn = (Button) wxPromptLayout
				.findViewById(R.id.updateview_download_ok);
		cancelBtn = (Button) wxPromptLayout
				.findViewById(R.id.updateview_version_cancel);

		downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download is started before hide(), so it begins even if removing the view
				// fails.
				UmengUpdateAgent.startDownload(context, updateInfo);
				hide();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

	}

	public synchronized void showAtLocationToWinow() {
		try {
			Log.e("appdebug", "执行showAtLocationToWinow");
			// If addView throws, for example because the view is already attached, visible keeps
			// its old value.
			mWindowManager.addView(wxPromptLayout, mParams);
			wxPromptLayout.requestFocus();
			visible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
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
}
