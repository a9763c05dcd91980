/*
 * Draws one highlight image inside a full-screen AbsoluteLayout and moves it onto whatever view is
 * passed to startFocusViewAnimation. The host adds the container returned by getFocusView to its
 * layout. Each call records the previous target as from and the new one as to. It then either
 * snaps the highlight onto the target's window rectangle, or, when animation is on and a previous
 * target exists, resizes the highlight and slides it with a TranslateAnimation. outSidePad
 * enlarges the highlight beyond the target on each side.
 */
package tv.huan.epg.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/*
 * 焦点view
 * */
public class FocusView implements Animation.AnimationListener {
	String tag = "FocusView";
	View mFocusView;
	/**
	 * Previous and current focus targets; to is also checked so a repeat request for the same view
	 * can be skipped.
	 */
	View from, to;
	Context mContext;
	Drawable mViewFocusDrawable;
	AbsoluteLayout mFocusParent;
	AbsoluteLayout.LayoutParams mFocusLayoutParams;
	final int default_duration = 300;
	int mDuration = 0;
	Animation curAnimation;
	Interpolator mInterpolator;
	/**
	 * Extra pixels the highlight extends past the target on each side; setOutSidePad ignores null,
	 * so this field is never null.
	 */
	Rect outSidePad = new Rect(0, 0, 0, 0);
	boolean isAnimation = false;

	public FocusView(Context context) {
		mContext = context;
		mFocusParent = new AbsoluteLayout(mContext);
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mFocusParent.setLayoutParams(mParams);
		mFocusView = new ImageView(mContext);
		// Starts at zero position and size; initView or startAnimation fills these in on the first
		// target.
		mFocusLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		mFocusParent.addView(mFocusView, mFocusLayoutParams);
		mFocusView.setVisibility(View.GONE);
		mDuration = default_duration;
	}

	public void setAnimationable(boolean isAnimation) {
		this.isAnimation = isAnimation;
	}

	public void setFocusBackgroundDrawable(Drawable d) {
		mViewFocusDrawable = d;
	}

	public void setOutSidePad(Rect pad) {
		if (null != pad) {
			outSidePad = pad;
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	/** 启动焦点移动动画效果 */
	public void startFocusViewAnimation(View to) {
		if (to == null) {
			Log.e(tag, "====startFocusViewAnimation== to is null");
			return;
		}
		// A repeat request for the current target is ignored only while the highlight is visible,
		// so after hide the same view can be focused again.
		if (to == this.to && mFocusView.getVisibility() == View.VISIBLE) {
			Log.e(tag, "====startFocusViewAnimation== to is equal");
			return;
		}
		mFocusView.setBackgroundDrawable(mViewFocusDrawable);
		startAnimation(this.to, to);
	}

	/**
	 * Unlike the one-argument form, this also replaces the stored drawable, so later calls keep
	 * using it; a null target is caught in startAnimation.
	 */
	public void startFocusViewAnimation(View to, Drawable focusDrawable) {
		if (to == this.to && mFocusView.getVisibility() == View.VISIBLE) {
			Log.e(tag, "====startFocusViewAnimation== to is equal");
			return;
		}

		mViewFocusDrawable = focusDrawable;
		mFocusView.setBackgroundDrawable(focusDrawable);
		startAnimation(this.to, to);
	}

	private void initView() {
		/** 不采用动画的模式 */
		final int[] location = new int[2];
		to.getLocationInWindow(location);
		// Example: a target at window position (200,120), 100x60, with pad 8 on every side gives
		// x=192, y=112, width 116 and height 76.
		mFocusLayoutParams.x = location[0] - outSidePad.left;
		mFocusLayoutParams.y = location[1] - outSidePad.top;
		mFocusLayoutParams.width = to.getWidth() + outSidePad.left
				+ outSidePad.right;
		mFocusLayoutParams.height = to.getHeight() + outSidePad.top
				+ outSidePad.bottom;

		mFocusView.setLayoutParams(mFocusLayoutParams);
	}

	private void startAnimation(View from, View to) {
		if (to == null) {
			Log.e(tag, "=== to is null");
			return;
		}
		this.from = from;
		this.to = to;
		if (mFocusView.getVisibility() != View.VISIBLE) {
			mFocusView.setVisibility(View.VISIBLE);
		}
		// Without animation, or on the first target when there is no from view, the highlight
		// jumps straight to the target.
		if (isAnimation == false) {
			initView();
		} else {
			if (from == null) {
				Log.e(tag, "====startFocusViewAnimation== from is null");
				initView();
			} else {
				// An unfinished slide is cancelled first so two slides do not run on the image at
				// once.
				if (curAnimation != null) {
					if (curAnimation.hasEnded() == false) {
						curAnimation.cancel();
					}
				}
				// Only the size changes in the layout params here; x and y stay put, and the
				// position comes from the translation, which fillAfter holds after it ends.
				mFocusLayoutParams.width = to.getWidth() + outSidePad.left
						+ outSidePad.right;
				mFocusLayoutParams.height = to.getHeight() + outSidePad.top
						+ outSidePad.bottom;
				mFocusView.setLayoutParams(mFocusLayoutParams);
				TranslateAnimation translateAnimation = getTranslateAnimation();
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(translateAnimation);
				curAnimation = animationSet;
				curAnimation.setAnimationListener(this);
				curAnimation.setFillAfter(true);
				if (mInterpolator != null) {
					curAnimation.setInterpolator(mInterpolator);
				}
				curAnimation.setDuration(mDuration);
				mFocusView.startAnimation(curAnimation);
			}
		}
	}

	private TranslateAnimation getTranslateAnimation() {
		/** 动画的模式 */

		int[] loaction = new int[2];
		int[] fromLocation = new int[2];
		int[] toLocation = new int[2];
		mFocusView.getLocationInWindow(loaction);
		Log.e(tag, "  mFocusView.x=" + loaction[0] + " mFocusView.y="
				+ loaction[1]);
		from.getLocationInWindow(fromLocation);
		// Offsets are relative to the image's own laid-out window position. For example, with the
		// image at (0,0), from at (100,50), to at (300,50) and pad left and top of 10, it slides
		// from (90,40) to (290,40).
		fromLocation[0] = fromLocation[0] - loaction[0] - outSidePad.left;
		fromLocation[1] = fromLocation[1] - loaction[1] - outSidePad.top;

		to.getLocationInWindow(toLocation);
		toLocation[0] = toLocation[0] - loaction[0] - outSidePad.left;
		toLocation[1] = toLocation[1] - loaction[1] - outSidePad.top;
		Log.e(tag, "from  (" + fromLocation[0] + ", " + fromLocation[1]
				+ ") to (" + toLocation[0] + ", " + toLocation[1] + ")");
		TranslateAnimation translateAnimation = new TranslateAnimation(
				fromLocation[0], toLocation[0], fromLocation[1], toLocation[1]);
		return translateAnimation;
	}

	/** 隐藏焦点框 */
	public void hide() {
		Log.e(tag, "====== in hide");
		mFocusView.setVisibility(View.GONE);
	}

	public void show() {
		mFocusView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the full-screen container, not the highlight image; this is what the host must add
	 * to its view tree.
	 */
	public View getFocusView() {
		return mFocusParent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
