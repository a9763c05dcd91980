/*
 * Shows recommended programmes as cells, each with a rounded poster, a title and a channel logo,
 * taken from a list of Media. A cell is inflated once and then reused through a holder kept as the
 * view's tag. Each bind first cancels the cell's pending poster load and resets it to the default
 * picture before a new load starts, so a reused cell never shows the previous item's image. Images
 * load through the shared ImageLoader using two option sets built in the constructor.
 */
package tv.huan.epg.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Poster;
import tv.huan.epg.live.App;
import tv.wan8.weisp.R;

public class ProgramDetailRecommendAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; a null list counts as empty in getCount.
	 */
	private List<Media> mediaList;
	private LayoutInflater layoutInflater;

	public ProgramDetailRecommendAdapter(Context context,List<Media> media,LayoutInflater layoutInflater) {
		this.mediaList = media;
		this.layoutInflater = layoutInflater;
		// Corner radius for the rounded poster, read in pixels from a dimension resource.
		int bigRoundpx = App.getContext().getResources().getDimensionPixelSize(R.dimen.playing_item_big_roundpx);
		// Posters show the default picture while loading and when the URL is empty, are drawn
		// rounded, and are cached in memory and on disk.
		options = options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.short_default_pic)
				.showImageForEmptyUri(R.drawable.short_default_pic).displayer(new RoundedBitmapDisplayer(bigRoundpx))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		// Logos have no placeholder and no rounding, only caching.
		logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {

		return mediaList == null ? 0 : mediaList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the Media, so callers must read the item from
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		RecommendHolder h = null;
		if (converView == null) {
			converView = layoutInflater.inflate(R.layout.program_detail_recommend_item, null);
			h = new RecommendHolder();
			h.poster = (ImageView) converView.findViewById(R.id.program_detail_recommend_item_poster);
			h.pTitle = (TextView) converView.findViewById(R.id.program_detail_recommend_item_title);
			h.channelLogo = (ImageView) converView.findViewById(R.id.program_detail_recommend_item_channellogo);
			converView.setTag(h);
		} else {
			h = (RecommendHolder) converView.getTag();
		}
		Media media = mediaList.get(position);
		// The cancel must come before the reset, or a late load from this cell's previous item
		// could overwrite the default picture.
		ImageLoader.getInstance().cancelDisplayTask(h.poster);
		h.poster.setImageResource(R.drawable.short_default_pic);
		// A poster is requested only when the item has a title; otherwise the default picture
		// stays.
		if (media.getTitle() != null) {
			Poster[] posters = media.getPosters();
			if (posters != null && posters.length > 0) {
				// Uses the last poster in the array; a null URL leaves the default picture.
				String posterUrl = posters[posters.length-1].getUrl();
				if (posterUrl != null) {
					ImageLoader.getInstance().displayImage(posterUrl, h.poster, options);
				}
			}
		}
		if (media.getTitle() != null) {
			h.pTitle.setText(media.getTitle());
		} else {
			h.pTitle.setText("");
		}
		if (media.getChannel_logourl() != null) {
			String channelLogo = media.getChannel_logourl();
			if (channelLogo != null) {
				ImageLoader.getInstance().displayImage(channelLogo, h.channelLogo, logoOptions);
			}
		} else {
			// With no logo URL, a pending load is cancelled and the image cleared, so a reused
			// cell does not keep another channel's logo.
			ImageLoader.getInstance().cancelDisplayTask(h.channelLogo);
			h.channelLogo.setImageDrawable(null);
		}
		return converView;
	}


	/**
	 * Caches the three child views found at inflation, so findViewById runs once per cell.
	 */
	static class RecommendHolder {
		ImageView poster;
		TextView pTitle;
		ImageView channelLogo;

		public ImageView getPoster() {
			return poster;
		}

		public void setPoster(ImageView poster) {
			this.poster = poster;
		}

		public TextView getpTitle() {
			return pTitle;
		}

		public void setpTitle(TextView pTitle) {
			this.pTitle = pTitle;
		}

		public ImageView getChannelLogo() {
			return channelLogo;
		}

		public void setChannelLogo(ImageView channelLogo) {
			this.channelLogo = channelLogo;
		}

	}
	
	DisplayImageOptions options;
	
	DisplayImageOptions logoOptions;
}
