/*
 * Feeds a gallery of VideoBean thumbnails. Each cell first gets the chosen_default background,
 * then its thumb image from AsyncImageLoaderSaveFile, which may hand back a bitmap at once or
 * later through a callback. Each image view is tagged with a key taken from its thumb URL, so a
 * late result reaches only the view that currently carries that key. curPlayindex marks one
 * position with a live tip. onDistory clears the list in place, which also empties the list the
 * caller passed to setListVideoDate.
 */
package tv.wan8.weisp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tv.wan8.weisp.R;
import tv.wan8.weisp.dao.impl.json.response.VideoBean;
import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.utils.AsyncImageLoaderSaveFile;

public class ChosenAdapter extends BaseAdapter {
	List<VideoBean> list;
	final int reflectionGap = 4;
	final float percentage = 1.0f;
	// Item size in the gallery
	int itemWidth = 140, itemHeight = 110;
	int curPlayindex = 0;
	String saveFolder ;
	/**
	 * The Android context.
	 */
	Context mContext;
	AsyncImageLoaderSaveFile mAsyncImageLoader;
	public ChosenAdapter(Context c,String saveFolder) {
		this.saveFolder = saveFolder;
		mContext = c;
		final Resources resources = mContext.getResources();
		itemWidth = resources.getDimensionPixelSize(R.dimen.chosen_item_width);
		itemHeight = resources.getDimensionPixelSize(R.dimen.chosen_item_height);
		mAsyncImageLoader = new AsyncImageLoaderSaveFile(100, null);
		mAsyncImageLoader.setReflectionGap(0);
		mAsyncImageLoader.setItemWH(itemWidth, itemHeight);
		
	}
    public void setPlaingIndex(int index)
    {
    	this.curPlayindex=index;
    }
	public void onDistory() {
		mContext = null;
		if(list != null){
			list.clear();
		}
		list = null;
		mAsyncImageLoader = null;
	}
	public AsyncImageLoaderSaveFile getAsyncImageLoader() {
		return mAsyncImageLoader;
	}

	/**
	 * Sets the video list.
	 * 
	 * @param list
	 *            the new list data
	 */
	public void setListVideoDate(List<VideoBean> list) {
		this.list = list;
	}

	public List<VideoBean> getListVideoDate() {
		return this.list;
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public int getCount() {
		
		return list == null ? 0 : list.size();
		
	}

	/**
	 * Gets the item.
	 * 
	 * @param position
	 *            the position
	 * @return the item
	 */
	public Object getItem(int position) {
		// Returns the position itself rather than the VideoBean; the bean is reached through
		// getListVideoDate.
		return position;
	}

	/**
	 * Gets the item id.
	 * 
	 * @param position
	 *            the position
	 * @return the item id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Bitmap to drawable.
	 * 
	 * @param bitmap
	 *            Bitmap image
	 * @return the bitmap drawable
	 */
	public BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
		BitmapDrawable d =Tools. bitmapToDrawable(bitmap);
		return d;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chosen_item, null);
			image = (ImageView) convertView.findViewById(R.id.chosen_item);
			convertView.setTag(image);
		} else {
			// The cell's tag holds the ImageView, while the ImageView's own tag holds the URL key
			// set below.
			image = (ImageView) convertView.getTag();
		}
		// Looked up on every call because the tip is not kept in the tag; with curPlayindex 0,
		// only the first cell shows it.
		ImageView tips = (ImageView)convertView.findViewById(R.id.chosen_live_tip_nofocus);
		if (position == curPlayindex) {
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
		// Resetting the tag and background first stops a recycled cell from keeping or receiving
		// the previous thumbnail when the position is out of range or its bean is null.
		image.setTag(null);
		image.setBackgroundResource(R.drawable.chosen_default);
		if (list != null&&position<list.size()) {
			
			VideoBean sv = list.get(position);
			
			if (sv != null) {
				final String imgurl = sv.getThumb();
				int key = imgurl.hashCode();
				image.setTag(key);
				Bitmap bitmap=mAsyncImageLoader.loadDrawable(key,saveFolder, imgurl,
					true,new AsyncImageLoaderSaveFile.ImageCallback() {
						@Override
						public void imageLoaded(int key, Bitmap imageBitmap,
								String imageUrl) {
							// The view is searched by key when the callback runs rather than
							// captured, so a cell rebound to a different URL no longer matches and
							// is left alone.
							ImageView iv = (ImageView) parent
									.findViewWithTag(key);
							if (iv != null&&imageBitmap!=null) {
								BitmapDrawable d = bitmapToDrawable(imageBitmap);
								iv.setBackgroundDrawable(d);
							}
						}
					});
				// A non-null return is applied at once; otherwise the default background stays
				// until the callback finds the view.
				if(bitmap!=null){
					image.setBackgroundDrawable(bitmapToDrawable(bitmap));
				}
			}
		}
		return convertView;
	}
}
