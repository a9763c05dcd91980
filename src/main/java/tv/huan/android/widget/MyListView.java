/*
 * Wraps ListView so the selected row draws above its neighbours and animates as selection moves.
 * It listens to its own selection and click events, stores caller listeners in fields and forwards
 * each event to them. Here selectedItemIndex only signals whether a selection is active, while
 * getChildDrawingOrder recomputes the selected row from the selected and first visible positions.
 * On each new selection, the previous view plays the "in" animation and the new view plays the
 * "out" animation from setAnimation.
 */
package tv.huan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

public class MyListView extends ListView implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	AdapterView.OnItemSelectedListener mItemSelectedListener;
	AdapterView.OnItemClickListener mItemClickListener;
	String tag = "MyListView";
	int selectedItemIndex = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		// Registers on super because the overridden setters only store the caller's listener, so
		// these internal callbacks stay in place.
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
	}

	public MyListView(Context context) {
		this(context, null);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	View oldSelectedView;

	// Draws the selected child last so it appears on top of its neighbours
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Limits swapping to slots that hold adapter rows. With 20 items, 6 children, first
		// visible 3 and selected 5, selectedChild is 2 and min is 6, so slot 5 draws child 2 and
		// slot 2 draws child 5.
		int aCount = getAdapter().getCount();
		int min = Math.min(aCount, childCount);
		int selectedChild = getSelectedItemPosition() - getFirstVisiblePosition();
		// A selection scrolled off screen gives selectedChild below 0 or at least min, which keeps
		// the default order.
		if (selectedItemIndex == -1 || selectedChild < 0 || selectedChild >= min) {
			i = super.getChildDrawingOrder(childCount, i);
		} else {
			if (i == min - 1) {
				i = selectedChild;
			} else if (i == selectedChild) {
				i = min - 1;
			}
		}
		return i;
	}

	int animResIn = -1;
	int animResOut = -1;

	public void setAnimation(int in, int out) {
		animResIn = in;
		animResOut = out;
	}

	private void startAnimation(View v, int animResId) {
		// A value of -1 means no animation; a missing resource is printed and otherwise ignored.
		if (v != null && animResId != -1) {
			try {
				Animation an = AnimationUtils.loadAnimation(getContext(),
						animResId);
				v.startAnimation(an);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (oldSelectedView != null) {
			startAnimation(oldSelectedView, animResIn);
		}
		selectedItemIndex = indexOfChild(view);
		if (mItemSelectedListener != null)
			mItemSelectedListener.onItemSelected(parent, view, position, id);
		startAnimation(view, animResOut);
		oldSelectedView = view;
	}

	/**
	 * Leaves selectedItemIndex as it was; only a click resets it to -1.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		if (mItemSelectedListener != null)
			mItemSelectedListener.onNothingSelected(parent);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mItemClickListener != null)
			mItemClickListener.onItemClick(parent, view, position, id);
		// Resetting after forwarding makes getChildDrawingOrder use the default order until the
		// next selection event.
		selectedItemIndex = -1;
	}
}
