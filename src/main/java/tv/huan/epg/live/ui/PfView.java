/*
 * Shows a banner for the channel now playing: its logo, the clock, its number and name, the
 * earliest program not yet ended, and a bar scaled to how far that program has run. show() starts
 * a LoadChannelPf task. That task fills in the logo and clock first, loads the day's schedule in
 * the background from a per-channel cache file or the network, then fills in the rest and makes
 * the view visible. targetChannelId lets only the task for the latest channel update the view, and
 * mHandler hides the view five seconds after that update.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.FileUtils;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

public class PfView
{
	private final int HIDE_PF = 0;
	private final int HIDE_PF_TIME = 5 * 1000;
	/**
	 * Built with no looper argument, so it handles messages on the thread that constructs PfView;
	 * a HIDE_PF message calls hide().
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_PF) {
				hide();
			}
		}
	};

	private Context context;
	private TextView curTime, channelView;
	private ImageView logo;
	private ImageView seekbar;
	private TextView curName;

	LoadChannelPf mLoadChannelPf;
	View rootView = null;
	DisplayImageOptions option;
	String targetChannelId;

	public PfView(Context context)
	{
		this.context = context;
		rootView = ((Activity) context).findViewById(R.id.pf_view);

		curTime = (TextView) rootView.findViewById(R.id.channel_pf_time);
		channelView = (TextView) rootView.findViewById(R.id.channel_pf_name);
		logo = (ImageView) rootView.findViewById(R.id.channel_pf_chLogo);
		seekbar = (ImageView) rootView.findViewById(R.id.pf_seek_img);
		curName = (TextView) rootView.findViewById(R.id.channel_pf_curPro);

		option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	public void show()
	{
		Channel channel = ChannelManager.getInstance().getPlaying();

		if (channel != null) {
			targetChannelId = channel.getCode();
			if (mLoadChannelPf != null && mLoadChannelPf.getStatus() != AsyncTask.Status.FINISHED) {
				mLoadChannelPf.cancel(true);
				mLoadChannelPf = null;
			}
			// Drops a hide still pending from an earlier show so the banner is not hidden early;
			// the new task schedules a fresh hide when it finishes.
			mHandler.removeMessages(HIDE_PF);
			mLoadChannelPf = new LoadChannelPf(targetChannelId, channel.getLogo());
			mLoadChannelPf.execute();
		}
	}

	public void hide()
	{
		rootView.setVisibility(View.GONE);
		if (mLoadChannelPf != null && mLoadChannelPf.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadChannelPf.cancel(true);
			mLoadChannelPf = null;
		}
	}

	class LoadChannelPf extends AsyncTask<Void, Void, Void>
	{
		String logoUrl;
		String idString;

		List<Program> programs;
		/**
		 * Captured when the task is built; shown as the clock before loading, and used as the
		 * moment the progress bar measures against.
		 */
		Date date = new Date();//当前时间

		public LoadChannelPf(String id, String channelLogo)
		{
			idString = id;
			logoUrl = channelLogo;
		}

		@Override
		protected void onPreExecute()
		{
			ImageLoader.getInstance().displayImage(logoUrl, logo, option);
			curName.setText("");
			channelView.setText("");
			seekbar.setBackgroundResource(0);

			String timeTVMes = DateUtils.formatDateR(date);
			curTime.setText(timeTVMes);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			DataBean dataBean = null;
			Date nowDate = new Date();

			// 将缓存信息同一存放到一个缓存文件夹中 program
			String savePath = FileUtils.getCacheFile(App.getContext(), "program");

			//检查是进行过同一天的 如果不是则 清空所有缓存
			boolean theSameDay = FileUtils.theSameDayFile(savePath);
			// Cached schedules share one folder, and every file in it is deleted when the folder
			// is not from the same day, so old schedules are not reused.
			if (!theSameDay) {
				FileUtils.clearFile(savePath);
			}

			String loadDate = DateUtils.formatDate(nowDate);
			savePath = FileUtils.getCacheFile(App.getContext(), "program/" + loadDate + "_" + idString);
			// Reads the cache file when FileUtils.afterHourFile(savePath, 2) passes; otherwise it
			// queries the whole calendar day from midnight to 23:59:59 and passes savePath to the
			// API call.
			if (FileUtils.afterHourFile(savePath, 2)) {
				Log.e(null, "---------加载缓存");
				dataBean = EPGAPI.getInstance().getLocalProgramsByChannel(savePath);
			} else {
				Log.e(null, "-----从网络中加载");
				String startTime = loadDate + " 00:00:00";
				String endTime = loadDate + " 23:59:59";
				dataBean = EPGAPI.getInstance().getProgramsByChannel(idString, startTime, endTime, "", "", savePath);
			}
			if (dataBean != null) {
				Log.e(null, "-----处理dataBean");
				programs = dataBean.getPrograms();
				if (programs != null && programs.size() > 0) {

					// 只保留尚未结束的节目
					Vector<Program> cachePrograms = new Vector<Program>(programs.size() / 2);

					Date targetStrDate = new Date();
					// A program is kept only when both of its times parse and the current time is
					// before its end. Example: at 10:30 a 09:00–10:00 entry is dropped and a
					// 10:00–11:00 entry is kept.
					for (int i = 0; i < programs.size(); i++) {
						Program program = programs.get(i);
						String proStrTime = program.getStart_time();
						String proEndTime = program.getEnd_time();

						Date startDate = DateUtils.parseDateTime2(proStrTime);
						Date endDate = DateUtils.parseDateTime2(proEndTime);

						if (startDate != null && endDate != null) {
							if (targetStrDate != null && targetStrDate.getTime() >= endDate.getTime()) {
								continue;
							}
							cachePrograms.add(program);
						}
					}
					programs.clear();
					programs = cachePrograms;
				}
			} else {
				programs = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// A task started for a channel that is no longer the target does nothing, so a slow
			// load cannot overwrite the banner of a newer channel.
			if (idString.equals(targetChannelId)) {
				// The hide is scheduled even when no program remains; in that case this task does
				// not make the view visible.
				mHandler.sendEmptyMessageDelayed(HIDE_PF, HIDE_PF_TIME);
				if (programs == null || programs.isEmpty()) {
					return;
				}
				Program program = programs.get(0);
				String startTime = program.getStart_time();
				// Keeps the text after the first space, which is the time of day when the value is
				// a date followed by a time.
				startTime = startTime.split(" ")[1];
				curName.setText(startTime + " " + program.getName());
				curName.setSelected(true);
				String code = "";
				String name = "";
				Channel channel = ChannelManager.getInstance().getPlaying();
				if (channel != null) {
					code = channel.getCode();
					name = channel.getName();
				}
				// 获取当前频道的序号
				int num = ChannelManager.getInstance().getChannelNoByChannelCode(code);
				// Pads the number to three digits, so channel 7 reads as 007.
				String numString = String.format("%03d ", num);
				channelView.setText(numString + "  " + name);

				// 加载进度条
				Log.e(null, "program info --name == *" + program.getName() + "*----channelName==*" + name + "*");
				// 获取当前时间
				String nowTime = DateUtils.getDateTimeFormat2().format(date);
				Date nowDate = DateUtils.parseDateTime2(nowTime);
				// 构建正确的 开始时间和结束时间
				String startTime1 = program.getStart_time();
				String endTime = program.getEnd_time();
				Date startDate = DateUtils.parseDateTime2(startTime1);
				Date endDate = DateUtils.parseDateTime2(endTime);

				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				seekbar.setBackgroundResource(R.drawable.fcv_schedule_light);
				// Measuring with UNSPECIFIED specs after setting the drawable gives the bar's full
				// natural width, which is the width shown for a finished program.
				seekbar.measure(w, h);
				int width = seekbar.getMeasuredWidth();
				LayoutParams ps = seekbar.getLayoutParams();
				if (startDate == null || endDate == null || endDate.getTime() <= startDate.getTime()) {
					ps.width = 0;
				} else {
					long span = endDate.getTime() - startDate.getTime();
					// Elapsed time is clamped into 0..span. Example: a 60-minute program that
					// started 15 minutes ago, with a measured width of 400, gives 15 * 400 / 60 =
					// 100 pixels; a program not yet started gives 0.
					long elapsed = Math.min(Math.max(nowDate.getTime() - startDate.getTime(), 0), span);
					ps.width = (int) (elapsed * width / span);
				}
				seekbar.setLayoutParams(ps);

				Animation s = AnimationUtils.loadAnimation(App.getContext(), tv.huan.app.R.anim.left);
				seekbar.startAnimation(s);
				rootView.setVisibility(View.VISIBLE);
			}
		}
	}
}
