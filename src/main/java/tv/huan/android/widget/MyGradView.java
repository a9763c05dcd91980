/*
 * Wraps GridView so the selected cell draws above its neighbours and can animate as selection
 * moves. The grid listens to its own selection and click events, keeps caller listeners in fields,
 * and forwards each event after updating selectedItemIndex. getChildDrawingOrder reads that index
 * to swap the selected child with the last drawing slot. On each new selection, the previous view
 * plays the "in" animation and the new view plays the "out" animation set through setAnimation.
 */
package tv.huan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

public class MyGradView extends GridView implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	AdapterView.OnItemSelectedListener mItemSelectedListener;
	AdapterView.OnItemClickListener mOnItemClickListener;
	String tag = "MyListView";
	int selectedItemIndex = -1;
	public MyGradView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		// Registers on super because the overridden setters below only store the caller's
		// listener, so callers cannot displace these internal callbacks.
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
	}

	public MyGradView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
	}

	public MyGradView(Context context) {
		this(context, null);
	}

	View oldSelectedView;

	// Draws the selected child last so it appears on top of its neighbours
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// With 5 children and selectedItemIndex 1, slot 4 draws child 1 and slot 1 draws child 4,
		// so the selected child paints last. An index of -1, or one at or past childCount, falls
		// back to the default order.
		if (selectedItemIndex == -1 || selectedItemIndex >= childCount) {
			i = super.getChildDrawingOrder(childCount, i);
		} else {
			if (i == childCount - 1) {
				i = selectedItemIndex;
			} else if (i == selectedItemIndex) {
				i = childCount - 1;
			}
		}
		return i;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	int animResIn = -1;
	int animResOut = -1;

	public void setAnimation(int in, int out) {
		animResIn = in;
		animResOut = out;
	}

	private void startAnimation(View v, int animResId) {
		// A value of -1 means no animation; a missing resource is only printed, so selection still
		// proceeds.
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
		// Stores the position among the currently attached children rather than the adapter
		// position, which is the form getChildDrawingOrder compares with childCount.
		selectedItemIndex = indexOfChild(view);
		if (mItemSelectedListener != null)
			mItemSelectedListener.onItemSelected(parent, view, position, id);
		startAnimation(view, animResOut);
		oldSelectedView = view;

	}

	public void onNothingSelected(AdapterView<?> parent) {
		selectedItemIndex = -1;
		if (mItemSelectedListener != null)
			mItemSelectedListener.onNothingSelected(parent);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mOnItemClickListener != null)
			mOnItemClickListener.onItemClick(parent, view, position, id);
		// Clearing the index after forwarding restores the default drawing order until the next
		// selection.
		selectedItemIndex = -1;
	}
}
