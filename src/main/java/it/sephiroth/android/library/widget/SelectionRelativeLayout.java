/*
 * Lets a RelativeLayout act as a list item whose selection rectangle AbsHListView can widen.
 * adjustListItemSelectionBounds pushes the rectangle outward by the margins given to
 * setSelectionBoundsOutSide and leaves it untouched while they are null.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectionRelativeLayout extends RelativeLayout implements AbsHListView.SelectionBoundsAdjuster {

	public SelectionRelativeLayout( Context context ) {
		super( context );
	}

	public SelectionRelativeLayout( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public SelectionRelativeLayout( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

	Rect	mSelectionBoundsOutSide;

	public void setSelectionBoundsOutSide( Rect r ) {
		mSelectionBoundsOutSide = r;
	}

	@Override
	public void adjustListItemSelectionBounds( Rect bounds ) {
		// Margins apply outward on every side, so (2,4,2,4) turns bounds (10,10,30,30) into
		// (8,6,32,34); negative margins shrink the rectangle instead.
		if( null != mSelectionBoundsOutSide ) {
			bounds.left -= mSelectionBoundsOutSide.left;
			bounds.right += mSelectionBoundsOutSide.right;
			bounds.top -= mSelectionBoundsOutSide.top;
			bounds.bottom += mSelectionBoundsOutSide.bottom;
		}
	}

}
