/*
 * Builds a full-screen accept-or-refuse prompt on top of the dialog that AlertView creates and
 * shows in its constructor. The constructor takes the message and both button labels from string
 * resources, then stretches the window to App.getScreenRect and sets its background. One click
 * listener serves both buttons, so the caller tells them apart by the View it receives.
 */
package tv.huan.epg.live.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import tv.huan.epg.live.App;
import tv.wan8.weisp.R;

public class AcceptOrRefusedView extends AlertView {

		public AcceptOrRefusedView(Context context) {
			super(context);
			// Texts are read through App's context, not the one passed in, and land on a dialog
			// the superclass has already shown.
			Resources res=App.getContext().getResources();
			String accept=res.getString(R.string.accept);
			String refused=res.getString(R.string.refused);
			setOkBtnText(accept);
			setCancelBtnText(refused);
			// Four leading spaces give the message a first-line indent.
			String content="    "+res.getString(R.string.alert_content);
			setMsgText(content);
			setFullScreen();
		}
		
		/**
		 * Replaces any earlier listener on both buttons at once.
		 */
		@Override
		public void setOnClickListener(View.OnClickListener listener) {
			getOkBtn().setOnClickListener(listener);
			getCancelBtn().setOnClickListener(listener);
		}

		@Override
		public void setMsgText(String text) {
			getTxtView().setText(text);
		}

		@Override
		public void setOkBtnText(String text) {
			getOkBtn().setText(text);
		}

		@Override
		public void setCancelBtnText(String text) {
			getCancelBtn().setText(text);
		}
		
		private void setFullScreen() {
			Rect rect = App.getScreenRect();
			// Must run after the superclass has set the content view; a 1920x1080 screen rect
			// gives a 1920x1080 window.
			getWindow().setLayout(rect.width(), rect.height());
			getWindow().getDecorView().setBackgroundResource(R.drawable.view_bg);
		}

		@Override
		public void setDialogCancelListener(DialogInterface.OnCancelListener cancelListener) {
			// Back-key or other cancels reach this listener, apart from the button click listener.
			getDialog().setOnCancelListener(cancelListener);
			
		}

}
