/*
 * Shows a dialog with the custom toast layout and a fixed network-disconnected message, and keeps
 * track of whether it is on screen.
 */
package tv.huan.epg.live.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import tv.wan8.weisp.R;

/**  
 * 网络断开提示对话框
 */
public class ShowToastDialog
{

    private AlertDialog noNetDialog;
    Context context;

    TextView toastTxt = null;

    /**
     * Set true right after show(); cleared by the dismiss listener and by exitDilog().
     */
    boolean isShowing;
    public void showDialog(Context context) {
        this.context = context;
        noNetDialog = new AlertDialog.Builder(context).create();
        noNetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                isShowing = false;
            }
        });
        // show() runs before the content view is set, so the layout set below replaces the one the
        // AlertDialog installs when shown.
        noNetDialog.show();
        isShowing = true;
        // 取得系统窗体
        Window window = noNetDialog.getWindow();
        // 设置窗体显示内容
        window.setContentView(R.layout.toast);
        toastTxt = (TextView) window.findViewById(R.id.toast_tx);
        toastTxt.setText("网络已经断开");
    }

    /**
     * This method and exitDilog both act on the dialog that showDialog builds, so showDialog must
     * run first.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        noNetDialog.setOnCancelListener(listener);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void exitDilog() {

        isShowing = false;
        noNetDialog.dismiss();
    }
}
