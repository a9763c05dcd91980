/*
 * Stand-in for the horizontal list library's HListView (it.sephiroth HListView, not served by any
 * registry): a small horizontal list. It lays every item of its adapter out from left to right,
 * scrolls so that the selected item shows, moves the selection with D-pad LEFT/RIGHT and clicks
 * it with OK. The move mode (how the library animated scrolling) is kept but not animated.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class HListView extends AbsHListView {
	private ListAdapter mAdapter;
	private int mSelected = INVALID_POSITION;
	private int mMoveMode;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void setMoveMode(int mode) {
		mMoveMode = mode;
	}

	public int getSelectedItemPosition() {
		return mSelected;
	}

	public void setSelection(int position) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		position = Math.max(0, Math.min(position, count - 1));
		if (mSelected >= 0 && mSelected < count) {
			getChildAt(mSelected).setSelected(false);
		}
		mSelected = position;
		View child = getChildAt(position);
		child.setSelected(true);
		requestLayout();
		invalidate();
		fireSelected(child, position, mAdapter.getItemId(position));
	}

	@Override
	View getSelectedChild() {
		return mSelected >= 0 && mSelected < getChildCount() ? getChildAt(mSelected) : null;
	}

	/** Makes one child view for every item of the adapter. */
	private void fill() {
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The library builds views only for items on screen and passes recycled views as the
			// second argument; this stub always passes null and keeps one view per adapter item.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		int selected = mSelected;
		mSelected = INVALID_POSITION;
		if (count > 0) {
			setSelection(selected < 0 ? 0 : selected);
		} else {
			scrollTo(0, 0);
			fireSelected(null, INVALID_POSITION, 0);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams p = child.getLayoutParams();
			int w = p.width >= 0 ? MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = p.height >= 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
			child.measure(w, h);
		}
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		View selected = getSelectedChild();
		if (selected != null) {
			int visible = getWidth() - getPaddingRight();
			int scroll = getScrollX();
			if (selected.getRight() - scroll > visible) {
				scroll = selected.getRight() - visible;
			} else if (selected.getLeft() - scroll < getPaddingLeft()) {
				scroll = selected.getLeft() - getPaddingLeft();
			}
			// The library scrolls by moving its children; this stub instead scrolls the view
			// itself, leaving every child at its laid-out position.
			scrollTo(Math.max(0, scroll), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mSelected > 0) {
					setSelection(mSelected - 1);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mSelected >= 0 && mSelected < getChildCount() - 1) {
					setSelection(mSelected + 1);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return getSelectedChild() != null;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && getSelectedChild() != null) {
			return performItemClick(getSelectedChild(), mSelected, mAdapter.getItemId(mSelected));
		}
		return super.onKeyUp(keyCode, event);
	}
}
