/*
 * Keeps the large live row's view and finds each child lazily: a getter looks up its view by id on
 * the first call and returns the stored view afterwards. PlayingAdapter attaches one of these to
 * each large row as its tag.
 */
package tv.huan.epg.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.wan8.weisp.R;

public class PlayingCacheBig {
	private ImageView playingBigLayout;
	// 当前播放节目
	private TextView liveNowingName;
	// 开始时间
	private TextView startTime;
	// 结束时间
	private TextView endTime;
	private SeekBar playingSeekbar;
	// 进度条
	private ImageView playingSeekbarImg;
	private ImageView favoriteFlagImage;
	private View baseView;

	public PlayingCacheBig(View baseView) {
		this.baseView = baseView;
	}

	/**
	 * Returns the playing_big_layout image, which PlayingAdapter uses as the target for the
	 * program cover.
	 */
	public ImageView getPlayingItemImg() {
		if (playingBigLayout == null) {
			playingBigLayout = (ImageView) baseView.findViewById(R.id.playing_big_layout);
		}
		return playingBigLayout;
	}

	public TextView getPlayingItemTxt() {
		if (liveNowingName == null) {
			liveNowingName = (TextView) baseView.findViewById(R.id.live_nowingName);
		}
		return liveNowingName;
	}

	public TextView getStartTime() {
		if (startTime == null) {
			startTime = (TextView) baseView.findViewById(R.id.start_time);
		}
		return startTime;
	}

	public TextView getEndTime() {
		if (endTime == null) {
			endTime = (TextView) baseView.findViewById(R.id.end_time);
		}
		return endTime;
	}

	/**
	 * PlayingAdapter shows progress by setting this image's layout width to a share of its
	 * measured width.
	 */
	public ImageView getPlayingSeekbarImg() {
		if (playingSeekbarImg == null) {
			playingSeekbarImg = (ImageView) baseView.findViewById(R.id.playing_seek_img);
		}
		return playingSeekbarImg;
	}

	/**
	 * Receives the lit or dark heart resource depending on whether the channel is a favorite.
	 */
	public ImageView getFavoriteFlagImage() {
		if (favoriteFlagImage == null) {
			favoriteFlagImage = (ImageView) baseView.findViewById(R.id.playing_favorite);
		}
		return favoriteFlagImage;
	}

}
