/*
 * Shows a help dialog 1.5 seconds after show is called, using a delayed handler message, with a
 * custom layout in place of the alert's own.
 */
package tv.wan8.weisp.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import tv.wan8.weisp.R;
import tv.wan8.weisp.SettingBean;

public class PlayerHelpDialog {

    AlertDialog wspDialog;
    Context mContext;

    public PlayerHelpDialog(Context c) {
        mContext = c;
    }

    private static final int PLAYER_HELP = 0x43;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a thread that has one.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAYER_HELP:
                    // Any exception from showing is swallowed, so a failure leaves no dialog on
                    // screen.
                    try {
                        wspDialog.show();
                        wspDialog.getWindow().setContentView(R.layout.wsp_dismiss);
                    } catch (Exception e) {

                    }
                    break;
            }

        }
    };

    public void show(final DialogInterface.OnDismissListener l) {
        wspDialog = new AlertDialog.Builder(mContext).create();
        // On dismiss, clears the player flag, drops the context and dialog references, then calls
        // the caller's listener, which must not be null.
        wspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SettingBean.getInstance().setPlayerFlag(false);
                mContext = null;
                wspDialog = null;
                l.onDismiss(dialog);

            }
        });
        wspDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    wspDialog.dismiss();
                }
                return true;
            }
        });

        mHandler.sendEmptyMessageDelayed(PLAYER_HELP, 1500L);
    }
}
