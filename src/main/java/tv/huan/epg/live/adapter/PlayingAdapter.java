/*
 * Binds a mixed list of Program and Media objects to a horizontal list. In live mode a Program at
 * position 0 gets a large row, held in a PlayingCacheBig, with names, start and end times, a
 * progress image and a favorite icon. Every other item is cast to Media and shown as a small
 * poster row held in a PlayingCache. The constructor reads the selection border insets and row
 * width from resources and builds the image loader option sets. getView checks the memory and disk
 * caches first to pick between them. setPlayingList and setLiveFlag should be set before the list
 * asks for views, since the view-type methods read them.
 */
package tv.huan.epg.live.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.SelectionFrameLayout;
import it.sephiroth.android.library.widget.SelectionRelativeLayout;

import java.io.File;
import java.util.Date;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManager;
import tv.huan.epg.live.db.EPGDBAPI;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Tools;
import tv.wan8.weisp.R;

public class PlayingAdapter extends BaseAdapter {
	/**
	 * Raw list whose items are Program or Media; getView and getItemViewType branch on the runtime
	 * type.
	 */
	private List playingList;
	private final String tag = "PlayingAdapter";
	LayoutInflater mLayoutInflater;
	Resources res;
	
	DisplayImageOptions logoOptions;
	DisplayImageOptions optionsBigCache;
	DisplayImageOptions optionsBig;
	DisplayImageOptions optionsSmallCache;
	DisplayImageOptions optionsSmall;

	boolean beanFlg = false;
	int selectPos = -1;
	private Rect boundOutSide = null;// 正常item选中框的边界
	private Rect bigBoundOutSide = null;// 大图item选中框的边界
	public void setPlayingList(List list) {
		playingList = list;
	}

	public List getPlayingList() {
		return playingList;
	}

	/**
	 * Returns null only when no list was set; an out-of-range position still throws from List.get.
	 */
	public Object getPlayingItem(int position) {
		if (playingList != null) {

			return playingList.get(position);
		} else
			return null;
	}

	public boolean isLiveFlag() {
		return isLiveFlag;
	}

	public void setLiveFlag(boolean isLiveFlag) {
		this.isLiveFlag = isLiveFlag;
	}

	/**
	 * Defaults to true, so a leading Program gets the large row unless live mode is turned off.
	 */
	private boolean isLiveFlag = true;
	
	@SuppressWarnings("deprecation")
	public PlayingAdapter(){
		mLayoutInflater = App.getLayoutInflater();
		res = App.getContext().getResources();
		// Both Rect objects are built as (left, top, right, bottom) and passed to the selection
		// layouts as how far the highlight frame reaches past each edge.
		if(bigBoundOutSide == null){
			int left = res.getDimensionPixelOffset(R.dimen.live_playingview_big_item_padding_left);
			int right = res.getDimensionPixelOffset(R.dimen.live_playingview_big_item_padding_right);
			int top = res.getDimensionPixelOffset(R.dimen.live_playingview_big_item_padding_top);
			int bottom = res.getDimensionPixelOffset(R.dimen.live_playingview_big_item_padding_bottom);
			bigBoundOutSide = new Rect(left, top, right, bottom);
		}
		
		if(boundOutSide == null) {
			int left = res.getDimensionPixelOffset(R.dimen.live_playingview_general_item_padding_left);
			int right = res.getDimensionPixelOffset(R.dimen.live_playingview_general_item_padding_right);
			int top = res.getDimensionPixelOffset(R.dimen.live_playingview_general_item_padding_top);
			int bottom = res.getDimensionPixelOffset(R.dimen.live_playingview_general_item_padding_bottom);
			boundOutSide = new Rect(left, top, right, bottom);
		}
		
		
		// Field initializers run before the constructor body, so this resource value replaces the
		// 0 declared on the later width field.
		width = res.getDimensionPixelOffset(R.dimen.playing_item_img_width_temp);
		int bigRoundpx = res.getDimensionPixelSize(R.dimen.playing_item_big_roundpx);
		
		logoOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.resetViewBeforeLoading(true)
		.build();

		// The Cache variants set neither showImageOnLoading nor resetViewBeforeLoading, so the
		// view is not cleared or given a placeholder while an image already in cache is delivered.
		optionsBigCache = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.current_playing_no_pic)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx))
		.build();

		optionsBig = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.current_playing_no_pic)
		.showImageForEmptyUri(R.drawable.current_playing_no_pic)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx))
		.build();

		optionsSmallCache = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_pic_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx))
		.build();

		optionsSmall = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic_bg)
		.showImageForEmptyUri(R.drawable.default_pic_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx))
		.build();
	}
	
	int width = 0;
	
	/**
	 * Prefixes today's date from DateUtils so the time can be parsed as a full date-time; if that
	 * date is null or empty the time is returned unchanged.
	 */
	private String getTodayDateTime(String nowTime) {
		String todayDate = DateUtils.getNowDate();
		if ("".equals(todayDate) || todayDate == null) {
			return nowTime;
		} else {
			String currentTimeStringformat = todayDate+" "+nowTime;
			return currentTimeStringformat;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Type 0 is the large live row and type 1 is the small row; outside live mode only type 1
		// exists.
		return (isLiveFlag ? 2 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		if (isLiveFlag == true) {
			// Must match the branch test in getView, or a recycled view would carry the other
			// layout and the tag cast would fail.
			return (position == 0 && playingList.get(position) instanceof Program) ? 0 : 1;
		}
		return 1;
	}

	@Override
	public int getCount() {
		return (playingList == null) ? 0 : playingList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (playingList == null || playingList.size() <= 0) {
			return convertView;
		}
		Object object = playingList.get(position);
		if (position == 0 && object instanceof Program && isLiveFlag) {
			PlayingCacheBig mCacheBig;
			if (convertView == null) {
				SelectionRelativeLayout sly = (SelectionRelativeLayout) mLayoutInflater.inflate(R.layout.playing_adapter_item2, null);
				sly.setSelectionBoundsOutSide(bigBoundOutSide);//设置item被选中时边框超出item的距离---
				convertView = sly;
				mCacheBig = new PlayingCacheBig(convertView);
				// The large row's width comes from its own dimension resource, and its height
				// fills the list.
				AbsHListView.LayoutParams mParams = new AbsHListView.LayoutParams(res.getDimensionPixelOffset(
						R.dimen.playing_big_layout_width_temp), AbsHListView.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(mParams);
				convertView.setTag(mCacheBig);
			} else {
				mCacheBig = (PlayingCacheBig) convertView.getTag();
			}
			Program program = (Program) object;
			String playingChannelName = program.getChannel_name();
			String channelCode = program.getChannel_code();
			String playingName = program.getName();
			String playingInfo = playingChannelName + " " + playingName;
			mCacheBig.getPlayingItemTxt().setText(playingInfo);
			
			String startTimeValue = program.getStart_time();
			String endTimeValue = program.getEnd_time();
			// If either time is empty, the progress width, time labels and favorite icon keep
			// whatever a recycled row last showed.
			if (!startTimeValue.equals("") && !endTimeValue.equals("")) {
				// Now is taken from ChannelManager rather than the device clock.
				Date nowDate = ChannelManager.getInstance().getNowDate();
				String startTime = getTodayDateTime(startTimeValue);
				String endTime = getTodayDateTime(endTimeValue);
				Date startDate = DateUtils.parseDateTime(startTime);
				Date endDate = DateUtils.parseDateTime(endTime);
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				mCacheBig.getPlayingSeekbarImg().measure(w, h);
				int width = mCacheBig.getPlayingSeekbarImg().getMeasuredWidth();

				ViewGroup.LayoutParams ps = mCacheBig.getPlayingSeekbarImg().getLayoutParams();
				if (startDate != null && endDate != null) {
					// An end not after the start is read as crossing midnight and moved a day
					// later: 23:30 to 00:30 then spans 60 minutes. Equal times also get a full
					// day.
					if (!endDate.after(startDate)) {
						endDate = DateUtils.addDay(endDate, 1);
					}
					// Same proportion as the fast channel bar: elapsed over duration times the
					// natural width, clamped at zero before the start.
					ps.width = (int) (Math.max(nowDate.getTime() - startDate.getTime(), 0) * width / (endDate.getTime() - startDate.getTime()));
				} else {
					ps.width = 0;
				}
				mCacheBig.getPlayingSeekbarImg().setLayoutParams(ps);
				
				Tools.getCurrentProgress(startTimeValue, endTimeValue);
				startTimeValue=startTimeValue.trim();
				// A value with a space keeps only the part after it; otherwise the last colon
				// segment is dropped, e.g. "20:30:00" becomes "20:30".
				String[] start=startTimeValue.split(" ");
				if(start.length==2){
					startTimeValue = start[1];
				}else{
					int lastMaohao=startTimeValue.lastIndexOf(':');
					startTimeValue = startTimeValue.substring(0, lastMaohao);
				}
				
				endTimeValue=endTimeValue.trim();
				String[] end=endTimeValue.split(" ");
				if(end.length==2){
					endTimeValue = end[1];
				}else{
					int lastMaohao=endTimeValue.lastIndexOf(':');
					endTimeValue = endTimeValue.substring(0, lastMaohao);
				}
				mCacheBig.getStartTime().setText(startTimeValue);
				mCacheBig.getEndTime().setText(endTimeValue);
			
				// The heart icon is lit or dark depending on whether the program's channel code is
				// a favorite.
				if(EPGDBAPI.getInstance().isFavoriteChannelByCode(channelCode)){
					mCacheBig.getFavoriteFlagImage().setImageResource(R.drawable.icon_heart_light);
				} else {
					mCacheBig.getFavoriteFlagImage().setImageResource(R.drawable.icon_heart_dark);
				}
			}
			
			// If the cover is already in the memory or disk cache, the option set without a
			// loading placeholder or reset is used.
			DisplayImageOptions displayImageOptions = optionsBig;
			String imgUrl = program.getWiki_cover();
			if(imgUrl != null){
				final List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgUrl, ImageLoader.getInstance().getMemoryCache());
				File file = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
				if((bitmaps != null && bitmaps.size()>0) || (file!=null && file.exists())){
					displayImageOptions = optionsBigCache;
				}
			}
			
			ImageLoader.getInstance().displayImage( imgUrl,
					mCacheBig.getPlayingItemImg(), displayImageOptions );
			
		} else {
			PlayingCache mCache;
			if (convertView == null) {
				SelectionFrameLayout slyFrame = (SelectionFrameLayout) mLayoutInflater.inflate(R.layout.playing_adapter_item, null);
				slyFrame.setSelectionBoundsOutSide(boundOutSide);
				convertView = slyFrame;
				mCache = new PlayingCache(convertView);
				convertView.setTag(mCache);
				// Small rows use the width read in the constructor.
				AbsHListView.LayoutParams mParams = new AbsHListView.LayoutParams(width, AbsHListView.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(mParams);
				// Measured once at creation; the measured size caps the poster image and is
				// written into the decoding options of both small option sets.
				convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				
				mCache.getPlayingItemImg().setMaxHeight(convertView.getMeasuredHeight());
				mCache.getPlayingItemImg().setMaxWidth(convertView.getMeasuredWidth());
				BitmapFactory.Options options = optionsSmall.getDecodingOptions();
				options.outHeight = convertView.getMeasuredHeight();
				options.outWidth = convertView.getMeasuredWidth();
				options = optionsSmallCache.getDecodingOptions();
				options.outHeight = convertView.getMeasuredHeight();
				options.outWidth = convertView.getMeasuredWidth();
			} else {
				mCache = (PlayingCache) convertView.getTag();
			}

			// Any item that is not the leading live Program must be a Media, or this cast throws.
			Media media = (Media) object;
			String titleName = media.getTitle();
			
			mCache.getPlayingItemTxt().setText(titleName);
			mCache.getPlayingItemAll().setText(media.getChannel_name()+" "+titleName);
			mCache.setProgramName(titleName);
			ImageLoader.getInstance().displayImage(
					media.getChannel_logourl(), 
					mCache.getTvIcon(),
					logoOptions
					);
			// The channel logo is loaded but kept invisible; only the title text shows, and the
			// channel-plus-title text stays hidden.
			mCache.getTvIcon().setVisibility(View.INVISIBLE);
			mCache.getPlayingItemTxt().setVisibility(View.VISIBLE);
			mCache.getPlayingItemAll().setVisibility(View.INVISIBLE);

			// take the last poster that has a url
			String imgUrl = null;
			// If no poster has a url, imgUrl stays null and the else branch below runs.
			for (int i = media.getPosters().length - 1; i >= 0; i--) {
				if (media.getPosters()[i].getUrl() != null) {
					imgUrl = media.getPosters()[i].getUrl();
					break;
				}
			}
			if (imgUrl != null) {
				DisplayImageOptions displayImageOptions = optionsSmall;
				if(imgUrl != null){
					final List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgUrl, ImageLoader.getInstance().getMemoryCache());
					File file = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
					// A memory hit uses the large rounded cached options, and a disk-only hit uses
					// the small cached options.
					if((bitmaps != null && bitmaps.size()>0) ){
						displayImageOptions = optionsBigCache;
					} else if(file!=null && file.exists()){
						displayImageOptions = optionsSmallCache;
					}
				}
				ImageLoader.getInstance().displayImage(imgUrl, mCache.getPlayingItemImg(), displayImageOptions);
			} else {
				// A null uri makes the loader show default_pic_bg through showImageForEmptyUri.
				ImageLoader.getInstance().displayImage(null, mCache.getPlayingItemImg(), optionsSmall);
			}
		}
		return convertView;
	}
}
