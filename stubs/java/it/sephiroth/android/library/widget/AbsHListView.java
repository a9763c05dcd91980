/*
 * Stand-in for the horizontal list library's AbsHListView (it.sephiroth HListView, not served by
 * any registry): the item layout params and the hook by which an item widens the drawn selection
 * frame (SelectionBoundsAdjuster, implemented by the Selection*Layouts).
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

	public interface SelectionBoundsAdjuster {
		void adjustListItemSelectionBounds(Rect bounds);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private final Paint mSelectorPaint = new Paint();
	private final Rect mSelectorRect = new Rect();

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectorPaint.setColor(Color.rgb(0xB2, 0xEC, 0x0C));
		mSelectorPaint.setStyle(Paint.Style.STROKE);
		mSelectorPaint.setStrokeWidth(4);
		setWillNotDraw(false);
	}

	/** The view of the selected item, or null. */
	abstract View getSelectedChild();

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View selected = getSelectedChild();
		if (selected != null && hasFocus()) {
			mSelectorRect.set(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
			if (selected instanceof SelectionBoundsAdjuster) {
				((SelectionBoundsAdjuster) selected).adjustListItemSelectionBounds(mSelectorRect);
			}
			mSelectorRect.inset(2, 2);
			canvas.drawRect(mSelectorRect, mSelectorPaint);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
