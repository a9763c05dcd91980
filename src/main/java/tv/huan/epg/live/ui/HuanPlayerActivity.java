/*
 * Plays a full-screen live TV stream and turns remote-control keys and broadcasts into channel
 * changes and overlay switches. onStart leads either to the disclaimer or to initVideo. initVideo
 * binds the video view and broadcasts a request carrying any target channel code. Stream URLs then
 * arrive through onNewIntent or the change-channel receiver and flow through changeChannel,
 * changeNetUrl and onSetMovePath into the player. Overlay switches go to ControlService as
 * view-change messages built by toView. Receivers registered in onResume and dropped in onPause
 * handle network loss, pushed text and channel-load failure, while mHandler shows or hides the
 * loading view.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.App;
import tv.huan.epg.live.broadcast.AcrBroadcastReceiver;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.service.BaseService;
import tv.huan.epg.live.service.ControlService;
import tv.wan8.weisp.video.HuanVideoView;
import tv.huan.epg.live.utils.AcrUtil;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.LocalCacheManager;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

public class HuanPlayerActivity extends Activity {
    /**
     * Set in the prepared listener once a stream is ready to start. A channel up or down key up
     * subtracts it from exittime to get the watch time of the channel being left. The stamp passes
     * through DateUtils format and parse, so it keeps only the precision that format keeps.
     */
    long entertime;//开始时间戳毫秒
    /**
     * Taken on channel up or down. If entertime was 60,000 ms earlier, the difference of 60000
     * exceeds 3000 and is reported, while a 2,000 ms zap is not.
     */
    long exittime;//结束时间戳毫秒

    private final String tag = "HuanPlayerActivity";
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Null until initVideo or the network receiver binds it through initVideoView. initVideo uses
     * this null to tell a first start from a return to the activity.
     */
    private HuanVideoView vv = null;
    /**
     * Raised by finish so a prepare callback arriving afterwards skips vv.start(). That callback
     * then puts it back to false.
     */
    private boolean finished = false;
    /**
     * False from the moment a new path is set until the player reports prepared. The network
     * receiver pauses and resumes a prepared stream, but stops and reloads one that never got
     * prepared.
     */
    boolean onPrepared = false;
    /**
     * Retries the error listener has used for the current stream. changeChannel and the
     * return-from-stop branch of initVideo put it back to 0.
     */
    int resetPlayCount = 0;
    /**
     * With 1, the first error reloads the same URL (count goes 0 to 1) and the second error only
     * shows a toast.
     */
    private int maxResetPlayCount = 1; // 重连次数
    /**
     * Raised in onStop after playback stops, so the next initVideo replays lastUrl. changeNetUrl
     * clears it.
     */
    boolean isVideoPause = false;
    /**
     * Last URL handed to the player by changeChannel. A repeated broadcast with this URL is
     * ignored while vv is playing.
     */
    String lastUrl = null;
    private ChangeChannelReceiver mChangeChannelReceiver;
    Context mContext;
    MsgView msgView = null; // 消息界面
    int loadChannelFailCount = 0;
    final int loadMas = 2;
    AlertView alertView = null;
    /**
     * True after each new path until the first buffering-end info arrives, so only that first
     * buffering end hides the loading view. The prepare listener also reads it to hide the view at
     * once when buffering has already ended.
     */
    boolean initInfoPlaying = true;

    /**
     * Marks that a Back down reached this activity, so a Back up on its own does not open the exit
     * dialog.
     */
    boolean isPressDown = false;
    private KeyEvent firstEvent;

    /**
     * Raised when onKeyLongPress has already opened fast channel switching, which keeps onKeyUp
     * from also stepping a channel. Every onKeyDown, repeats included, clears it.
     */
    boolean lockLongPressKey = false;

    /**
     * Raised once an up or down key has repeated more than twice. It makes onKeyLongPress pass and
     * lets onKeyUp open fast switching instead.
     */
    boolean countRepeatKey = false;
    private KeyEvent preEvent;
    /**
     * Number of consecutive up/down releases, each coming less than maxTime after the previous
     * press went down.
     */
    private int countDownUp = 0;
    /**
     * Gap in milliseconds between a release and the previous press's down time, below which
     * presses count as rapid.
     */
    final int maxTime = 500;
    /**
     * Rapid count at which the next up/down release opens fast channel switching instead of
     * stepping one channel.
     */
    final int maxCount = 2;
    /**
     * Info overlay. changeChannel shows it only in the initial view, and it is hidden before fast
     * switching, week info or the playing overlay is requested.
     */
    PfView pfView;

    private AcrBroadcastReceiver mAcrBroadcastReceiver;
    int changetime;
    /**
     * Last status reported by the update check callback.
     */
    int checkUpdateStatus;
    int version_code;
    private UpdateApplication updateApplication;
    private ExitView exitView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("in oncreate");
        // Lets initVideo show the fast-channel tip on the first video setup after creation.
        firstStarted = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.huan_player_view);
        getScreenSize();
        // A channelCode extra is kept until initVideo sends it with the startup broadcast.
        if (getIntent() != null) {
            targetChannelCode = getIntent().getStringExtra("channelCode");
        }

        if (pfView == null) {
            pfView = new PfView(this);
        }
//        初始化友盟数据分析
        mContext = this;
        // ACR is started here and stopped in finish. Its broadcast receiver is registered
        // separately in onStart.
        if (App.isAcr()) {
            AcrUtil.startAcr(this);
        }
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setDebugMode(true);
    }

    /**
     * Builds the accept/refuse view only when none exists. OK starts video setup; Cancel, or
     * cancelling the dialog, finishes the activity. After either button the view is dropped, so a
     * later onStart can build it again.
     */
    private void showDisclaimer() {
        if (alertView == null) {
            alertView = new AcceptOrRefusedView(mContext);
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.ok) {
                        initVideo();
                    } else if (v.getId() == R.id.cancel) {
                        finish();
                    }
                    if (alertView != null) {
                        alertView.exitDialog();
                        alertView = null;
                    }
                }

            });
            alertView.setDialogCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    finish();
                    alertView = null;
                }
            });
        }
    }


    boolean firstStarted;

    /**
     * Sends a broadcast with action MENU_UP_LIVE, adding the channelCode extra only when a code is
     * given; a null code sends the request without it. Any exception while sending is printed and
     * swallowed.
     */
    private void startControlService(String channelCode) {
        try {
            Intent intent = new Intent("android.intent.action.MENU_UP_LIVE");
            if (channelCode != null) {
                intent.putExtra("channelCode", channelCode);
            }
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new intent sent to this running activity is handled exactly like a change-channel
     * broadcast. getIntent() is not replaced here, so it keeps the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(tag, "------------- initent = " + intent);
        changeChannel(intent);
    }

    /**
     * Channel code waiting to be applied. initVideo either sends it with the startup broadcast or
     * selects it on ChannelManager, then clears it; the network receiver also falls back to it.
     */
    String targetChannelCode;
    /**
     * True when initVideo found no network or a "fresh" broadcast reported a failed load. It makes
     * network recovery rebuild the video setup, and it makes dismissDilog bring back the no-data
     * dialog.
     */
    boolean loadChannelisFail = false;

    /**
     * Two kinds of intent arrive here. One with a non-empty channelCode only stores it as
     * targetChannelCode for the next initVideo. Otherwise the channel_url extra is played, unless
     * it equals lastUrl while vv is already playing, so a repeated broadcast does not restart the
     * stream. With no channels loaded, a toast is shown and the intent is dropped.
     */
    private void changeChannel(Intent intent) {
        Log.e(tag, "------------- initent = " + intent);
        if (ChannelManager.getInstance().isEmptyChannels()) {
            Toast.makeText(getBaseContext(), "加载频道列表数据失败...", Toast.LENGTH_SHORT).show();
        } else {
            if (intent != null) {
                String channelCode = intent.getStringExtra("channelCode");
                String channelUrl = null;
                Log.e(tag, "in changeChannel channelCode=" + channelCode + " channelUrl=" + channelUrl);
                if (channelCode != null && !"".equals(channelCode)) {
                    targetChannelCode = channelCode;
                } else {
                    channelUrl = intent.getStringExtra("channel_url");
                    // Set on ControlService before the URL is checked, even when the URL then
                    // turns out to be ignored.
                    ControlService.ischangchanel = true;
                    // The code of the channel ChannelManager reports as playing is what ACR
                    // receives; it stays null when none is playing.
                    Channel playing = ChannelManager.getInstance().getPlaying();
                    if (playing != null) {
                        channelCode = playing.getCode();
                    }
                    if (channelUrl != null && !(channelUrl.equals(lastUrl) && vv != null && vv.isPlaying())) {
                        Log.e(tag, "当前view-------" + ControlService.getState(ControlService.getViewState()));
                        // The info overlay is shown only when no other overlay view is active.
                        if (ControlService.getViewState() == ControlService.VIEW_INIT) {
                            pfView.show();
                        }
                        if (App.isAcr()) {
                            AcrUtil.changeChannel(this, channelCode);
                        }
                        mHandler.sendEmptyMessage(show_loading_Event);
                        // A new channel gets a fresh retry budget for the error listener.
                        resetPlayCount = 0;
                        changeNetUrl(channelUrl);
                    }
                }
            } else {
                Toast.makeText(getBaseContext(), "无效的参数", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Clears the paused flag because a fresh stream is being loaded, then records url as lastUrl.
     * changeChannel compares against lastUrl, and initVideo replays it after onStop.
     */
    private void changeNetUrl(String url) {
        isVideoPause = false;
        onSetMovePath(url);
        lastUrl = url;
    }

    /**
     * Re-reads the display size and rescales the video to fill it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getScreenSize();
        vv.setVideoScale(screenWidth, screenHeight);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * super.finish() runs first, then the cleanup: ACR stops, App.map is emptied, and any pending
     * hide of the loading view is dropped. The result is set to -1 (RESULT_OK), and finished is
     * raised so a late prepare callback won't start playback. Last, ControlService is asked to
     * return to the initial view and playback stops; errors there are only printed.
     */
    @Override
    public void finish() {
        super.finish();
        if (App.isAcr()) {
            AcrUtil.stopAcr(this);
        }
        if (App.map != null) {
            App.map.clear();
        }
        mHandler.removeMessages(hide_loading_Event);
        setResult(-1, null);
        finished = true;
        try {
            if (vv != null) {
                toView(ControlService.getViewState(), ControlService.VIEW_INIT);
                vv.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the current view state into arg1 and the wanted one into arg2 of a VIEW_CHANGE_EVENT
     * message. ControlService decides what to show; a fresh Message is built on each call.
     */
    private void toView(int state, int toState) {
        Message message = new Message();
        message.what = ControlService.VIEW_CHANGE_EVENT;
        message.arg1 = state;
        message.arg2 = toState;
        ControlService.sendMessage(message);
    }

    /**
     * Binds the video and loading views and installs the player listeners. It runs again when the
     * network returns after a failed load, replacing the listeners on the same view.
     */
    private void initVideoView() {
        vv = (HuanVideoView) findViewById(R.id.huan_play_video);
        loading = findViewById(R.id.huan_play_loading);
        vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.e("inof(" + what + ", " + extra + ")");
                // Only the first buffering end after a new path hides the loading view; later
                // buffering ends within the same stream do nothing.
                if (initInfoPlaying && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
                    mHandler.removeMessages(hide_loading_Event);
                    mHandler.sendEmptyMessage(hide_loading_Event);
                    initInfoPlaying = false;
                }
                return false;
            }
        });
        vv.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The stream start time is stored both here and on App, and is later used for
                // watch-time reporting.
                Date enterdate = new Date();
                String format = DateUtils.getDateTimeFormat().format(enterdate);
                Date d = DateUtils.parseDateTime(format);//parseDate
                entertime = d.getTime();//获取毫秒数
                App.starttime = entertime;
                Log.v("===========ssssssssssssss", "开始时间" + d);
                Log.v("===========ssssssssssssss", "开始时间戳" + entertime);

                mHandler.removeMessages(hide_loading_Event);
                // After finish, this callback only clears the flag and leaves the player stopped.
                if (finished) {
                    finished = false;
                } else {
                    if (lastCurrentPosition != -1) {
                        lastCurrentPosition = -1;
                    }
                    // Playback starts as soon as the stream is prepared. Whether the loading view
                    // hides now depends on whether a buffering end has already been seen.
                    vv.start();
                    if (!initInfoPlaying) {
                        mHandler.sendEmptyMessage(hide_loading_Event);
                    }
                    // MEDIA_INFO_BUFFERING_END does not exist before API level 9, so on those
                    // versions the loading view is hidden right away.
                    if (Build.VERSION.SDK_INT < 9) { // 小于2.3的版本
                        mHandler.sendEmptyMessage(hide_loading_Event);
                    }
                    // Fallback: a still-visible loading view is hidden after
                    // hide_loading_delay_time (3000 ms), even without a buffering-end event. The
                    // removeMessages call above keeps at most one such hide pending.
                    if (loading != null && loading.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessageDelayed(hide_loading_Event, hide_loading_delay_time);
                    }
                    onPrepared = true;
                }
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A pending delayed hide is cancelled so the loading view shown for the retry
                // stays up.
                mHandler.removeMessages(hide_loading_Event);
                // Without network nothing is retried here; NetworkStateChange reloads the stream
                // when connectivity returns.
                if (isNetworkAvailable(getBaseContext())) {
                    if (resetPlayCount < maxResetPlayCount) {
                        resetPlayCount++;
                        // Position and URL of the failed stream are kept, and the same URL is
                        // loaded again.
                        lastCurrentPosition = vv.getCurrentPosition();
                        String url = vv.getPlayingUrl();
                        mHandler.sendEmptyMessage(show_loading_Event);
                        onSetMovePath(url);
                    } else {
                        Toast.makeText(getBaseContext(), R.string.player_live_error, Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning true tells MediaPlayer the error was handled, so no completion
                // callback follows.
                return true;
            }
        });
        vv.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
    }

    /**
     * Loads a new path into vv. onPrepared and initInfoPlaying are reset first, so the prepare and
     * info listeners treat it as a fresh stream, then the video is scaled to the stored screen
     * size. A null path shows a "no live signal" toast without touching the player, and an
     * exception from setVideoPath or scaling shows the same toast.
     */
    private void onSetMovePath(String curMovePath) {
        if (curMovePath != null) {
            onPrepared = false;
            try {
                initInfoPlaying = true;
                Log.e("@@ curMovePath=" + curMovePath);
                vv.setVideoPath(curMovePath);
                vv.setVideoScale(screenWidth, screenHeight);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), "没有直播信号", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getBaseContext(), "没有直播信号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached from onStart when App.isBackSee is set, or from the disclaimer's OK. Without network
     * it marks the load as failed and shows the no-network dialog, leaving recovery to
     * NetworkStateChange. The first run binds the video view and broadcasts the startup request;
     * later runs select the target channel directly or, after onStop, replay lastUrl. Each run
     * with network then shows the message view and starts an update check.
     */
    private void initVideo() {
        if (!isNetworkAvailable(mContext)) {
            loadChannelisFail = true;
            showNowNetWrk();
        } else {
            if (vv == null) {
                initVideoView();
                startControlService(targetChannelCode);
                targetChannelCode = null;
                lastCurrentPosition = -1;
                onPrepared = false;
                // The tip toast appears once per creation, on the first setup that initVideo
                // itself performs.
                if (firstStarted) {
                    firstStarted = false;
                    Toast.makeText(getApplicationContext(), R.string.fast_channel_tip, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (targetChannelCode != null) {
                    ChannelManager.getInstance().selectChannel(targetChannelCode);
                    targetChannelCode = null;
                } else if (isVideoPause) { // 主页回来
                    isVideoPause = false;
                    resetPlayCount = 0;
                    mHandler.sendEmptyMessage(show_loading_Event);
                    onSetMovePath(lastUrl);
                }
            }
            // The message view is built once with the version text and shown again on every run
            // with network. If MessageBroadCast created it earlier, it holds that pushed text
            // instead.
            if (msgView == null) {
                msgView = new MsgView(mContext);
                Resources resource = App.getContext().getResources();
                msgView.setMsg(resource.getString(R.string.msg_content1) + resource.getString(R.string.current_version_name) + App.getVersionName() + resource.getString(R.string.msg_content2));
            }
            msgView.show();
            uUpdateApp();
        }
    }

    /**
     * A new ExitView is built on each call. OK clears App.isBackSee, so the next onStart shows the
     * disclaimer again, and then finishes. Cancel, or dismissing the dialog, brings back any
     * pending network or load-failure prompt through dismissDilog.
     */
    private void showExitView() {
        exitView = new ExitView(this);
        exitView.showExitDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitView.exitDilog();
                if (v.getId() == R.id.exit_ok) {
                    App.isBackSee = false;
                    finish();
                } else if (v.getId() == R.id.exit_cancel) {
                    dismissDilog();
                }
                exitView = null;
            }
        });
        exitView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDilog();
                exitView = null;
            }
        });
    }

    /**
     * Runs after a dialog closes to bring back the warning that still applies. The no-network
     * dialog takes precedence over the no-data one.
     */
    private void dismissDilog() {
        if (!isNetworkAvailable(mContext)) {
            //如果没有网络，显示无网提示
            showNowNetWrk();
        } else if (loadChannelisFail) {
            //如果网络恢复，有没此频道，显示提示
            showLaodFail();
        }
    }

    /**
     * Position saved before a stream reloads after an error or a network return. -1 means none,
     * and the prepare callback sets it back to -1.
     */
    private int lastCurrentPosition;

    /**
     * Opens fast channel switching. All rapid-press and repeat tracking is cleared so the next
     * press counts from zero, the info overlay is hidden, and ControlService is asked for the
     * fast-change view. With no channels loaded it only shows a toast.
     */
    private void onKeyLong() {
        firstEvent = null;
        preEvent = null;
        countDownUp = 0;//长按打开频道
        countRepeatKey = false;
        if (ChannelManager.getInstance().isEmptyChannels()) {
            Toast.makeText(this, R.string.no_channel, Toast.LENGTH_SHORT).show();
        } else {
            if (pfView != null) {
                pfView.hide();
            }
            toView(ControlService.getViewState(), ControlService.VIEW_FAST_CHANGE_CHANNEL);
        }
    }

    /**
     * Back, up and down are consumed here by returning true, so the framework does not finish on
     * Back; their actions run on key up. lockLongPressKey is cleared on every down, repeats
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = true;
        lockLongPressKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPressDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Tracking the first down lets the framework deliver onKeyLongPress for this key while
            // it is held.
            if (event.getRepeatCount() == 0) {
                event.startTracking();
            } else if (event.getRepeatCount() > 2 && !countRepeatKey) {//转换快捷频道
                countRepeatKey = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getRepeatCount() == 0) {
                event.startTracking();
            } else if (event.getRepeatCount() > 2 && !countRepeatKey) {//转换快捷频道
                countRepeatKey = true;
            }
        } else {
            isIntercept = super.onKeyDown(keyCode, event);
        }
        return isIntercept;
    }

    /**
     * For up or down, opens fast channel switching unless repeats have already flagged the hold.
     * It raises lockLongPressKey, which keeps onKeyUp from stepping the channel unless a later
     * repeat down clears it.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean isIntercept = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (countRepeatKey) {
                // 일정 Count 수 이상이면 pass한다.
            } else {
                lockLongPressKey = true;
                onKeyLong();
            }
        } else {
            isIntercept = super.onKeyLongPress(keyCode, event);
        }
        return isIntercept;
    }

    /**
     * Every key up is consumed. Nothing happens without network, and with an empty channel list
     * only Back is handled. Up and down first feed the rapid-press counter. If that does not open
     * fast switching, a flagged hold opens it; otherwise, when no overlay is active, the watch
     * time is reported and the previous or next channel is selected.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isNetworkAvailable(getBaseContext())) {
            if (!ChannelManager.getInstance().isEmptyChannels() || keyCode == KeyEvent.KEYCODE_BACK) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only a Back whose down this activity saw opens the exit dialog.
                        if (isPressDown) {
                            isPressDown = false;
                            showExitView();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        Log.e("onkey countRepeatKey =" + countRepeatKey + " lockLongPressKey=" + lockLongPressKey + " countDownUp=" + countDownUp);
                        // A true result means the rapid-press counter already opened fast
                        // switching, so no single channel step follows.
                        if (!countKeyMaxToFastChannel(event)) {
                            if (countRepeatKey && !lockLongPressKey) {
                                onKeyLong();
                                lockLongPressKey = false;
                                countRepeatKey = false;
                            } else if (!lockLongPressKey) {
                                if (ControlService.getViewState() == ControlService.VIEW_INIT) {
                                    Date exitdate = new Date();
                                    String format = DateUtils.getDateTimeFormat().format(exitdate);
                                    Date d2 = DateUtils.parseDateTime(format);

                                    //获得当前频道
                                    Channel playing = ChannelManager.getInstance().getPlaying();
                                    String channelcode = playing.getCode();
                                    String channelname = playing.getName();
                                    exittime = d2.getTime();
                                    Log.v("***************结束时间", d2 + "");

                                    // Watch time of the channel being left. Only stays longer than
                                    // 3000 ms go to App.getaveragedDuration, so quick zapping is
                                    // not counted.
                                    long longTime = exittime - entertime;
                                    if (longTime > 3000) {
                                        App.getaveragedDuration(channelname, channelcode, longTime);
                                    }
                                    // Up moves to the previous channel. The analytics event
                                    // carries the name of the channel being left.
                                    ChannelManager.getInstance().selectPreChannel();
                                    Map<String, String> paramm = new HashMap<>();
                                    paramm.put("channelname", channelname);
                                    MobclickAgent.onEvent(mContext, "divingplatform_number", paramm);
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        Log.e("onkey countRepeatKey =" + countRepeatKey + " lockLongPressKey=" + lockLongPressKey + " countDownUp=" + countDownUp + " state=" + ControlService.getState(ControlService.getViewState()));
                        if (!countKeyMaxToFastChannel(event)) {
                            if (countRepeatKey && !lockLongPressKey) {
                                onKeyLong();
                                lockLongPressKey = false;
                                countRepeatKey = false;
                            } else if (!lockLongPressKey) {
                                //如果是直播
                                if (ControlService.getViewState() == ControlService.VIEW_INIT) {
                                    Date exitdate = new Date();
                                    String format = DateUtils.getDateTimeFormat().format(exitdate);
                                    Date d2 = DateUtils.parseDateTime(format);

                                    //获得当前频道
                                    Channel playing = ChannelManager.getInstance().getPlaying();
                                    String channelcode = playing.getCode();
                                    String channelname = playing.getName();
                                    exittime = d2.getTime();
                                    Log.v("HuanPlayerActivity", "***************结束时间" + d2);

                                    // Same 3000 ms threshold as the up key.
                                    long longTime = exittime - entertime;
                                    if (longTime > 3000) {
                                        App.getaveragedDuration(channelname, channelcode, longTime);
                                    }
                                    // Down moves to the next channel.
                                    ChannelManager.getInstance().selectNextChannel();
                                    Map<String, String> paramm = new HashMap<>();
                                    paramm.put("channelname", channelname);
                                    MobclickAgent.onEvent(mContext, "divingplatform_number", paramm);

                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // An open update dialog is closed first, and any pending network or
                        // no-data prompt is brought back before week info is requested.
                        if (updateApplication != null && updateApplication.getUpdateDialog() != null && updateApplication.isShowing) {
                            updateApplication.getUpdateDialog().dismiss();
                            dismissDilog();
                        }
                        if (pfView != null) {
                            pfView.hide();
                        }
                        // A view that is already showing is not requested again, so the analytics
                        // event counts only real switches.
                        if (ControlService.getViewState() != ControlService.VIEW_WEEK_INFO) {
                            toView(ControlService.getViewState(), ControlService.VIEW_WEEK_INFO);
                            MobclickAgent.onEvent(this, "leftrigtkey_times");
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (pfView != null) {
                            pfView.hide();
                        }
                        // As with week info, the playing overlay is requested and counted only
                        // when it is not already active.
                        if (ControlService.getViewState() != ControlService.VIEW_PLAYING) {
                            toView(ControlService.getViewState(), ControlService.VIEW_PLAYING);
                            MobclickAgent.onEvent(mContext, "epg_recommendedstarttimes");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 快速变频道
     */
    private boolean countKeyMaxToFastChannel(KeyEvent event) {
        // Counts rapid up/down releases, with maxTime 500 and maxCount 2. The first release only
        // stores the event. A second release 300 ms after the previous press went down makes the
        // count 1, and a third makes it 2; each still steps a channel because false is returned.
        // The fourth sees 2, opens fast switching and returns true. A gap of 500 ms or more
        // restarts the count at 0.
        boolean result = false;
        if (countDownUp >= maxCount) {
            countRepeatKey = false;
            onKeyLong();
            result = true;
        } else {
            if (firstEvent == null) {
                firstEvent = event;
                preEvent = event;
            } else {
                long l = (event.getEventTime() - preEvent.getDownTime());
                preEvent = event;
                if (l >= maxTime) {
                    firstEvent = event;
                    countDownUp = 0;
                } else {
                    countDownUp++;
                }
            }
        }
        return result;
    }

    /**
     * Receivers are removed while paused and come back in onResume.
     */
    @Override
    protected void onPause() {
        Log.e("Onpause");
        super.onPause();
        unRegisterReceiver();

        //umeng
        MobclickAgent.onPageEnd("HuanplayerScreen"); //保证该UmengActivity页面结束时调用
        MobclickAgent.onPause(HuanPlayerActivity.this);

        // The playing channel's code is written to the local cache under
        // channel_code_last_playing. ControlService's overlay is then hidden when its decor view
        // is attached, and sendCancel is called.
        Channel playing = ChannelManager.getInstance().getPlaying();

        if (playing != null) {
            LocalCacheManager.getInstance().write("channel_code_last_playing", playing.getCode());
        }

        if (BaseService.isAddDecorView) {
            ControlService.hide();
        }
        ControlService.sendCancel();
        App.isAcr();
    }

    /**
     * Registers again the receivers removed in onPause; registerReceiver only creates those whose
     * field is null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("HuanplayerScreen"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, "main_total"); // 记录主界面访问次数

        registerReceiver();
        if (App.isAcr()) {

            Log.e("aaaaaaaaaaaaaaaaaa");

        }
    }

    /**
     * App.isBackSee chooses between the disclaimer (first view, or after leaving through the exit
     * dialog) and starting video directly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!App.isBackSee) {
            showDisclaimer();
        } else {
            initVideo();
        }
        // The ACR receiver for tv.huan.app.CURRENT_CHANNEL lives from onStart to onStop and is
        // created only when none is held.
        if (App.isAcr() && mAcrBroadcastReceiver == null) {
            mAcrBroadcastReceiver = new AcrBroadcastReceiver();
            IntentFilter currentChannelFilter = new IntentFilter();
            currentChannelFilter.addAction("tv.huan.app.CURRENT_CHANNEL");
            registerReceiver(mAcrBroadcastReceiver, currentChannelFilter);
        }
        Log.e("---执行start方法");

    }

    /**
     * Stops playback but keeps vv, and raises isVideoPause so the next initVideo reloads lastUrl.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("HuanPlayerActivity", "--执行stop方法");
        if (vv != null) {
            isVideoPause = true;
            vv.stopPlayback();
        }
        try {
            if (mAcrBroadcastReceiver != null) {
                unregisterReceiver(mAcrBroadcastReceiver);
                mAcrBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters each receiver that is set and nulls its field, so registerReceiver builds a new
     * one on resume. The later ones are wrapped, because unregistering a receiver that is not
     * registered throws.
     */
    private void unRegisterReceiver() {
        if (mChangeChannelReceiver != null) {
            unregisterReceiver(mChangeChannelReceiver);
            mChangeChannelReceiver = null;
        }
        try {
            if (mMessageReceiver != null) {
                unregisterReceiver(mMessageReceiver);
                mMessageReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mRreshBroadcastReceiver != null) {
                unregisterReceiver(mRreshBroadcastReceiver);
                mRreshBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nsc != null) {
                unregisterReceiver(nsc);
                nsc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (msgReceiver != null) {
                unregisterReceiver(msgReceiver);
                msgReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the tv.wan8.weisp.change_channel broadcast into changeChannel, the same path
     * onNewIntent takes.
     */
    private class ChangeChannelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("intent=" + intent);
            changeChannel(intent);
        }

    }

    RreshBroadcastReceiver mRreshBroadcastReceiver;
    private MessageReceiver mMessageReceiver;
    /**
     * Action and extra keys read by MessageReceiver.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    HuanPlayerActivity.MessageBroadCast msgReceiver;


    /**
     * This no-argument method is separate from Context.registerReceiver(receiver, filter), which
     * it calls. Each receiver is created and registered only when its field is null, so repeated
     * calls don't register twice. All registrations share one try, so an exception stops the ones
     * after it and is only printed.
     */
    public void registerReceiver() {
        try {
            if (mChangeChannelReceiver == null) {
                mChangeChannelReceiver = new ChangeChannelReceiver();
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("tv.wan8.weisp.change_channel");
                registerReceiver(mChangeChannelReceiver, iFilter);
            }
            if (mMessageReceiver == null) {

                mMessageReceiver = new MessageReceiver();
                IntentFilter filter = new IntentFilter();
                filter.setPriority(1000);
                filter.addAction(MESSAGE_RECEIVED_ACTION);
                registerReceiver(mMessageReceiver, filter);
            }
            if (nsc == null) {
                nsc = new NetworkStateChange();
                IntentFilter nfilter = new IntentFilter();
                // Connectivity and both Wi-Fi actions go to NetworkStateChange, which checks the
                // connection itself rather than reading the intent.
                nfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                nfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                nfilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(nsc, nfilter);
            }
            if (mRreshBroadcastReceiver == null) {
                mRreshBroadcastReceiver = new RreshBroadcastReceiver();
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("fresh");
                registerReceiver(mRreshBroadcastReceiver, iFilter);
            }
            if (msgReceiver == null) {
                msgReceiver = new HuanPlayerActivity.MessageBroadCast();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("live_epg_Message");
                registerReceiver(msgReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the default display's size for scaling the video; it runs on create and on each
     * configuration change.
     */
    private void getScreenSize() {
        Display dis = getWindowManager().getDefaultDisplay();
        screenHeight = dis.getHeight();
        screenWidth = dis.getWidth();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A null array, or no
     * connected entry, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No-data dialog shown by showLaodFail. It is null when none is open, and uUpdateApp checks
     * that before closing it.
     */
    NoDataView ndv = null;//没有频道
    /**
     * Shows the title extra of a live_epg_Message broadcast in the message view, creating the view
     * if initVideo has not.
     */
    public class MessageBroadCast extends BroadcastReceiver {
        public MessageBroadCast() {
            Log.v("HuanPlayerActivity", "msgdev ------- the message is comming");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getExtras().getString("title");

            if (msgView == null) {
                msgView = new MsgView(mContext);
            }
            msgView.setMsg(title);
            msgView.show();

            Log.i(tag, "msgdev --------- the message is: " + title);

        }
    }

    /**
     * A "fresh" broadcast marks the channel data as failed to load. The flag it raises drives
     * network recovery and dismissDilog, and the no-data dialog is shown.
     */
    public class RreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction().equals("fresh")) {
                loadChannelisFail = true;
                showLaodFail();
            }
        }
    }

    NetworkStateChange nsc;


    /**
     * On losing the connection, shows the no-network dialog and pauses a prepared stream or stops
     * one still loading. On regaining it, closes that dialog and then does one of four things:
     * rebuilds the video setup after a failed load, resumes a prepared stream, reloads the current
     * URL, or, with no URL, selects targetChannelCode.
     */
    class NetworkStateChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("555555555555555555555555555555");
            // The sticky broadcast replayed at registration is skipped, as is any change while the
            // disclaimer is open.
            if (intent != null && !isInitialStickyBroadcast() && alertView == null) {
                if (!isNetworkAvailable(mContext)) {
                    showNowNetWrk();
                    // A prepared stream is only paused, so it can resume with start() on recovery;
                    // an unprepared one is stopped and reloaded later.
                    if (onPrepared) {
                        if (vv != null) {
                            vv.pause();
                        }
                    } else {
                        if (loading != null) {
                            mHandler.sendEmptyMessage(hide_loading_Event);
                        }
                        if (vv != null) {
                            vv.stopPlayback();
                        }
                    }
                } else {
                    // The no-network dialog closes on its own once the connection is back.
                    if (std != null) {
                        std.exitDilog();
                        std = null;
                    }

                    // The same setup as initVideo's first run, without the tip toast, message view
                    // or update check.
                    if (loadChannelisFail) {
                        //没有频道信息
                        initVideoView();
                        startControlService(targetChannelCode);
                        targetChannelCode = null;
                        lastCurrentPosition = -1;
                        onPrepared = false;
                    } else {
                        if (onPrepared) {
                            if (vv != null) {
                                vv.start();
                            }
                        } else {
                            if (loading != null) {
                                mHandler.sendEmptyMessage(show_loading_Event);
                            }
                            String curMovePath = null;
                            if (vv != null) {
                                curMovePath = vv.getPlayingUrl();
                            }
                            // A stream that never got prepared is loaded again from the URL the
                            // player holds.
                            if (curMovePath != null) {
                                lastCurrentPosition = vv.getCurrentPosition();
                                mHandler.sendEmptyMessage(show_loading_Event);
                                onSetMovePath(curMovePath);
                            } else {
                                ChannelManager.getInstance().selectChannel(targetChannelCode);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds a new no-data dialog on each call. Its button clears the failure flag and sends the
     * startup broadcast again with targetChannelCode; dismissing it leads to the exit dialog.
     */
    private void showLaodFail() {
        ndv = new NoDataView(mContext);
        ndv.showExitDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannelisFail = false;
                startControlService(targetChannelCode);
                ndv.exitDilog();
                ndv = null;
            }
        });
        ndv.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showExitView();
                ndv = null;
            }
        });
    }

    /**
     * Loading indicator, changed only through mHandler. It stays null until initVideoView runs,
     * which the handler checks.
     */
    View loading;


    /**
     * Runs an update check on each initVideo run that has network. The check is allowed on any
     * network, uses full packages, and does not pop up automatically, because the listener shows
     * its own dialog.
     */
    private void uUpdateApp() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateInfo != null) {
                    Log.e(tag, "onUpdateReturned updateStatus =" + updateStatus + " updateInfo version =" + updateInfo.version + "-----" + updateInfo.origin);
                }
                checkUpdateStatus = updateStatus;
                switch (updateStatus) {
                    // Open no-data and exit dialogs are closed so the update dialog stands alone.
                    // Closing it clears updateApplication and brings back any pending warning.
                    case 0: // 有更新
                        //加载频道数据有问题
                        if (ndv != null) {
                            ndv.exitDilog();
                        }
                        if (exitView != null) {
                            exitView.exitDilog();
                        }

                        updateApplication = new UpdateApplication();
                        updateApplication.showUpdateDialog(HuanPlayerActivity.this, updateInfo, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                updateApplication = null;
                                dismissDilog();
                            }
                        });
                        break;
                    case 2: // 非wifi环境
                        Toast.makeText(HuanPlayerActivity.this, R.string.update_only_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // 超时
                        Toast.makeText(HuanPlayerActivity.this, R.string.update_time_out, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * No-network dialog. It is non-null while shown, which keeps showNowNetWrk from stacking a
     * second one and lets NetworkStateChange close it.
     */
    ShowToastDialog std = null;

    /**
     * Shows the no-network dialog unless one is already open. Cancelling it leads to the exit
     * dialog.
     */
    private void showNowNetWrk() {
        if (std == null) {
            std = new ShowToastDialog();
            std.showDialog(mContext);
            std.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    std.exitDilog();
                    std = null;
                    showExitView();
                }
            });
        }
    }

    //隐藏缓冲提示
    private final int hide_loading_Event = 0;
    //显示缓冲提示
    private final int show_loading_Event = 1;
    /**
     * Fallback delay in milliseconds before the prepare listener hides a still-visible loading
     * view.
     */
    private final int hide_loading_delay_time = 3000;

    /**
     * Created with the activity on the main thread, so loading-view changes sent from listeners
     * and receivers run there. what 0 hides the view only if it is visible, and what 1 shows it.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == hide_loading_Event) {

                if (loading != null && loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == show_loading_Event) {
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Handles pushed messages on MESSAGE_RECEIVED_ACTION, acting only on the message "ad". Its
     * extras must be a JSON object with channel_code, time and type. When channel_code matches the
     * playing channel, type 0 shows an ad-start toast and any other type an ad-end toast. A JSON
     * error is printed and ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                System.out.println("tester extras = " + extras);
                System.out.println("tester messge = " + messge);

                if (messge.equals("ad")) {
                    try {
                        JSONObject contentJson = new JSONObject(extras);
                        if (contentJson != null) {
                            for (int i = 0; i < contentJson.length(); i++) {
                                String channelCode = contentJson.getString("channel_code");
                                Channel playingChannel =
                                        ChannelManager.getInstance().getPlaying();
                                if (playingChannel != null && channelCode != null
                                        && channelCode.equals(playingChannel.getCode())) {
                                    // time must be present, or getString throws and no toast is
                                    // shown; its value is not used.
                                    contentJson.getString("time");
                                    int type = contentJson.getInt("type");

                                    if (type == 0) {
                                        Toast.makeText(mContext, channelCode + "频道广告开始", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, channelCode + "频道广告结束", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("main MessageReceiver", "the key_messge is not ad");
                }
            }
        }
    }
}
