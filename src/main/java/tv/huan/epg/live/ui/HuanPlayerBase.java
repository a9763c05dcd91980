/*
 * Plays a catch-up (time-shifted) recording of one programme full screen, with an on-screen bar
 * for pause, ±30-second jumps and a progress display. The launching intent supplies the first URL,
 * the service URL used to build seek URLs, and the programme's start and end times in seconds.
 * Every URL goes through changeNetUrl and onSetMovePath into the video view. The prepared callback
 * sets the bar's range and starts a one-second timer whose ticks the main-thread handler turns
 * into progress updates. Lifecycle callbacks, a network receiver and a channel-change receiver
 * stop, pause or reload playback and share the playback flags.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.wan8.weisp.video.HuanVideoView;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;
import tv.huan.epg.live.utils.Tools;
import tv.wan8.weisp.R;

public class HuanPlayerBase extends Activity {

    private final String tag = "HuanPlayerBase";

    /**
     * Registered in registerReceiver and unregistered in unRegisterReceiver, so it only exists
     * between onResume and onPause.
     */
    private ChangeChannelReceiver mChangeChannelReceiver;

    /**
     * Screen size in pixels, refreshed by getScreenSize and passed to setVideoScale on every new
     * path and on every configuration change.
     */
    private int screenWidth = 0;

    private int screenHeight = 0;

    private HuanVideoView vv = null;

    /**
     * Set by finish() so that a prepare callback arriving after exit clears the flag and does not
     * start playback.
     */
    private boolean finished = false;

    /**
     * True once the current URL is prepared and started. The network receiver uses it to choose
     * between pausing and resuming, or stopping and reloading.
     */
    boolean onPrepared = false;

    /**
     * Retries already spent on playback errors for the current URL. Reset to 0 by changeChannel
     * and onResume.
     */
    int resetPlayCount = 0;

    /**
     * With a limit of 1, onError reloads a failing URL once and ends the activity on the next
     * error.
     */
    private int maxResetPlayCount = 1;

    /**
     * -1 means no position is pending. onError and the network receiver store the player position
     * here before reloading.
     */
    private int lastCurrentPosition;

    /**
     * Last URL sent through changeNetUrl, including any shifttime parameter. onResume restarts
     * from it, so playback resumes at the last jump point.
     */
    String lastUrl = null;

    /**
     * True until the first buffering-end info for the current path. While true, that info event
     * hides the loading view.
     */
    boolean initInfoPlaying = true;

    private final int hide_loading_Event = 0;

    /**
     * Delay in ms before the prepared callback's fallback message hides a loading view that is
     * still shown.
     */
    private final int hide_loading_delay_time = 3000;

    BackSeeBottomView backseeview;

    View loading;

    /**
     * Message code posted by the timer while the player is playing. It must differ from
     * hide_loading_Event (0) and HIDE (15000).
     */
    private final int isplayingstatus = 1;

    /**
     * Offset in ms of the current shift point from the programme start. The handler adds the
     * player position to it to get the programme time.
     */
    int currentposition = 0;// 点播实际时间的毫秒级的在当前的状态下多少秒

    /**
     * Raw player position from the latest tick, in ms since the current URL started.
     */
    int addsecond = 0;

    /**
     * Programme time in ms last shown on the bar. add() and fretreat() jump relative to it.
     */
    int currenttime = 0; // 点播实际时间的秒级的在当前的状态下

    /**
     * Used both as the message code and as the delay: sendEmptyMessageDelayed(HIDE, HIDE) hides
     * the control bar after 15 000 ms.
     */
    int HIDE = 15 * 1000;

    /**
     * Programme bounds in seconds since the epoch, as getStrTime(1000 * value) treats them. The
     * programme length is (endtime - starttime) seconds.
     */
    long starttime;

    long endtime;

    long entertime;

    /**
     * Wall-clock ms taken in the prepared callback and on each tick. Their difference is the real
     * playing time used to check the player position.
     */
    long systemstart;

    long systemend;

    long programcurrenttime;

    /**
     * Base URL to which add() and fretreat() append "&shifttime=<seconds>".
     */
    String serviceurl;

    /**
     * User pause state, toggled by the pause button. Network recovery resumes playback only when
     * this is false.
     */
    boolean isPause = false;

    /**
     * Programme length in ms, also used as the progress bar maximum.
     */
    long totalduration;

    Handler mHandler;

    NetworkStateChange nsc;

    boolean isadd = false;

    boolean isretreat = false;

    /**
     * Timer.cancel() makes a Timer unusable, so cleartext nulls this field and startTimer creates
     * a new one.
     */
    private Timer mTimer = new Timer();

    TimerTask mTimerTask;

    Context mContext;

    public HuanPlayerBase() {
        super();
        // The handler is created on the thread that constructs the activity (the main thread), so
        // the timer thread's messages and the delayed hide messages touch views only there.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                
                // Fallback hide of the loading view, posted 3 s after prepare in case no
                // buffering-end info arrives.
                if (msg.what == hide_loading_Event) {
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                    }

                } else if (msg.what == HIDE) {
                    // Auto-hide of the control bar, posted 15 s after it is shown or after
                    // playback resumes.
                    Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.hide_weekinfo);
                    backseeview.getRootView().startAnimation(animation);
                    mHandler.removeMessages(HIDE);
                    backseeview.getRootView().setVisibility(View.GONE);
                } else if (msg.what == isplayingstatus) {
                    // 当前正在播放

                    backseeview.getTotalText().setText("/ " + DateUtils.ShowTime((int) totalduration));
                    // The bar maximum is totalduration as set in the prepared callback. For a
                    // one-hour programme it is 3 600 000.
                    int max = backseeview.getProgressbar().getMax();

                    // This local shadows the field; the field holding the jump offset is read
                    // through HuanPlayerBase.this on the next line.
                    int currentposition = vv.getCurrentPosition();
                    Log.v(tag, "======== mMediaPlayer.getCurrentPosition()=============" + currentposition);

                    // Programme time = jump offset + player position. Example: a jump to 90 s sets
                    // the offset to 90 000, and a player position of 5 000 gives 95 000 ms.
                    int time = HuanPlayerBase.this.currentposition + currentposition;
                    addsecond = currentposition;
                    Log.v(tag, "=================@@@@@========time" + DateUtils.ShowTime(time));
                    Log.v(tag, "=================@@@@@========second" + DateUtils.ShowTime(addsecond));
                    Log.v(tag, "=======@@@@@@@@@@@22=======time" + time);
                    Log.v(tag, "=======@@@@@@@@@@@******=======addsecond" + addsecond);

                    // 系统时间
                    Date date = new Date();
                    // Round-trips the current time through DateUtils' date-time format, so the
                    // value keeps only the precision that format carries.
                    String nowTime = DateUtils.getDateTimeFormat().format(date);
                    Date nowDate = DateUtils.parseDateTime(nowTime);
                    systemend = nowDate.getTime();
                    Log.e(tag, "=================@@@@@========系统结束时间end" + nowDate);
                    // Real elapsed ms since prepare, minus one second to allow for the delay
                    // before the first tick.
                    int current = (int) (systemend - (systemstart));
                    current = current - 1000;
                    Log.e(tag, "=================@@@@@========系统时间持续时长" + DateUtils.ShowTime(current));

                    // A player position beyond the programme length while less than that length
                    // has passed in real time counts as bogus. Example: max 3 600 000, 600 000
                    // elapsed, position 4 000 000 sets both position and time to 0.
                    if (current < max && addsecond > max) {
                        Log.e(tag, "==============时长异常===================");
                        addsecond = 0;
                        time = addsecond;
                    }

                    // Recording the shown time here lets the next ±30 s jump start from this
                    // position.
                    currenttime = time;
                    backseeview.getProgressbar().setProgress(time);
                    backseeview.getCurrentTimeText()
                            .setText(DateUtils.ShowTime(time) + " ");

                    // Progress past the programme length ends catch-up as if playback completed.
                    // App.isBackSee is set before finish(), as on every exit path.
                    if (time > max) {// 当前进度大于最大值，回看播放完毕
                        App.isBackSee = true;
                        Toast.makeText(getApplicationContext(), R.string.backsee_over, Toast.LENGTH_LONG).show();

                        finish();
                    }

                }
            };
        };
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("in oncreate");

        // Full-screen window flag set before setContentView, so the layout is inflated into a
        // window without a status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.huan_player_base);

        getScreenSize();

        mContext = this;

        // Must run before changeChannel, which uses the video view and the loading view found
        // here.
        initVideoView();

        // 初始化回看控制view
        if (backseeview == null) {
            // The control bar is created only once. Later calls reuse the existing instance.
            backseeview = new BackSeeBottomView(this);
        }
        backseeview.getPauseBtn().requestFocus();
        // 跑马灯
        backseeview.getCurrentProText().setFocusScroll(true);

        // Starts playback from the launching intent. The listeners are attached afterwards, but
        // they only respond to later clicks.
        changeChannel(getIntent());

        // 添加监听器
        initListener();

    }

    // 监听器
    private void initListener() {
        // 快进按钮 +
        backseeview.getfastforwardbtn().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Tools.isFastDoubleClick drops repeats within about 500 ms (per the log text), so
                // each accepted click reloads the stream only once.
                if (Tools.isFastDoubleClick()) {

                    Log.v(tag, "========连续点击在500毫秒以内============");

                } else {
                    add();
                }
            }
        });

        backseeview.getfastforwardbtn().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (Tools.isFastDoubleClick()) {

                    Log.v(tag, "========长按点击在500毫秒以内============");

                } else {
                    add();
                }
                // Returning false leaves the long click unconsumed, so the normal click may still
                // follow.
                return false;
            }
        });

        // 快退按钮 -
        backseeview.getfretreatquicklybtn().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {

                    Log.v(tag, "========快退按钮点击在500毫秒以内============");

                } else {
                    fretreat();
                }
            }
        });

        backseeview.getfretreatquicklybtn().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (Tools.isFastDoubleClick()) {

                    Log.v(tag, "========快退按钮长按点击在500毫秒以内============");

                } else {
                    fretreat();
                }
                return false;
            }
        });

        // 播放按钮
        backseeview.getPauseBtn().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cancels any pending auto-hide. Only resuming schedules a new one, so the bar
                // stays up while paused.
                mHandler.removeMessages(HIDE);
                // 播放进度条可见才能点击
                if (backseeview.getRootView().getVisibility() == View.VISIBLE) {

                    // The button toggles: pausing swaps to the play icon and keeps the bar
                    // visible, and resuming swaps back and restarts the 15 s hide timer.
                    if (isPause) {
                        // 播放
                        isPause = false;
                        backseeview.getPauseBtn().setBackgroundResource(R.drawable.pause_press);
                        vv.start();
                        mHandler.sendEmptyMessageDelayed(HIDE, HIDE);

                    } else {
                        // 暂停
                        isPause = true;

                        backseeview.getRootView().setVisibility(View.VISIBLE);
                        backseeview.getPauseBtn().setBackgroundResource(R.drawable.play_fouces);
                        vv.pause();
                    }

                }

            }
        });

    }

    // 调快进点播时间表
    public void add() {
        // New shift point in seconds = programme start + 30 + current programme time. Example:
        // start 1000, currenttime 60 000 ms gives 1090.
        long startitime = starttime + 30 + currenttime / 1000;
        Log.e(tag, "=============getfastforwardbtn=======getCurrentTime" + currenttime / 1000);
        Log.e(tag, "=============getfastforwardbtn=======startitime" + startitime);
        Log.e(tag, "=============getfastforwardbtn==Date=====" + getStrTime(1000 * startitime + ""));

        // 增加时长 30s
        String fastforwardtime = String.valueOf(startitime);
        String path = serviceurl + "&shifttime=" + fastforwardtime;

        // Only points strictly inside the programme are accepted. A jump at or past endtime shows
        // a toast and keeps playing.
        if (startitime > starttime && startitime < endtime) {
            // The offset becomes the new point's distance from start, e.g. (1090 - 1000) * 1000 =
            // 90 000 ms, so the bar continues from 90 s once the new stream's position restarts at
            // 0.
            currenttime = currentposition = (int) (startitime - starttime) * 1000;
            changeNetUrl(path);
            Log.v("----------url", path + "");
            isadd = true;

        } else {
            Toast.makeText(this, "到了节目的结束时间，不能前进", Toast.LENGTH_LONG).show();

        }

    }

    // 调快退点播时间表
    public void fretreat() {
        // Same formula as add() with 30 s subtracted. Start 1000 with currenttime 60 000 gives
        // 1030.
        long fretttime = starttime - 30 + currenttime / 1000;
        Log.e(tag, "=============getfretreatquicklybtn=======getCurrentTime" + currenttime / 1000);
        Log.e(tag, "============getfretreatquicklybtn========startitime" + starttime);
        Log.e(tag, "=============getfretreatquicklybtn==Date=====" + getStrTime(1000 * fretttime + ""));

        String fretreattime = String.valueOf(fretttime);
        String path = serviceurl + "&shifttime=" + fretreattime;

        // Rejects any point at or before the programme start. With currenttime under 30 000 ms,
        // e.g. 20 000 gives 990, backwards jumps are refused.
        if (fretttime <= starttime) {
            Toast.makeText(this, "已经到了节目的开始时间，不能后退", Toast.LENGTH_LONG).show();

        } else {
            Log.v("----------url", path + "");
            // (1030 - 1000) * 1000 = 30 000 ms offset for the example above.
            currenttime = currentposition = (int) (fretttime - starttime) * 1000;
            changeNetUrl(path);
            isretreat = true;

        }
    }

    private void changeChannel(Intent intent) {
        Log.e(tag, "------------- initent = " + intent);

        // 初始化时检查频道列表数据是否被下载
        if (ChannelManager.getInstance().isEmptyChannels()) {
            // With no channel list loaded or no intent, only a toast is shown and nothing plays.
            Toast.makeText(getBaseContext(), "加载频道列表数据失败...", Toast.LENGTH_SHORT).show();
        } else if (intent == null) {
            Toast.makeText(getBaseContext(), "无效的参数", Toast.LENGTH_SHORT).show();
        } else {
            String channelUrl = null;
            Log.e(tag, "in changeChannel channelUrl=" + channelUrl);

            channelUrl = intent.getStringExtra("channel_url");
            String program = intent.getStringExtra("backsee_program");
            String start = intent.getStringExtra("start_time");
            String end = intent.getStringExtra("end_time");
            serviceurl = intent.getStringExtra("SERVICE_URL");
            // Playback starts only when channel_url is present. Missing start or end extras leave
            // the previous bounds in place, which finish() resets starttime to 0.
            if (channelUrl != null) {
                if (start != null) {
                    starttime = Long.parseLong(start);
                }

                if (end != null) {
                    endtime = Long.parseLong(end);
                }

                // Loading spinner and control bar are shown together. The prepared callback then
                // schedules their hiding.
                loading.setVisibility(View.VISIBLE);
                resetPlayCount = 0;

                if (program != null) {
                    backseeview.setCurrentProgramText(program);// 节目名字
                }
                backseeview.getRootView().setVisibility(View.VISIBLE);
                backseeview.getProgressbar().setProgress(0);

                // The first stream is the given channel URL. Later jumps use serviceurl with a
                // shifttime parameter.
                changeNetUrl(channelUrl);
            }
        }
    }

    /**
     * Central entry for user-chosen URLs. Storing lastUrl lets onResume restart the same stream.
     * Error and network retries call onSetMovePath directly and keep lastUrl as is.
     */
    private void changeNetUrl(String url) {
        onSetMovePath(url);
        lastUrl = url;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        getScreenSize();
        // Re-reads the display size so the video is rescaled to the new orientation or size.
        vv.setVideoScale(screenWidth, screenHeight);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // Also called from the timer handler, completion, errors and the BACK key. It stops the
        // player, resets the progress state and marks the activity finished so a late prepare is
        // ignored.
        super.finish();
        // Resetting starttime means a later prepare with no new bounds computes its length from 0.
        starttime = 0;// 退出时，初始化
        mHandler.removeMessages(hide_loading_Event);
        vv.stopPlayback();
        finished = true;
        cleartext();
    }

    private void initVideoView() {
        vv = (HuanVideoView) findViewById(R.id.play_video);
        loading = findViewById(R.id.huan_play_loading);

        vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first buffering-end info after a new path hides the spinner and cancels the
                // 3 s fallback. Later buffering events are ignored until the next path.
                if (initInfoPlaying && (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {

                    mHandler.removeMessages(hide_loading_Event);// remove the
                                                                // hide event
                    loading.setVisibility(View.GONE);
                    initInfoPlaying = false;

                }
                return false;
            }
        });
        MediaPlayer.OnBufferingUpdateListener bufferListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        };
        vv.setOnBufferingUpdateListener(bufferListener);

        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Cancels a fallback hide left over from an earlier path. A new one is scheduled
                // below if the spinner is still visible.
                mHandler.removeMessages(hide_loading_Event);
                // 记录开始播放时的系统时间
                Date date = new Date();
                // Wall-clock start for the elapsed-time check in the handler's progress tick.
                String nowTime = DateUtils.getDateTimeFormat().format(date);
                Date nowDate = DateUtils.parseDateTime(nowTime);
                systemstart = nowDate.getTime();

                // 节目总时长（毫秒）
                totalduration = (endtime - starttime) * 1000;
                Log.e("mason--------" + totalduration);

                Log.v(tag, "-----------Mediaplayer Duration------" + totalduration);
                backseeview.getProgressbar().setMax((int) totalduration);

                // A prepare arriving after finish() only clears the flag. Neither the player nor
                // the timer is started.
                if (finished) {
                    finished = false;
                } else {
                    if (lastCurrentPosition != -1) {

                        lastCurrentPosition = -1;// 设置为原有值
                    }

                    // Starts playback and the one-second progress timer together, so ticks only
                    // begin once a stream is ready.
                    vv.start();

                    startTimer();

                    if (!initInfoPlaying) {
                        loading.setVisibility(View.GONE);
                    }
                    // MEDIA_INFO_BUFFERING_END only exists from API level 9, so older platforms
                    // hide the spinner here without waiting for it.
                    if (Build.VERSION.SDK_INT < 9) {
                        loading.setVisibility(View.GONE);
                    }
                    // Schedules the 3 s fallback hide when neither the info event nor the branches
                    // above hid the spinner yet.
                    if (loading != null && loading.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessageDelayed(hide_loading_Event, hide_loading_delay_time);
                    }

                    // 初始化时，回看的播放控制跟着loading一起显示
                    if (backseeview.getRootView() != null) {
                        if (backseeview.getRootView().getVisibility() == View.VISIBLE) {

                            // The bar, shown by changeChannel, auto-hides 15 s after the stream
                            // starts.
                            mHandler.sendEmptyMessageDelayed(HIDE, HIDE);
                        }
                    }

                    onPrepared = true;
                }

            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // 回看播放完毕
                App.isBackSee = true;
                // End of stream ends the activity with the same flag and toast as the progress
                // overrun in the handler.
                Toast.makeText(getApplicationContext(), R.string.backsee_over, Toast.LENGTH_LONG).show();

                finish();
            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                mHandler.removeMessages(hide_loading_Event);// remove the hide
                                                            // event

                if (isNetworkAvailable(getBaseContext())) {
                    // Retries only while the network is up and the single allowed retry is unused.
                    // It reloads the URL the player was using.
                    if (resetPlayCount < maxResetPlayCount) {
                        ++resetPlayCount;
                        lastCurrentPosition = vv.getCurrentPosition();
                        String url = vv.getPlayingUrl();

                        loading.setVisibility(View.VISIBLE);

                        onSetMovePath(url);
                    } else {

                        Toast.makeText(getBaseContext(), R.string.player_backsee_error, Toast.LENGTH_LONG).show();
                        App.isBackSee = true;
                        finish();
                    }

                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener. Without network, nothing else happens here and
                // NetworkStateChange handles recovery.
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
     * 不要每次都初始化HuanVideoView
     * 
     * @param curMovePath 设置播放地址
     */
    private void onSetMovePath(String curMovePath) {

        // Null paths, such as onResume before any URL was set, end the activity with the same
        // toast as a failed load.
        if (curMovePath != null) {
            // Clearing onPrepared and re-arming initInfoPlaying makes the new stream go through
            // the full prepare and buffering-end handling again.
            onPrepared = false;
            try {
                initInfoPlaying = true;
                Log.e("@@ curMovePath=" + curMovePath);

                vv.setVideoPath(curMovePath);
                vv.setVideoScale(screenWidth, screenHeight);

            } catch (Exception e) {
                Toast.makeText(getBaseContext(), "回看播放失败", Toast.LENGTH_SHORT).show();
                App.isBackSee = true;
                finish();
            }

        } else {
            Toast.makeText(getBaseContext(), "回看播放失败", Toast.LENGTH_SHORT).show();
            App.isBackSee = true;
            finish();
        }
    }

    /**
     * Set by onPause when it stopped the player, and read by onResume to decide whether to reload
     * lastUrl.
     */
    boolean isVideoPause = false;

    protected void onPause() {
        Log.e("Onpause");
        super.onPause();
        // Receivers are unregistered while paused, so network or channel broadcasts cannot restart
        // playback in the background.
        unRegisterReceiver();

        MobclickAgent.onPageEnd("BackseeScreen");
        MobclickAgent.onPause(this);

        if (vv != null) {
            // stopPlayback releases the stream, so onResume must set the path again rather than
            // just calling start().
            isVideoPause = true;
            vv.stopPlayback();
        }
        mHandler.removeMessages(HIDE);
        // Also cancels and nulls the timer. The next prepare creates a fresh one through
        // startTimer.
        cleartext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BackseeScreen"); // 统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, "backseemain_total");

        registerReceiver();

        // Reloads only after onPause stopped the player. It resets the retry budget and the pause
        // UI, since a reload always starts playing.
        if (isVideoPause) {
            isVideoPause = false;
            resetPlayCount = 0;

            loading.setVisibility(View.VISIBLE);
            isPause = false;

            backseeview.getPauseBtn().setBackgroundResource(R.drawable.pause_press);

            // lastUrl holds the shifttime of the last jump, and the offset in currentposition is
            // kept, so progress resumes from that jump point.
            onSetMovePath(lastUrl);
        }

    }

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each receiver is unregistered only if it is registered, and the field is nulled so
     * registerReceiver can create it again.
     */
    private void unRegisterReceiver() {
        try {
            if (mChangeChannelReceiver != null) {
                unregisterReceiver(mChangeChannelReceiver);
                mChangeChannelReceiver = null;
            }

            if (nsc != null) {
                unregisterReceiver(nsc);
                nsc = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks prevent double registration when onResume runs without a preceding onPause.
     */
    public void registerReceiver() {
        try {
            if (mChangeChannelReceiver == null) {
                // 注册广播，播放另一个频道视频

                mChangeChannelReceiver = new ChangeChannelReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("tv.wan8.weisp.change_channel");
                registerReceiver(mChangeChannelReceiver, filter);
            }

            if (nsc == null) {

                nsc = new NetworkStateChange();
                IntentFilter mfilter = new IntentFilter();
                mfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mfilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(nsc, mfilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ChangeChannelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("intent=" + intent);

            String url = intent.getStringExtra("channel_url");

            // Hands the new channel URL to HuanPlayerActivity. This activity is not finished here.
            Intent in = new Intent(HuanPlayerBase.this, HuanPlayerActivity.class);
            in.putExtra("channel_url", url);
            startActivity(in);

        }
    }

    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

    }

    /**
     * Returns true if any network reported by the connectivity service is CONNECTED, and false for
     * an empty or null list.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * 按键按下时，播放控制可见则把焦点设到播放按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key-down, including auto-repeats, and first pulls focus to the pause
        // button while the bar is visible.
        Log.e(tag, "8888 in onKeyDown keyCode= " + keyCode + " count=" + event.getRepeatCount() + " time=" + event.getEventTime() + " down=" + event.getDownTime());

        // 播放进度条可见时，焦点设置为播放按钮
        if (backseeview.getRootView().getVisibility() == View.VISIBLE) {
            backseeview.getPauseBtn().requestFocus();
        }

        // Volume keys go to the default handling so the system can change the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Apart from the volume keys, all key-downs fall through to return true, so default
            // BACK handling never runs on key-down.
            return super.onKeyDown(keyCode, event);
        }

        // Every other key-down is consumed, so default BACK handling never runs. Exit happens in
        // onKeyUp instead.
        return true;
    }

    /**
     * 按键弹起事件处理，确认键显示播放控制
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed. The D-pad keys only refocus the pause button, so the bar's own
        // buttons receive no D-pad navigation here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:

                if (backseeview.getRootView().getVisibility() == View.VISIBLE) {
                    backseeview.getPauseBtn().requestFocus();
                }

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (backseeview.getRootView().getVisibility() == View.VISIBLE) {
                    backseeview.getPauseBtn().requestFocus();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (backseeview.getRootView().getVisibility() == View.VISIBLE) {
                    backseeview.getPauseBtn().requestFocus();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:

                if (backseeview.getRootView().getVisibility() == View.VISIBLE) {
                    backseeview.getPauseBtn().requestFocus();
                }
                break;

            // BACK exits catch-up on key-up, because the key-down was consumed in onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                // 退出回看
                App.isBackSee = true;

                finish();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK or ENTER only acts when the bar is hidden: it slides the bar in, focuses
                // pause and schedules the 15 s hide.
                if (backseeview.getRootView().getVisibility() == View.GONE) {
                    backseeview.getPauseBtn().requestFocus();

                    // 显示回看播放控制
                    Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_bottom2top);

                    backseeview.getRootView().startAnimation(animation);
                    backseeview.getRootView().setVisibility(View.VISIBLE);

                    // 延时自动隐藏
                    mHandler.sendEmptyMessageDelayed(HIDE, HIDE);
                }
                break;

        }
        return true;
    }

    // 显示网络状态提示
    ShowToastDialog std = null;

    private void showNowNetWrk() {

        // Only one network dialog exists at a time. Cancelling it clears std so the next outage
        // can show a new one.
        if (std == null) {
            std = new ShowToastDialog();
            std.showDialog(mContext);
            std.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    std.exitDilog();
                    std = null;
                }
            });
        }

    }

    class NetworkStateChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 由于注册广播时会收到WIFI状态变更(WifiManager.WIFI_STATE_CHANGED_ACTION)的相关信息，此处作特殊处理
            if (intent != null && !isInitialStickyBroadcast()) {

                // Loss while prepared only pauses, keeping the stream. Loss before prepare drops
                // the spinner, stops the player and clears progress.
                if (!isNetworkAvailable(mContext)) {
                    showNowNetWrk();

                    if (onPrepared) {// 播放期间断网
                        if (vv != null) {
                            vv.pause();
                        }

                    } else {
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }

                        if (vv != null) {
                            vv.stopPlayback();
                            cleartext();
                        }
                    }
                } else {

                    // When the network is back, the dialog is removed in both branches.
                    if (std != null) {
                        std.exitDilog();
                        std = null;
                    }

                    // A prepared stream is resumed unless the user paused it. The button icon is
                    // reset to match playing.
                    if (onPrepared) {// 播放期间断网请求播放
                        if (vv != null && !isPause) {
                            backseeview.getPauseBtn().setBackgroundResource(R.drawable.pause_press);
                            vv.start();
                        }
                    } else {// 非播放期间断网噗发点播播放
                        if (loading != null) {
                            loading.setVisibility(View.VISIBLE);
                        }

                        // An unprepared stream is reloaded from the player's current URL. If the
                        // player has none, only the spinner is shown.
                        String url = null;
                        if (vv != null) {
                            url = vv.getPlayingUrl();

                        }

                        if (url != null) {
                            lastCurrentPosition = vv.getCurrentPosition();

                            loading.setVisibility(View.VISIBLE);
                            onSetMovePath(url);
                        }

                    }

                }
            }

        }

    }

    /**
     * 返回时间戳转换时间
     */
    public static String getStrTime(String timeStamp) {
        String timeString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects milliseconds since the epoch as decimal text. Non-numeric input throws
        // NumberFormatException, and formatting uses the default time zone.
        long l = Long.valueOf(timeStamp);
        timeString = sdf.format(new Date(l));
        System.out.println(timeString);
        return timeString;
    }

    public void startTimer() {
        // After cleartext or onPause the timer is null, so a fresh Timer is created for the new
        // schedule.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Cancels a previous task so that repeated prepares never leave two tasks posting ticks.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        mTimerTask = new TimerTask() {

            @Override

            public void run() {

                // Runs on the timer thread, so isPlaying can throw IllegalStateException while the
                // player is being reset. That case is treated as not playing and posts nothing.
                if (vv == null || backseeview.getProgressbar() == null)
                    return;
                boolean isPlaying = false;
                try {

                    isPlaying = vv.isPlaying();
                } catch (IllegalStateException e) {
                    // 播放器状态不可用时视为未播放
                }
                if (isPlaying) {
                    mHandler.sendEmptyMessage(isplayingstatus);
                }

            }

        };
        // First run immediately, then every 1000 ms. Each run only posts a message, and the UI
        // work happens in the handler.
        mTimer.schedule(mTimerTask, 0, 1000);

    }

    /**
     * Stops the ticks, then blanks the bar and drops queued progress messages. Without
     * removeMessages, a queued tick could redraw progress after the reset.
     */
    public void cleartext() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // totalduration and addsecond go back to 0, but the jump offset in currentposition is kept
        // for a later resume.
        backseeview.getProgressbar().setProgress(0);
        backseeview.getCurrentTimeText().setText("");
        backseeview.getTotalText().setText("");
        mHandler.removeMessages(isplayingstatus);
        totalduration = 0;
        addsecond = 0;

    }

}
