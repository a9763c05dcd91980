/*
 * Keeps progress within 0..max and redraws after every change; setMax pulls progress down when the
 * range shrinks below it. Each key press wraps its one-step change in start and stop tracking
 * calls. The listener still gets start and stop when the value sits at a bound and no change is
 * reported.
 */
package tv.wan8.weisp.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * A vertical seek bar: the filled part grows from the bottom. D-pad UP raises and DOWN lowers the
 * progress by one step while it has focus; a change is reported to the listener, as from the user
 * for keys and not for setProgress.
 */
public class SeekBarStyle extends View {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarStyle seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBarStyle seekBar);

		void onStopTrackingTouch(SeekBarStyle seekBar);
	}

	private int max = 100;
	private int progress;
	private OnSeekBarChangeListener listener;
	private final Paint track = new Paint();
	private final Paint fill = new Paint();

	public SeekBarStyle(Context context) {
		this(context, null);
	}

	public SeekBarStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		track.setColor(0xFF555555);
		fill.setColor(0xFF3CC864);
		// Focusable, so the view receives D-pad keys.
		setFocusable(true);
	}

	public void setMax(int max) {
		// A negative max becomes 0, and onDraw then shows an empty bar.
		this.max = Math.max(0, max);
		if (progress > this.max) {
			progress = this.max;
		}
		invalidate();
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int value, boolean fromUser) {
		value = Math.max(0, Math.min(max, value));
		// An unchanged value sends no callback, so UP at max or DOWN at 0 reports nothing.
		if (value == progress) {
			return;
		}
		progress = value;
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setProgress(progress + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1), true);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Track and fill both take the middle third of the width.
		canvas.drawRect(w / 3, 0, w - w / 3, h, track);
		// The fill covers progress/max of the height. For example, h 200, progress 30 and max 100
		// give top 200 - 60 = 140. The max 0 case avoids dividing by zero.
		int top = max == 0 ? h : h - h * progress / max;
		canvas.drawRect(w / 3, top, w - w / 3, h, fill);
	}
}
