/*
 * Shows a status message and its icon using views from the hosting Activity's layout, and hides
 * both one minute after the most recent show.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.wan8.weisp.R;

public class MsgView {
	private Context context;
	private TextView msgTxt;
	private ImageView imgView;
	public static final int EXIT_EVENT = 0X0;
	public static final int EXIT_DELAY = 1000 * 60;

	public MsgView(Context context) {
		this.context = context;
		// The context must be an Activity whose content view is already set, since both views are
		// looked up there.
		msgTxt = (TextView) ((Activity) context).findViewById(R.id.msg_txt);
		imgView = (ImageView) ((Activity) context).findViewById(R.id.msg_img);
	}

	public void setMsg(String msg) {
		msgTxt.setText(msg);
	}

	public void show() {
		String msgstr = msgTxt.getText().toString();
		// The icon appears only with non-empty text; each show restarts the 60-second timer, so a
		// newer message gets its full time.
		if (TextUtils.isEmpty(msgstr)) {
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.VISIBLE);
		}
		msgTxt.setVisibility(View.VISIBLE);
		mHandler.removeMessages(EXIT_EVENT);
		mHandler.sendEmptyMessageDelayed(EXIT_EVENT, EXIT_DELAY);
	}

	public void hide() {
		msgTxt.setVisibility(View.GONE);
		imgView.setVisibility(View.GONE);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == EXIT_EVENT) {
				hide();
			}
		};
	};
}
