/*
 * Binds ChannelItemBean entries to grid cells inflated from channel_order_girdview_item, and
 * reuses each cell's child views through a ViewCache kept in its tag. Icons load through
 * BitmapManager with a shared default bitmap. The default is shown directly when the URL is null
 * or empty. The type value, set at construction or by setSelector, decides what the status image
 * shows. When it equals OrderSelector, the cell shows a subscribe badge or nothing. Otherwise it
 * shows an ordered or unordered mark from isOrderState. Changing the type affects only cells bound
 * afterwards.
 */
package tv.wan8.weisp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.wan8.weisp.R;
import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.utils.BitmapManager;

public class ChannelListAdapter extends ArrayAdapter<ChannelItemBean> {
	public static final String TAG = ChannelListAdapter.class.getSimpleName();
	private BitmapManager bm;
	private Bitmap defaultbmp;
	private LayoutInflater inflater;
	private Resources  resources;
	private Drawable defaultPic;
	
	/**
	 * Never reassigned in this class, so it stays 0, and passing 0 as OrderState picks the
	 * subscribe-badge mode.
	 */
	private static int OrderSelector = 0;
	private int type;
	public ChannelListAdapter(Context context, List<ChannelItemBean> objects,LayoutInflater inflater,int OrderState) {
		super(context, 0, objects);
		this.inflater = inflater;
		this.resources = context.getResources();
		this.type  = OrderState;
		defaultPic = resources.getDrawable(R.drawable.short_default_pic);
		// Converted once and shared by every cell, both as the fallback passed to the loader and
		// as the icon for a missing URL.
		defaultbmp = Tools.drawableToBitmap(defaultPic);
		bm = new BitmapManager();
	}
	public void setSelector (int OrderState) {
		type =  OrderState;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_order_girdview_item, null);
			viewCache = new ViewCache();
			viewCache.itemIcon = (ImageView)convertView.findViewById(R.id.channel_item_icon);
			viewCache.linearlayout = (LinearLayout)convertView.findViewById(R.id.channel_item_title_bg);
			viewCache.textView = (TextView)convertView.findViewById(R.id.channel_item_title);
			viewCache.itemStatus = (ImageView)convertView.findViewById(R.id.channel_item_status);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		ChannelItemBean channel = getItem(position);
		String iconUrl = channel.getIcon();
		// An empty string counts as no icon, the same as null, and takes the default branch.
		if (iconUrl != null &&iconUrl.length() != 0) {
			bm.loadBitmap(iconUrl, viewCache.itemIcon, defaultbmp, false);
		} else {
			viewCache.itemIcon.setImageBitmap(defaultbmp);
		}
		viewCache.textView.setText(channel.getName());
		if (type == OrderSelector) {
				// Putting the constant first keeps a null status from throwing, and such an item
				// is treated as not subscribed.
				if ("subscribe".equals(channel.getStatus())) {
					viewCache.itemStatus.setImageResource(R.drawable.channel_item_subscribe);
					viewCache.itemStatus.setVisibility(View.VISIBLE);
				} else {
					// GONE is set explicitly because a recycled cell may still show the badge from
					// its previous channel.
					viewCache.itemStatus.setVisibility(View.GONE);
				}
		} else {
			// Visibility is reset here because the cell may have been hidden while bound in the
			// other mode.
			viewCache.itemStatus.setVisibility(View.VISIBLE);
			if (channel.isOrderState()) {
				viewCache.itemStatus.setImageResource(R.drawable.channel_item_ordered);
			} else {
				viewCache.itemStatus.setImageResource(R.drawable.channel_item_unorder);
			}
		}
		return convertView;
	}
	
	
	/**
	 * Holds the child views found once at inflation, so later bindings of a recycled cell skip
	 * findViewById.
	 */
	static class ViewCache {
		private View baseView;
		private ImageView itemIcon;
		private LinearLayout linearlayout;
		private TextView textView;
		private ImageView  itemStatus;
		public View getBaseView() {
			return baseView;
		}
		public void setBaseView(View baseView) {
			this.baseView = baseView;
		}
		public ImageView getItemIcon() {
			return itemIcon;
		}
		public void setItemIcon(ImageView itemIcon) {
			this.itemIcon = itemIcon;
		}
		public LinearLayout getLinearlayout() {
			return linearlayout;
		}
		public void setLinearlayout(LinearLayout linearlayout) {
			this.linearlayout = linearlayout;
		}
		public TextView getTextView() {
			return textView;
		}
		public void setTextView(TextView textView) {
			this.textView = textView;
		}
		public ImageView getItemStatus() {
			return itemStatus;
		}
		public void setItemStatus(ImageView itemStatus) {
			this.itemStatus = itemStatus;
		}
	}
}
