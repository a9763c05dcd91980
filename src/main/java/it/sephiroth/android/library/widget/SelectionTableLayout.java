/*
 * Lets a TableLayout act as a list item whose selection rectangle AbsHListView can widen.
 * adjustListItemSelectionBounds grows the rectangle by the margins from setSelectionBoundsOutSide
 * and leaves it unchanged without them.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class SelectionTableLayout extends TableLayout implements AbsHListView.SelectionBoundsAdjuster {

	public SelectionTableLayout( Context context ) {
		super( context );
	}

	public SelectionTableLayout( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	Rect	mSelectionBoundsOutSide;

	public void setSelectionBoundsOutSide( Rect r ) {
		mSelectionBoundsOutSide = r;
	}

	@Override
	public void adjustListItemSelectionBounds( Rect bounds ) {
		// Margins (1,1,1,1) turn bounds (0,0,10,10) into (-1,-1,11,11); with no margins set the
		// bounds pass through unchanged.
		if( null != mSelectionBoundsOutSide ) {
			bounds.left -= mSelectionBoundsOutSide.left;
			bounds.right += mSelectionBoundsOutSide.right;
			bounds.top -= mSelectionBoundsOutSide.top;
			bounds.bottom += mSelectionBoundsOutSide.bottom;
		}
	}

}
