package tv.huan.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls as a marquee, without focus, while focus scrolling is on.
 */
public class ScrollForeverTextView extends TextView {
	private boolean focusScroll;

	public ScrollForeverTextView(Context context) {
		this(context, null);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	public void setFocusScroll(boolean focusScroll) {
		this.focusScroll = focusScroll;
		setSelected(focusScroll);
	}

	@Override
	public boolean isFocused() {
		return focusScroll || super.isFocused();
	}
}
