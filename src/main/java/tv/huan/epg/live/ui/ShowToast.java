/*
 * Wraps one Toast in a custom centered layout so callers can show a message, either alone or with
 * a background drawable.
 */
package tv.huan.epg.live.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tv.huan.epg.live.App;
import tv.wan8.weisp.R;

/**  
 * 所有Toast带自定义图标的都在这里
 */
public class ShowToast
{

    Toast pdToast = null;

    LinearLayout toastLayout = null;
    TextView toastTxt = null;


    /**
     * Inflates the custom layout with the app's inflater and typeface, then sets it as the view of
     * a centered Toast bound to the given context.
     */
    public ShowToast(Context context)
    {
        if (toastLayout == null) {
            toastLayout = (LinearLayout) App.getLayoutInflater().inflate(R.layout.toast, null);
            toastTxt = (TextView) toastLayout.findViewById(R.id.toast_tx);
            toastTxt.setTypeface(App.getAppTypeface());
        }
        if (pdToast == null) {
            pdToast = new Toast(context);
        }
        pdToast.setGravity(Gravity.CENTER, 0, 0);
        pdToast.setView(toastLayout);
    }

    public void setText(String mess)
    {
        toastTxt.setText(mess);
        pdToast.show();
    }

    /**
     * The background stays on the shared layout, so later setText(String) calls keep showing it.
     */
    public void setText(String mess, int backgroundResourceId)
    {
        toastTxt.setText(mess);
        toastLayout.setBackgroundResource(backgroundResourceId);
        pdToast.show();
    }

    public void setBackground(int backgroundResourceId)
    {
        toastLayout.setBackgroundResource(backgroundResourceId);
    }

}
