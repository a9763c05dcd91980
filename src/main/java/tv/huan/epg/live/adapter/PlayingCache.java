/*
 * Keeps a small poster row's view and finds each child lazily: a getter searches the base view by
 * id on its first call and keeps the result for later binds. PlayingAdapter stores one of these as
 * each small row's tag. It also carries the program and channel names as plain values.
 */
package tv.huan.epg.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.wan8.weisp.R;

public class PlayingCache {
	private TextView playingItemAll;
	private ImageView playingItemImg;
	private TextView playingItemTxt;
	private View baseView;
	private LinearLayout layoutLogo;

	private String programName;
	private ImageView shaowBackground;
	private ImageView tvIcon;

	private String channelName;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * The base view must be the inflated small row layout; no child lookups happen here, only on
	 * each getter's first call.
	 */
	public PlayingCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getPlayingItemImg() {
		if (playingItemImg == null) {
			playingItemImg = (ImageView) baseView.findViewById(R.id.playing_item_img);
		}
		return playingItemImg;
	}

	public ImageView getTvIcon() {
		if (tvIcon == null) {
			tvIcon = (ImageView) baseView.findViewById(R.id.tv_icon);
		}
		return tvIcon;
	}

	public TextView getPlayingItemTxt() {
		if (playingItemTxt == null) {
			playingItemTxt = (TextView) baseView.findViewById(R.id.playing_item_txt);
		}
		return playingItemTxt;
	}
	
	public TextView getPlayingItemAll() {
		if (playingItemAll == null) {
			playingItemAll = (TextView) baseView.findViewById(R.id.playing_item_txt_all);
		}
		return playingItemAll;
	}

	public ImageView getShaowBackground() {
		if (shaowBackground == null) {
			shaowBackground = (ImageView) baseView.findViewById(R.id.shadow_background);
		}
		return shaowBackground;
	}

	/**
	 * Replacing the reference means the getter returns this view and no longer searches by id.
	 */
	public void setShaowBackground(ImageView shaowBackground) {
		this.shaowBackground = shaowBackground;
	}

	public String getProgramName() {
		return programName;
	}

	/**
	 * PlayingAdapter sets this to the media title on every bind.
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}
}
