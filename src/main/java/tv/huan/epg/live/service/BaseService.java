/*
 * Shows UI from a service without an Activity. onCreate builds a standalone platform window with a
 * translucent format and no title, binds it to the WindowManager and registers the service as its
 * callback. setContentView puts a view into that window and adds its decor view to the screen, and
 * hideView removes it. The static isAddDecorView flag records whether the decor view is currently
 * added. Input from the window comes back through the dispatch methods, while menu, panel, search
 * and action-mode callbacks are inert defaults.
 */
package tv.huan.epg.live.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityEvent;

import com.android.internal.policy.PhoneWindow;

import tv.huan.epg.live.utils.Log;

@SuppressLint("NewApi")
public class BaseService extends Service implements KeyEvent.Callback, Window.Callback {
    public static final int VIEW_CHANGE_EVENT = 1;
    String tag = BaseService.class.getSimpleName();
    protected WindowManager mWindowManager;
    protected Window mWindow;
    protected LayoutInflater mLayoutInflater;
    /**
     * Display size in pixels, read once in onCreate; both stay 0 until then.
     */
    protected int screenWidth = 0, screenHeight = 0;
    /**
     * Used as the window background; onCreate sets its alpha to 0, making it fully transparent.
     */
    protected ColorDrawable colorDrawable = new ColorDrawable();
    private boolean isSkipChannel = false;
    /**
     * Static, so every instance shares it and it outlives onDestroy; it is set only after a
     * successful addView and cleared only after a successful removeView.
     */
    public static boolean isAddDecorView = false;

    /**
     * Clears the references set up in onCreate; view methods called afterwards find them null.
     */
    public void onDestroy() {
        super.onDestroy();
        mWindowManager = null;
        mWindow = null;
        colorDrawable = null;
        mLayoutInflater = null;
    }

    public void onCreate() {
        super.onCreate();
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();

        Log.i(tag,"screenWidth="+screenWidth + " screenHeight="+screenHeight);

        // Create a standalone window for the service with the platform's window class
        try {
            // If that fails, the error is only logged and mWindow stays null.
            mWindow = new PhoneWindow(this);

            // The translucent format lets the transparent background show what lies beneath.
            // requestFeature must run before any content is set on the window.
            mWindow.setFormat(PixelFormat.TRANSLUCENT);
            mWindow.requestFeature(Window.FEATURE_NO_TITLE);
            // Binds the window to the system WindowManager with no app token or name, since a
            // service has no Activity token to pass.
            mWindow.setWindowManager(mWindowManager, null, null);

            colorDrawable.setAlpha(0);
            // Registering this service as the window callback is what routes key, touch and motion
            // events back into the dispatch methods below.
            mWindow.setCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isSkipChannel() {
        return isSkipChannel;
    }

    public void setIsSkipChannel(boolean isSkipChannel) {
        this.isSkipChannel = isSkipChannel;
    }

    /**
     * Throws IllegalStateException if either argument is null. It first removes any decor view
     * already on screen so addView does not fail for an attached view; when nothing was attached
     * the removal throws and is only logged. Then it sets the background, places the view and adds
     * the decor view with the same layout params.
     */
    void setContentView(View view, LayoutParams layoutParams) {
        if (layoutParams == null || view == null) {
            throw new IllegalStateException("view is null or WindowManager.LayoutParams is null");
        }
        try {
            mWindowManager.removeView(mWindow.getDecorView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mWindow.setBackgroundDrawable(colorDrawable);
            mWindow.setContentView(view, layoutParams);
            mWindowManager.addView(mWindow.getDecorView(), layoutParams);
            isAddDecorView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared only if removal succeeds, so a failed removal leaves isAddDecorView
     * unchanged.
     */
    void hideView() {
        try {
            mWindowManager.removeView(mWindow.getDecorView());
            isAddDecorView = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Window getWindow() {
        return mWindow;
    }

    @SuppressLint("NewApi")
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return getWindow().superDispatchGenericMotionEvent(ev);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP) {
        }

        // The window's views get the key first. Only if none consumes it does KeyEvent.dispatch
        // route it to onKeyDown, onKeyUp and the related methods here, using the decor view's
        // dispatcher state for long-press tracking.
        return mWindow.superDispatchKeyEvent(event)
                || event.dispatch(this, mWindow.getDecorView() != null
                ? mWindow.getDecorView().getKeyDispatcherState() : null, this);
    }


    @SuppressLint("NewApi")
    public boolean dispatchKeyShortcutEvent(KeyEvent ev) {
        return getWindow().superDispatchKeyShortcutEvent(ev);
    }


    /**
     * Touch, trackball, generic motion and shortcut events go straight to the window's views with
     * no fallback to the service.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dipatchTouch = getWindow().superDispatchTouchEvent(ev);
        return dipatchTouch;
    }

    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return getWindow().superDispatchTrackballEvent(ev);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return false;
    }

    /**
     * From here the Window.Callback methods offer no panels, menus, search or action modes.
     */
    public View onCreatePanelView(int featureId) {
        return null;
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    public void onWindowAttributesChanged(LayoutParams attrs) {
    }

    public void onContentChanged() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void onPanelClosed(int featureId, Menu menu) {
    }

    public boolean onSearchRequested() {
        return false;
    }

    @SuppressLint("NewApi")
    public android.view.ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    public android.view.ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @SuppressLint("NewApi")
    public void onActionModeStarted(ActionMode mode) {
    }

    @SuppressLint("NewApi")
    public void onActionModeFinished(ActionMode mode) {
    }


    /**
     * KeyEvent.dispatch in dispatchKeyEvent calls these for keys the window's views ignore;
     * returning false leaves the key unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }


    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
