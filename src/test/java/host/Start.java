package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host here: runs one start activity under Robolectric on a 1280x720 TV screen with
 * the stub server, performs the steps of -Dsteps, and after each prints what is on screen and
 * writes target/screen-N.png. As Android would, it grants the manifest's permissions, runs the
 * activities and services the program starts, lets the media player play any address and
 * advances the main looper. Run: mvn test -Dtest=Start -Dstart=CLASS -Dsteps="STEP STEP ...".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = PlayingVideoView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Service> services = new ArrayList<Service>();
    /** Activities another covers (stopped) and those finished and destroyed. */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    private final Set<Activity> ended = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    private int screen;
    private final Set<SurfaceHolder.Callback> surfaces = Collections.newSetFromMap(new IdentityHashMap<SurfaceHolder.Callback, Boolean>());

    @Test
    public void run() throws Exception {
        StubServer.start();
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        // A TV has no touch screen: its windows start out of touch mode, so focus shows at once.
        Method touchMode = ShadowWindowManagerGlobal.class.getDeclaredMethod("setInTouchMode", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(null, false);
        // Every address plays for -Dmedia.ms (2 minutes by default); the first frame shows at once.
        int duration = Integer.getInteger("media.ms", 120000);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
            info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        String start = System.getProperty("start", "tv.wan8.weisp.StartPageActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, start);
        launch(intent);
        settle(500);
        report("start " + start);
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            perform(step);
            report(step);
        }
    }

    private void grantPermissions(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    private void perform(String step) throws Exception {
        if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("broadcast:")) {
            String[] parts = step.substring(10).split(",(?=[\\w.]+=)");
            Intent intent = new Intent(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            settle(300);
        } else if (step.startsWith("long:")) {
            key(keyCode(step.substring(5)), true);
            settle(300);
        } else {
            key(keyCode(step), false);
            settle(300);
        }
    }

    private static int keyCode(String name) {
        return KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
    }

    /** Presses and releases a key; held (long) it repeats once flagged as a long press, as Android does. */
    private void key(int code, boolean held) throws Exception {
        View target = top();
        if (target == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        if (!target.dispatchKeyEvent(down)) {
            navigate(target, code);
        }
        if (held) {
            settle(ViewConfiguration.getLongPressTimeout());
            target.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, KeyEvent.FLAG_LONG_PRESS));
            settle(100);
            // the release goes to the window that has focus by then
            target = top();
            if (target == null) {
                return;
            }
        }
        target.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /** What the window does with an arrow key no view took: moves the focus that way. */
    private static void navigate(View root, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused && root instanceof ViewGroup) {
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            next.requestFocus(direction, rect);
        }
    }

    /** The window that has focus: the newest window that takes keys. */
    private View top() {
        List<View> roots = roots();
        View newest = null;
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : null;
            if (!root.isShown() || lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            if (root.hasWindowFocus()) {
                return root;
            }
            if (newest == null) {
                newest = root;
            }
        }
        return newest;
    }

    /** The windows on screen, oldest first: those of finished activities are gone. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        for (View root : allRoots()) {
            boolean gone = false;
            for (ActivityController<? extends Activity> c : activities) {
                gone |= c.get().isFinishing() && c.get().getWindow().peekDecorView() == root;
            }
            if (!gone) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static List<View> allRoots() {
        List<View> roots = new ArrayList<View>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** Runs the main looper for ms of clock time, starting what the program asked for meanwhile. */
    private void settle(long ms) throws Exception {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, Math.max(0, end - SystemClock.uptimeMillis()))));
            createSurfaces();
            startRequested();
        } while (SystemClock.uptimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        startRequested();
    }

    /** The display gives each shown SurfaceView (a video) its surface. */
    private void createSurfaces() {
        for (View root : roots()) {
            createSurfaces(root);
        }
    }

    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                if (surfaces.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    private void startRequested() throws Exception {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            System.out.println("[host] service started: " + describe(i));
            ServiceInfo info = resolveService(i);
            if (info == null) {
                continue;
            }
            Service running = null;
            for (Service s : services) {
                if (s.getClass().getName().equals(info.name)) {
                    running = s;
                }
            }
            if (running == null) {
                running = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), i).create().get();
                services.add(running);
            }
            running.onStartCommand(i, 0, services.size());
        }
        for (Intent i; (i = shadowApp.getNextStartedActivity()) != null; ) {
            System.out.println("[host] activity started: " + describe(i));
            launch(i);
        }
        for (Intent i; (i = shadowApp.getNextStoppedService()) != null; ) {
            System.out.println("[host] service stopped: " + describe(i));
        }
        endFinished();
    }

    /** The running activity on top, or null. */
    private ActivityController<? extends Activity> topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** As Android does: a finished activity is destroyed, and the one it covered comes back. */
    private void endFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(activities)) {
            Activity a = c.get();
            if (a.isFinishing() && ended.add(a)) {
                boolean wasOnTop = !stopped.remove(a);
                if (wasOnTop) {
                    c.pause().stop();
                }
                c.destroy();
                ActivityController<? extends Activity> top = topActivity();
                if (wasOnTop && top != null && stopped.remove(top.get())) {
                    top.restart().resume();
                }
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[host] no activity answers " + describe(intent));
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[host] not in this program: " + component.getClassName());
            return;
        }
        for (ActivityController<? extends Activity> a : activities) {
            if (a.get().getClass() == type && !a.get().isFinishing()) {
                a.newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> below = topActivity();
        if (below != null) {
            below.pause();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
            stopped.add(below.get());
        }
    }

    private ServiceInfo resolveService(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (intent.getComponent() != null) {
            ServiceInfo info = new ServiceInfo();
            info.name = intent.getComponent().getClassName();
            return info;
        }
        ResolveInfo info = pm.resolveService(intent, 0);
        return info == null ? null : info.serviceInfo;
    }

    private static String describe(Intent i) {
        StringBuilder b = new StringBuilder();
        b.append(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) {
                b.append(' ').append(k).append('=').append(i.getExtras().get(k));
            }
        }
        return b.toString();
    }

    private void report(String step) throws Exception {
        screen++;
        System.out.println("=== " + screen + ": " + step);
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            System.out.println("activity " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
        }
        for (Service s : services) {
            System.out.println("service " + s.getClass().getName());
        }
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast " + describe(i));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots()) {
            if (!root.isShown()) {
                continue;
            }
            Set<String> texts = new LinkedHashSet<String>();
            texts(root, texts);
            View focus = root.findFocus();
            System.out.println("window " + root.getClass().getSimpleName() + " texts " + texts
                    + (focus != null && focus.getId() != View.NO_ID ? " focus " + focus.getResources().getResourceEntryName(focus.getId()) : ""));
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                // place the window where its gravity and offsets put it on the screen
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                Rect frame = new Rect();
                Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                        new Rect(0, 0, 1280, 720), lp.x, lp.y, frame);
                if (lp.width != WindowManager.LayoutParams.MATCH_PARENT || lp.height != WindowManager.LayoutParams.MATCH_PARENT) {
                    at[0] = frame.left;
                    at[1] = frame.top;
                }
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screen-" + screen + ".png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen " + out.getPath());
    }

    private static void texts(View view, Set<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }
}
