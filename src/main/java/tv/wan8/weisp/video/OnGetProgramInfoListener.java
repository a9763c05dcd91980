/*
 * Callbacks a program list uses to report a chosen URL and index, details for starting playback,
 * and whether it has no, one, first or last program.
 */
package tv.wan8.weisp.video;

public interface OnGetProgramInfoListener {
    public void onGetUrl(String cName,  int index);
    public void isNoProgram();
    public void beginPlayer(String time,
            String uuid,String channelId, String channelName,
            String currentProgramName);
    public void isOnlyProgram();
    public void isTheFirstProgram();
    public void isTheLastProgram();
}
