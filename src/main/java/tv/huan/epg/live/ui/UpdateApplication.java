/*
 * Shows an update dialog that compares the installed version with the one in an update response. A
 * click on its download button starts the download through UmengUpdateAgent. Either button
 * dismisses the dialog, which clears the isShowing flag and forwards the dismissal to the caller's
 * listener.
 */
package tv.huan.epg.live.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

/**  
 * 处理更新的套件
 */
public class UpdateApplication
{

    private AlertDialog updateDialog;
    private Context context;

    private TextView downloadBtn;
    private TextView cancelBtn;

    private TextView oldVersionTx;
    private TextView newVersionTX;
    
    private UpdateResponse updateInfo;
    public static final String TAG = UpdateApplication.class.getSimpleName();
     
    boolean isShowing;
    public void showUpdateDialog(Context context, UpdateResponse updateInfo,final DialogInterface.OnDismissListener disLisen) {
        this.context = context;
        this.updateInfo = updateInfo;
        updateDialog = new AlertDialog.Builder(context).create();
        // Each dismissal, from a button or otherwise, clears isShowing and then calls the caller's
        // listener when one is given.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                isShowing = false;
                if(disLisen!=null)
                    disLisen.onDismiss(dialog);
            }
        });
        // The content view is set after show(), so update_view replaces the layout the AlertDialog
        // installs, and the views below are looked up in it.
        updateDialog.show();
        isShowing = true;
        // 取得系统窗体
        Window window = updateDialog.getWindow();
        // 设置窗体显示内容
        window.setContentView(R.layout.update_view);
        oldVersionTx = (TextView) window.findViewById(R.id.updateview_curversion);
        oldVersionTx.setText("当前的版本为     "+App.getVersionName());
        
       
        newVersionTX = (TextView) window.findViewById(R.id.updateview_newversion);
        // A null updateInfo makes the setText line throw NullPointerException, which is caught and
        // printed, so the new-version text keeps its layout value and setup goes on.
        try{
        	if(updateInfo!=null)
        		Log.e(TAG, "updateInfo version="+updateInfo.version);
        	newVersionTX.setText(updateInfo.version);
        }catch( NullPointerException nex){
        	nex.printStackTrace();
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        

        UpdateOnClickListener listener = new UpdateOnClickListener();
        downloadBtn = (TextView) window.findViewById(R.id.updateview_download);
        downloadBtn.setOnClickListener(listener);

        cancelBtn = (TextView) window.findViewById(R.id.updateview_cancel);
        cancelBtn.setOnClickListener(listener);
    }

   

    private class UpdateOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The buttons are told apart by view id; a click on the cancel button does nothing
            // beyond the shared dismiss below.
            if (v.getId() == downloadBtn.getId()) {
                UmengUpdateAgent.startDownload(context, updateInfo);
            } else if (v.getId() == cancelBtn.getId()) {
            }
            // isShowing is cleared here as well as in the dismiss listener that dismiss()
            // triggers.
            isShowing = false;
            updateDialog.dismiss();
        }
    }
    public boolean isShowing() {
        return isShowing;
    }
    public AlertDialog getUpdateDialog() {
        return updateDialog;
    }
}
