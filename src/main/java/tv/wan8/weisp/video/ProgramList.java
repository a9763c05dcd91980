/*
 * Base for a program and channel list UI. Subclasses supply its size, the playing channel name,
 * showing, hiding and teardown, and next or previous channel and program navigation. This class
 * holds the dismiss and program-info listeners that subclasses report through. getCategoryId
 * returns null unless a subclass overrides it.
 */
package tv.wan8.weisp.video;

import android.content.DialogInterface;

public abstract class ProgramList{
    
    DialogInterface.OnDismissListener mOnDismissListener;
    OnGetProgramInfoListener mOnGetProgramInfoListener;
    String tag = "ProgramList";
    
    public abstract int getProgramSize();
    public abstract String getPlayingChannelName();

    public String getCategoryId(){
        return null;
    };

    public abstract void onDistory();

    public abstract void show();

    public abstract void hide();
    
    public abstract void playNextChannel();
    public abstract void playPreChannel();
    public abstract void playNextProgramInfo(boolean isAutoPlay);
    public abstract void playPreProgramInfo();
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        mOnDismissListener = l;
    }
    public void setOnGetProgramInfoListener(OnGetProgramInfoListener l) {
        mOnGetProgramInfoListener = l;
    }
}
