/*
 * Runs the live-TV overlay service. onStart reads the requested channel and key flags from the
 * intent. The first time, or whenever the TV source changes, it loads channels on a background
 * thread. After that it either selects a channel directly (QLX_LIVE source) or asks for the
 * playing view. All view switching goes through one static ControlHandler, fed with Messages whose
 * what picks the action and whose arg fields carry view codes. The handler creates each view once,
 * swaps it in with setContentView and records the shown view in the static viewState. After
 * onDestroy the handler is dropped, so every static send is discarded.
 */
package tv.huan.epg.live.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.dao.ChannelManagerInterface.TVStatus;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.ui.FastChannelView;
import tv.huan.epg.live.ui.PlayingView;
import tv.huan.epg.live.ui.WeekInfoView;
import tv.huan.epg.live.utils.LocalCacheManager;
import tv.huan.epg.live.utils.Log;

public class ControlService extends BaseService {
    /**
     * Message.what codes understood by ControlHandler.handleMessage.
     */
    public static final int VIEW_CHANGE_EVENT = 0x001;

    public static final int CANCEL_TASK_EVENT = 0x002;

    /**
     * View codes carried in arg1/arg2; VIEW_INIT means no overlay is shown, and chanegeView hides
     * the current one for it.
     */
    public static final int VIEW_INIT = 0x51;

    public static final int VIEW_WEEK_INFO = 0x54;

    public static final int VIEW_FAST_CHANGE_CHANNEL = 0x55;

    public static final int VIEW_PLAYING = 0x56;

    /**
     * Written only by chanegeView on the handler's thread; sendCancel reads it to target the view
     * on screen.
     */
    private static int viewState = VIEW_INIT;

    /**
     * No-op while mHandler is null, that is before the first onStart with a non-null intent and
     * after onDestroy.
     */
    public static void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public static int getViewState() {
        return viewState;
    }

    /**
     * Created in onStart; services start on the main thread, so the no-argument Handler binds to
     * the main looper and all view changes run there.
     */
    private static ControlHandler mHandler = null;

    String tag = "ControlService";
    /**
     * Source seen at the last load attempt; onStart compares it to detect a source switch.
     */
    TVStatus currentTVStatus = TVStatus.UNKNOW;
    /**
     * Set by the loader thread once channels load; reset when the source changes so the next start
     * reloads.
     */
    boolean isLoadedSuccess = false;
    /**
     * Passed to PlayingView every time the playing view is shown.
     */
    public static boolean ischangchanel = false;
    /**
     * Channel code from the most recent start intent, read later by the loader thread as well.
     */
    String targetChannelCode = null;
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelManager.getInstance().distory();
        EPGAPI.getInstance().onDestory();
        super.onDestroy();
        mHandler = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            if (mHandler == null) {
                mHandler = new ControlHandler();
            }
            targetChannelCode = intent.getStringExtra("channelCode");
            boolean isKeyAction = intent.getBooleanExtra("action_Ikey", false);
            boolean isMangChangeChannel = intent.getBooleanExtra("acr_change_channel", false);
            TVStatus nowStatus = ChannelManager.getInstance().getSource();
            // With an unknown source nothing is loaded or shown and the stored state is left
            // unchanged.
            if (nowStatus == TVStatus.UNKNOW) {
                Log.e(tag, "in onStart the source is unkonw");
                return;
            }
            // A changed source forces a reload on this start even if the previous load succeeded.
            if (nowStatus != currentTVStatus) {
                isLoadedSuccess = false;
            }

            if (isLoadedSuccess) {
                if (isKeyAction) {
                    if (ChannelManager.getInstance().getSource() == TVStatus.QLX_LIVE) {
                        String lastPlaying;
                        // Prefer the requested channel only if it exists locally; otherwise fall
                        // back to the cached last-playing code.
                        if (targetChannelCode != null && ChannelManager.getInstance().containsIsLoaclChannelByChannelCode(targetChannelCode)) {
                            lastPlaying = targetChannelCode;
                        } else {
                            lastPlaying = LocalCacheManager.getInstance().read("channel_code_last_playing");
                        }
                        // Trace: no target and no cached code gives the default selectChannel(); a
                        // target that is not local passes the cached code instead.
                        if (targetChannelCode == null && (lastPlaying == null || "".equals(lastPlaying))) {
                            ChannelManager.getInstance().selectChannel();
                        } else {
                            ChannelManager.getInstance().selectChannel(lastPlaying);
                        }
                    } else {
                        // Sources other than QLX_LIVE show the playing overlay rather than
                        // selecting a channel.
                        toPlayingView();
                    }

                }
            } else {
                // Recorded before loading, so a later start with the same source skips the reload
                // once loading has succeeded; a start arriving while loading is unfinished also
                // reaches this branch.
                currentTVStatus = nowStatus;
                startLoading(isKeyAction,isMangChangeChannel);
            }
        }
    }

    /**
     * arg2 VIEW_INIT makes the handler hide whatever overlay is shown.
     */
    public static void hide() {
        Message msg = new Message();
        msg.what = VIEW_CHANGE_EVENT;
        msg.arg1 = VIEW_INIT;
        msg.arg2 = VIEW_INIT;
        ControlService.sendMessage(msg);
    }

    /**
     * arg1 carries the current view code so cancelTask reaches the view on screen.
     */
    public static void sendCancel() {
        Message cancelMsg = new Message();
        cancelMsg.what = CANCEL_TASK_EVENT;
        cancelMsg.arg1 = ControlService.getViewState();
        ControlService.sendMessage(cancelMsg);
    }

    /**
     * Sends exactly the same message as hide.
     */
    public static void hideFV() {
        Message msg = new Message();
        msg.what = VIEW_CHANGE_EVENT;
        msg.arg1 = VIEW_INIT;
        msg.arg2 = VIEW_INIT;
        ControlService.sendMessage(msg);
    }

    /**
     * Inner class so it can call the service's setContentView and hideView; each view is built on
     * first use and reused afterwards.
     */
    class ControlHandler extends Handler {
        WeekInfoView mWeekInfoView;

        FastChannelView mFastChannelView;

        PlayingView mPlayingView = null;

        /**
         * Only the view named in arg1 is cancelled; a view never created or an unknown code is
         * ignored.
         */
        private void cancelTask(Message msg) {
            Log.e("关闭正在运行的任务");
            int view = msg.arg1;
            switch (view) {
                case VIEW_WEEK_INFO:
                    if (mWeekInfoView != null) {
                        mWeekInfoView.cancelTask();
                    }
                    break;
                case VIEW_FAST_CHANGE_CHANNEL:
                    if (mFastChannelView != null) {
                        mFastChannelView.cancelTask();
                    }
                    break;
                case VIEW_PLAYING:
                    if (mPlayingView != null) {
                        mPlayingView.cancelTask();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIEW_CHANGE_EVENT:
                    chanegeView(msg);
                    break;
                case CANCEL_TASK_EVENT:
                    cancelTask(msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only arg2 is read here; viewState is updated before the switch, so even an unknown code
         * is stored although nothing on screen changes.
         */
        private void chanegeView(Message msg) {
            int to = msg.arg2;
            viewState = to;
            switch (to) {

                case VIEW_WEEK_INFO:
                    if (mWeekInfoView == null) {
                        mWeekInfoView = new WeekInfoView();
                    }
                    setContentView(mWeekInfoView.getView(), mWeekInfoView.getLayoutParams());
                    mWeekInfoView.show();
                    break;
                case VIEW_FAST_CHANGE_CHANNEL:
                    if (mFastChannelView == null) {
                        mFastChannelView = new FastChannelView();
                    }
                    setContentView(mFastChannelView.getView(), mFastChannelView.getLayoutParams());
                    mFastChannelView.show();
                    break;
                case VIEW_INIT:
                    hideView();
                    break;
                case VIEW_PLAYING:
                    if (mPlayingView == null) {
                        mPlayingView = new PlayingView();
                    }
                    setContentView(mPlayingView.getView(), mPlayingView.getLayoutParams());
                    mPlayingView.show();
                    // The change-channel flag is applied after show, using the static value at
                    // that moment.
                    mPlayingView.setIsChangeChannel(ischangchanel);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Posting through the handler lets the loader thread request a view change that then runs on
     * the handler's thread.
     */
    private void toPlayingView() {
        Message msg = new Message();
        msg.what = VIEW_CHANGE_EVENT;
        msg.arg1 = VIEW_INIT;
        msg.arg2 = VIEW_PLAYING;
        ControlService.sendMessage(msg);
    }

    /**
     * Registration and channel loading run off the main thread; results reach the UI only through
     * handler messages or ChannelManager calls.
     */
    private void startLoading(final boolean isKeyAction,final boolean isMangChangeChannel) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String macRegister = LocalCacheManager.getInstance().read("mac_register");
                // Registration is retried on every load until the server answers with error code
                // 0, after which the cached flag skips it.
                if (!"true".equals(macRegister)) {
                    String mac = App.getMac();
                    DataBean bean =  EPGAPI.getInstance().deviceRegister(App.getContext(), true, mac);
                    if (bean != null) {
                        tv.huan.epg.dao.live.impl.response.Error error = bean.getError();
                        if (error.getCode() == 0 ) {
                            LocalCacheManager.getInstance().write("mac_register", "true");
                        }
                    }
                }
                if (ChannelManager.getInstance().LoadChannels()) {
                    isLoadedSuccess = true;
                    if (isKeyAction) {
                        if (ChannelManager.getInstance().getSource() == TVStatus.QLX_LIVE) {
                            // Unlike onStart, a missing or non-local target goes straight to the
                            // default channel without consulting the last-playing cache.
                            if (targetChannelCode != null && ChannelManager.getInstance().containsIsLoaclChannelByChannelCode(targetChannelCode)) {
                                ChannelManager.getInstance().selectChannel(targetChannelCode);
                            }else {
                                ChannelManager.getInstance().selectChannel();
                            }
                        } else {
                            toPlayingView();
                        }
                    }
                    // The booking monitor is started after every successful load.
                    startMonitorOrderProgramService();
                } else {
                    try {
                        // A failed load on QLX_LIVE broadcasts the "fresh" action; isLoadedSuccess
                        // stays false, so the next start retries.
                        if (ChannelManager.getInstance().getSource() == TVStatus.QLX_LIVE) {
                            Intent intent = new Intent("fresh");
                            sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        thread.start();
    }

    /**
     * Started by action string through the application context; failures are only printed.
     */
    public static void startMonitorOrderProgramService() {
        try {
            Intent intent = new Intent("tv.huan.epg.live.service.MonitorOrderProgramService");
            App.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a view code to a label for logging; any other code gets the fallback label.
     */
    public static String getState(int state) {
        String message;
        switch (state) {
            case VIEW_WEEK_INFO:
                message = "VIEW_WEEK_INFO";
                break;
            case VIEW_FAST_CHANGE_CHANNEL:
                message = "VIEW_FAST_CHANGE_CHANNEL:";
                break;
            case VIEW_INIT:
                message = "VIEW_INIT";
                break;
            case VIEW_PLAYING:
                message = "VIEW_PLAYING";
                break;
            default:
                message = "未知 ";
                break;
        }
        return message;
    }
}
