/*
 * Reminds the user of booked programs. The booked list is loaded from EPGDBAPI, and one delayed
 * ORDER_DELAY_EVENT is scheduled for the first future program in it. When that fires, a reminder
 * overlay appears with a 15-second auto-dismiss. A ContentObserver on the booking insert, update
 * and delete URIs reloads the list and reschedules. Confirming switches to the program's channel;
 * declining, Back or the timeout drop the booking. Each of these paths deletes the shown program
 * and calls checkOrderProgram for the next one, with the static handler and the shared program
 * field carrying state between callbacks.
 */
package tv.huan.epg.live.service;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.db.EPGDBS;
import tv.huan.epg.live.ui.OrderProgramRemindView;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

public class MonitorOrderProgramService extends BaseService {
    public static final String TAG=MonitorOrderProgramService.class.getSimpleName();
    /**
     * Message.what codes: reminder timeout and scheduled reminder.
     */
    public static final int ORDER_ANSWER_EVENT = 65534;
    public static final int ORDER_DELAY_EVENT = 65535;
    /**
     * How long, in milliseconds, the reminder stays up before being treated as ignored.
     */
    private final int ORDER_ANSWER_TIME = 15000; // 预约节目提醒监听时间
    /**
     * Lead time in milliseconds; reminders for programs far enough ahead fire this much before the
     * start.
     */
    private final int ALERT_TIME=60000;
    /**
     * Delay in milliseconds computed by the last checkOrderProgram pass.
     */
    private int orderProgameTimeInterval=0;
    private Context mContext;
    /**
     * Static so sendMessage can reach it; created in onCreate and set to null in onDestroy.
     */
    static MonitorOrderProgramhandler mHandler = null;
    private OrderObserver orderObserver = null;
    List<Program> orderProgramList = null;
    OrderProgramRemindView orderRView = null;
    /**
     * Program of the reminder being shown, set when ORDER_DELAY_EVENT fires and read by the button
     * and key listeners.
     */
    Program program;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public static void sendMessage(Message msg) {
        if (mHandler != null) {
            Log.v("发送消息");
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        if (mHandler == null) {
            mHandler = new MonitorOrderProgramhandler();
        }
        // Built with mHandler, so onChange is delivered on the handler's thread, the same thread
        // that handles the reminder messages.
        orderObserver = new OrderObserver(mHandler);
        getContentResolver().registerContentObserver(EPGDBS.CONTENT_ORDER_INSERT_URI, true, orderObserver);
        getContentResolver().registerContentObserver(EPGDBS.CONTENT_ORDER_UPDATE_URI, true, orderObserver);
        getContentResolver().registerContentObserver(EPGDBS.CONTENT_ORDER_DELETE_URI, true, orderObserver);
        // Initial list; checkOrderProgram at the end of onCreate schedules the first reminder from
        // it.
        orderProgramList = EPGDBAPI.getInstance().getOrderedProgramList();
        int width = getResources().getDimensionPixelSize(R.dimen.exit_width);
        int height = getResources().getDimensionPixelSize(R.dimen.exit_height);
        orderRView = new OrderProgramRemindView(mContext, App.getLayoutInflater(), 100, 50, width, height);
        orderRView.setOkOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (program != null) {
                    if (program.getChannel_code() != null) {
                        // The current time is formatted and parsed back, so the leave time keeps
                        // only the precision of that format.
                        Date date=new Date();
                        String leaveTime =DateUtils.getDateTimeFormat().format(date);
                        Date leaveDate=DateUtils.parseDateTime(leaveTime);
                        Channel playing = ChannelManager.getInstance().getPlaying();
                        String channelcode = playing != null ? playing.getCode() : null;
                        String channelname = playing != null ? playing.getName() : null;
                        long exittime = leaveDate.getTime();
                        Log.v("***************结束时间",""+leaveDate);
                        Log.v(TAG,"***************开始时间"+ App.starttime);
                        // Dwell on the current channel; for example a start of 10:00:00 and a
                        // leave at 10:00:02 gives 2000 ms, which is not recorded.
                        long duration = exittime - App.starttime;
                        if (playing != null && duration> 3000) { // 如果停留时间不超过三秒则不记录
                            App.getaveragedDuration(channelname, channelcode, duration);
                        }
                        ChannelManager.getInstance().selectChannel(program.getChannel_code());
                        MobclickAgent.onEvent(App.getContext(), "appointmentconfirm_change");

                    }
                    // The booking is deleted even when it has no channel code and no switch
                    // happened.
                    deleteOrderedProgram(program);
                }
                // Cancels the 15-second timeout so it cannot delete and reschedule a second time.
                mHandler.removeMessages(ORDER_ANSWER_EVENT);
                checkOrderProgram();
            }
        });
        orderRView.setNoOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG + ":in mSubscribe");
                mHandler.removeMessages(ORDER_ANSWER_EVENT);
                deleteOrderedProgram(program);
                checkOrderProgram();
            }
        });
        orderRView.setOnkeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release; returning false lets the event continue to other
                // handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.removeMessages(ORDER_ANSWER_EVENT);
                    deleteOrderedProgram(program);
                    checkOrderProgram();
                }
                return false;
            }
        });
        checkOrderProgram();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(orderObserver);
        // Drops any pending reminder and timeout so none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        hideView();
        mHandler = null;
    }

    class MonitorOrderProgramhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No answer within ORDER_ANSWER_TIME: the reminder is hidden and the booking
                // consumed.
                case ORDER_ANSWER_EVENT:
                    hideView();
                    deleteOrderedProgram(program);
                    checkOrderProgram();
                    break;
                case ORDER_DELAY_EVENT:
                    // obj is the Program that checkOrderProgram attached with obtainMessage.
                    program = (Program) msg.obj;
                    if( program == null ){
                        deleteOrderedProgram(program);
                        checkOrderProgram();
                        break;
                    }
                    Channel channel = ChannelManager.getInstance().getPlaying();
                    // If that channel is already playing, the booking is consumed without showing
                    // a reminder.
                    if (channel!= null && channel.getCode().equals(program.getChannel_code())) {
                        deleteOrderedProgram(program);
                        checkOrderProgram();
                        Log.e("the same channel ,so not change channel");
                        break;
                    }
                    // ControlService overlays are hidden first so the reminder is the only
                    // overlay.
                    ControlService.hide();
                    setContentView(orderRView.getView(),orderRView.getLayoutParams());
                    orderRView.setOrderMessage(program.getChannel_name(), "《" + program.getName() + "》");
                    orderRView.showAtLocationToWinow();
                    mHandler.sendEmptyMessageDelayed(ORDER_ANSWER_EVENT, ORDER_ANSWER_TIME);
                    break;

                default:
                    break;

            }

        }
    }

    private final class OrderObserver extends ContentObserver {
        public OrderObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.e("monitor orderObserver onchange");
            orderProgramList = EPGDBAPI.getInstance().getOrderedProgramList();
            checkOrderProgram();
        }
    }

    /**
     * Removes the booking from the database by its field values and from the in-memory list by
     * equals; null is ignored.
     */
    private void deleteOrderedProgram(Program program) {
        Log.i(TAG + ":" + program);
        if (program != null) {
            EPGDBAPI.getInstance().deleteOrderProgramByInfo(program.getWiki_id(),
                    program.getChannel_code(),
                    program.getChannel_name(), program.getName(),program.getStart_time());
            orderProgramList.remove(program);
        }
    }

    /**
     * Keeps at most one ORDER_DELAY_EVENT pending: it removes any queued one, then schedules a
     * reminder for the first future program in list order.
     */
    private void checkOrderProgram() {
        int i;
        Log.e("orderProgramList size =" + ((orderProgramList == null) ? "null" : "" + orderProgramList.size()));
        for (i = 0; orderProgramList != null && i < orderProgramList.size(); i++) {
            Log.e("" + orderProgramList.get(i));
        }
        // A null or empty list clears any reminder that is already queued and returns here.
        if (orderProgramList != null && orderProgramList.size() > 0) {
            mHandler.removeMessages(ORDER_DELAY_EVENT);
        }else{
            mHandler.removeMessages(ORDER_DELAY_EVENT);
            return ;
        }
        long now = System.currentTimeMillis();
        i = 0;
        try {
            // The i-- after a delete and the i++ below keep i at 0, since each delete shifts the
            // next program to the head; if every program has started, the list empties and nothing
            // is scheduled.
            while (orderProgramList.size() > 0) {
                Program bean = orderProgramList.get(i);
                Log.w("orderProgramList bean =" + bean);
                String time = bean.getStart_time();
                long orderProgramStartTime = DateUtils.getTimeInMillis(time);
                Log.e("size :" + orderProgramList.size() + " time=" + orderProgramStartTime + " now=" + now);
                if (orderProgramStartTime <= now) {
                    deleteOrderedProgram(bean);
                    i--;
                } else {
                	orderProgameTimeInterval=(int)(orderProgramStartTime - now);
                	// The lead time is subtracted only when the delay is at least 120000 ms:
                	// 300000 becomes 240000, one minute early, while 90000 stays as is and fires
                	// at the start.
                	if((orderProgameTimeInterval-ALERT_TIME)>=ALERT_TIME){
                		orderProgameTimeInterval-=ALERT_TIME;
                	}
                    // The program travels in msg.obj so the handler knows which booking to show.
                    Message msg = mHandler.obtainMessage(ORDER_DELAY_EVENT, bean);
                    mHandler.sendMessageDelayed(msg, orderProgameTimeInterval);
                    Log.e("in orderProgameTimeInterval="+orderProgameTimeInterval);
                    break;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
