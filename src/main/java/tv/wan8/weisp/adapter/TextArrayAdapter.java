/*
 * Shows a list of strings as TextViews from channel_textview_item, with an optional text size and
 * a bottom underline drawable on one position. The underlined position is fixed by the first
 * getView call that matches categoryIndex, or position 0 when categoryIndex is -1. Calling
 * setFirstEnter(true) lets the next matching call set it again.
 */
package tv.wan8.weisp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tv.wan8.weisp.R;

public class TextArrayAdapter extends ArrayAdapter<String> {
	public static final String TAG = TextArrayAdapter.class.getSimpleName();
	private int textSize;
	private int categoryIndex;
	private boolean isFirstEnter;
	/**
	 * Stays -1, so no row is underlined, until a bound position matches.
	 */
	private int underlinedPosition = -1;
	private List<String> adapterList = null;
	public TextArrayAdapter(Context context, int textViewResourceId,
			List<String> objects,int textSize,int index) {
		super(context, textViewResourceId, objects);
		this.categoryIndex = index;
		adapterList = objects;
		this.textSize = textSize;
		isFirstEnter = true;
	}
	
	public void setFirstEnter(boolean flg) {
		this.isFirstEnter = flg;	
	}
	public int getCount() {
		return adapterList == null? 0 : adapterList.size();
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		 TextView view ;
		 if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = (TextView) vi.inflate(R.layout.channel_textview_item, null);
		 } else {
			 view = (TextView) convertView;
		 }
		 Log.d(TAG, "category Index =" + categoryIndex + " position =" + position);
		 // Example: with categoryIndex 2, binding positions 0 and 1 changes nothing, and position
		 // 2 becomes underlined the first time it is bound.
		 if (isFirstEnter && ((categoryIndex == -1 && position ==0) || categoryIndex == position)) {
			 isFirstEnter = false;
			 underlinedPosition = position;
		 }
		 // A recycled view is cleared unless it is bound to the underlined position again.
		 view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, position == underlinedPosition ? R.drawable.channel_tag_item_focus_on : 0);
		 // A textSize of 0 keeps the size from the layout.
		 if (textSize != 0)
		 {
		   view.setTextSize(textSize);
		 }
		 view.setText(adapterList.get(position).toString());
		 return view;
	}
}
