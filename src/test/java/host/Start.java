/*
 * Drives one program run step by step: run starts the stub server, grants permissions and launches
 * the start activity, then for each step calls perform and then report. Every step ends in settle.
 * Settle advances the main looper in short slices, and after each slice it gives shown
 * SurfaceViews their surfaces, starts the services and activities queued on the application's
 * shadow, destroys finished activities and moves window focus to the window that top picks. The
 * activities list is the activity stack, newest last. The stopped, ended and createdOnly sets
 * record which lifecycle calls each activity has already had, so endFinished makes each call only
 * once. The roots method orders the windows, and key dispatch, clicks and the drawn screen all
 * follow that order.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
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
 * activities and services the program starts, lets the media player and a shown VideoView play any
 * address, keeps the screen out of touch mode, sends keys to the top focusable window and
 * advances the main looper. Run: mvn test -Dtest=Start -Dstart=CLASS -Dsteps="STEP STEP ...".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = {PlayingVideoView.class, Sdk19ContextImpl.class, Sdk19ViewRootImpl.class, FrameworkViewAnimator.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    // Controllers of every activity launched, oldest first; finished ones stay listed, so the last
    // one not finishing is the top activity.
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    // Services built so far, at most one per class name: startRequested reuses one whose class
    // matches, and a stop removes it.
    private final List<Service> services = new ArrayList<Service>();
    /** Activities another covers (stopped) and those finished and destroyed. */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    // Activities endFinished has already handled, so each finishing activity is destroyed once
    // however many settles see it.
    private final Set<Activity> ended = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    // Activities that finished inside onCreate; they never got start or resume, so endFinished
    // only destroys them.
    private final Set<Activity> createdOnly = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    // Count of reports so far; it numbers the printed headers and the screen-N.png files from 1.
    private int screen;
    // Networks this host disconnected, so network:on reconnects only these and leaves alone any
    // that were down before.
    private final List<NetworkInfo> offline = new ArrayList<NetworkInfo>();
    /** The active network while the network is down. */
    private NetworkInfo active;
    // Surface callbacks already given a surface, kept by identity so each gets surfaceCreated and
    // surfaceChanged once across all settles.
    private final Set<SurfaceHolder.Callback> surfaces = Collections.newSetFromMap(new IdentityHashMap<SurfaceHolder.Callback, Boolean>());

    @Test
    public void run() throws Exception {
        StubServer.start();
        // a TV has no touch screen: its windows are never in touch mode
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        // -Dinstalled is a comma-separated list of package names to register as installed;
        // splitting an unset property gives one empty string, which is skipped.
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.isEmpty()) {
                PackageInfo partner = new PackageInfo();
                partner.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(partner);
            }
        }
        // -Dlog sends Android's log output to standard output.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        // Every address plays for -Dmedia.ms (2 minutes by default); the first frame shows 40 ms in.
        int duration = Integer.getInteger("media.ms", 120000);
        // The provider answers for any DataSource, so no address has to be registered before the
        // program plays it.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
            info.scheduleInfoAtOffset(40, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        String start = System.getProperty("start", "tv.wan8.weisp.StartPageActivity");
        // An explicit component, so launch skips resolution and loads the named class directly.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, start);
        launch(intent);
        // 500 ms of clock let the start activity's posted work, and anything it starts, run before
        // the first report.
        settle(500);
        report("start " + start);
        String steps = System.getProperty("steps", "").trim();
        // An empty -Dsteps gives no steps; splitting the empty string would give one empty step
        // that perform would send as a key.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            perform(step);
            report(step);
        }
    }

    private void grantPermissions(Application app) throws Exception {
        // GET_PERMISSIONS fills requestedPermissions from the manifest; it is null when the
        // manifest asks for none, hence the check.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    // Steps: wait:MS only runs the looper; idle:MS lets time pass until a new window shows;
    // click:ID, network:on, broadcast:ACTION,key=value..., long:KEY and a bare key name each act
    // and then settle 300 ms so the effect is on screen for report. Any network: value other than
    // on counts as off.
    private void perform(String step) throws Exception {
        if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("idle:")) {
            idle(Long.parseLong(step.substring(5)));
            settle(300);
        } else if (step.startsWith("click:")) {
            click(step.substring(6));
            settle(300);
        } else if (step.startsWith("network:")) {
            network(step.equals("network:on"));
            settle(300);
        } else if (step.startsWith("broadcast:")) {
            // Splits only at a comma followed by a name and '=', so commas inside a value stay in
            // it: broadcast:A,x=1,2,y=3 gives action A with x "1,2" and y "3"; every extra is a
            // String.
            String[] parts = step.substring(10).split(",(?=[\\w.]+=)");
            Intent intent = new Intent(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            settle(300);
        } else if (step.startsWith("long:")) {
            // long: holds the key past the long-press timeout before releasing it.
            key(keyCode(step.substring(5)), true);
            settle(300);
        } else {
            key(keyCode(step), false);
            settle(300);
        }
    }

    /**
     * As a TV's network going down or coming back: the connected networks change state, while it is
     * down there is no active network, and the system says so.
     */
    private void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] all = cm.getAllNetworkInfo();
        for (NetworkInfo info : all) {
            // Going off, each connected network is recorded and disconnected; coming on, only
            // recorded networks are reconnected, since remove returns false for the others.
            if (on ? offline.remove(info) : info.isConnected() && offline.add(info)) {
                shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            }
        }
        // The active network is saved only while one is active: a second off finds none active and
        // keeps the network saved earlier.
        if (!on && cm.getActiveNetworkInfo() != null) {
            active = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            // Robolectric forgets every network with the active one: they stay listed, disconnected
            for (NetworkInfo info : all) {
                shadowOf(cm).setNetworkInfo(info.getType(), info);
            }
        } else if (on && active != null) {
            shadowOf(cm).setActiveNetworkInfo(active);
        }
        // Receivers of the connectivity action hear of it on every call, even when no network
        // changed state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Lets up to ms of the main looper's clock pass at once, a second at a time, until a new window shows. */
    private void idle(long ms) {
        // Windows shown before, checked after each second: only a window not among them ends the
        // wait early, and windows closing do not. With idle:60000 and a dialog opening at 2.5 s,
        // the wait ends after the third second.
        Set<View> before = new HashSet<View>(roots());
        for (long t = 0; t < ms; t += 1000) {
            // Math.min trims the last slice, so idle:2500 advances 1000, 1000, then 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, ms - t)));
            if (!before.containsAll(roots())) {
                return;
            }
        }
    }

    /** A pointer click on the view of this id name in the topmost window that holds one. */
    private void click(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name; then no window is searched and the miss is
        // printed.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = roots();
        // Topmost window first, so a dialog's view wins over a view with the same id in the
        // activity beneath; a view that is not shown is passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = id != 0 ? roots.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) {
                view.performClick();
                return;
            }
        }
        System.out.println("[host] nothing to click: " + idName);
    }

    private static int keyCode(String name) {
        // Takes a name with or without the prefix: DPAD_UP and KEYCODE_DPAD_UP give the same code.
        return KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
    }

    /** Presses and releases a key; held (long) it repeats once flagged as a long press, as Android does. */
    private void key(int code, boolean held) throws Exception {
        // The window is picked when the key goes down; with no focusable window the key is
        // dropped.
        View target = top();
        if (target == null) {
            return;
        }
        // Down and up share the down time now, as a press and its release do.
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        // Only when no view consumes the down does the host move focus itself, the way the window
        // handles an unused arrow key.
        if (!target.dispatchKeyEvent(down)) {
            navigate(target, code);
        }
        if (held) {
            // Waits the long-press timeout on the clock, then sends one repeat with repeat count 1
            // and FLAG_LONG_PRESS, so a handler that checks isLongPress sees a long press.
            settle(ViewConfiguration.getLongPressTimeout());
            target.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, KeyEvent.FLAG_LONG_PRESS));
            settle(100);
            // the release goes to the window that has focus by then
            target = top();
            if (target == null) {
                return;
            }
        }
        // The up keeps the press's down time and takes the current clock as its event time.
        target.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /** What the window does with an arrow key no view took: moves the focus that way. */
    private static void navigate(View root, int code) {
        // Only the four D-pad arrows map to a direction; any other key leaves focus where it is.
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (direction == 0) {
            return;
        }
        View focused = root.findFocus();
        // With nothing focused, the arrow only places the default focus and moves no further.
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // A search that finds nothing, or finds the same view, leaves focus where it is.
        if (next != null && next != focused && root instanceof ViewGroup) {
            // The focused view's rect goes from its own coordinates into the root's and then into
            // next's, so requestFocus gets the previously focused area as its hint.
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            next.requestFocus(direction, rect);
        }
    }

    /**
     * The window that takes keys, as Android's z-order gives it: the topmost shown window that can
     * be focused (overlays above dialogs above activities, the newest among equals).
     */
    private View top() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            // A window counts unless its params set FLAG_NOT_FOCUSABLE, so a non-focusable window
            // above passes keys to the one below.
            if ((params(roots.get(i)).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View root) {
        // A root without window params gets the defaults, type TYPE_APPLICATION and no flags, so
        // it sorts among activity windows and counts as focusable.
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
    }

    /**
     * The windows on screen in Android's z-order, bottom first: by window type, then as they were
     * added; those not shown and those of finished activities are left out.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        for (View root : allRoots()) {
            // A root whose activity is finishing counts as gone even before endFinished destroys
            // it, so keys, clicks and reports already skip it.
            boolean gone = !root.isShown();
            for (ActivityController<? extends Activity> c : activities) {
                gone |= c.get().isFinishing() && c.get().getWindow().peekDecorView() == root;
            }
            if (!gone) {
                roots.add(root);
            }
        }
        // List.sort is stable, so windows of equal type keep the order allRoots gave them.
        roots.sort(Comparator.comparingInt(r -> params(r).type));
        return roots;
    }

    /** Every window view, those of activities and those the program added beside them (popups). */
    public static List<View> allRoots() {
        List<View> roots = new ArrayList<View>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        // Names come in WindowManagerGlobal's order; a name with no root view is skipped.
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
        // end is fixed once, so the clock that each slice advances counts against ms.
        long end = SystemClock.uptimeMillis() + ms;
        do {
            // A real 20 ms sleep gives threads outside the main looper time to run between slices.
            Thread.sleep(20);
            // Each slice advances the clock at most 50 ms, and max with 0 keeps it from going
            // negative: settle(300) runs six slices of 50 ms, and settle(0) still runs one slice
            // of 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, Math.max(0, end - SystemClock.uptimeMillis()))));
            // Surfaces come first, so a VideoView shown in this slice can start playing; focus
            // comes last, so it follows whichever window is on top after starts and ends.
            createSurfaces();
            startRequested();
            endFinished();
            focusTop();
        } while (SystemClock.uptimeMillis() < end);
        // A final idle runs the tasks due now without moving the clock; starts and ends run once
        // more so whatever those tasks asked for is done before the report.
        shadowOf(Looper.getMainLooper()).idle();
        startRequested();
        endFinished();
    }

    /** As Android's window manager: the window that takes keys has the window focus, the others lose it. */
    private void focusTop() {
        // top is found once; each root whose window focus differs from whether it is top is told
        // of the change, and a root with no ViewRootImpl is skipped.
        View top = top();
        for (View root : allRoots()) {
            if (root.hasWindowFocus() != (root == top) && root.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(root == top);
            }
        }
    }

    /** The display gives each shown SurfaceView (a video) its surface. */
    private void createSurfaces() {
        // Only windows that roots keeps are walked, so a finishing activity's SurfaceView gets no
        // new surface.
        for (View root : roots()) {
            createSurfaces(root);
        }
    }

    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
            // The callbacks are copied first, so a callback that changes the list while it runs
            // does not disturb the loop; each one gets a surface once, in the first settle that
            // finds its view shown.
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                if (surfaces.add(callback)) {
                    callback.surfaceCreated(holder);
                    // The size is the view's laid-out size, 0x0 if it has not been laid out yet.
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
        // Each loop drains a queue that the application's shadow fills as the program starts or
        // stops components, so each request is handled once.
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            System.out.println("[host] service started: " + describe(i));
            ServiceInfo info = resolveService(i);
            // An implicit intent that no service answers is printed and dropped.
            if (info == null) {
                continue;
            }
            Service running = null;
            for (Service s : services) {
                if (s.getClass().getName().equals(info.name)) {
                    running = s;
                }
            }
            // A running service of that class gets the new start without a second onCreate.
            if (running == null) {
                running = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), i).create().get();
                services.add(running);
            }
            // The startId is the number of services, so a second start of the only running service
            // also gets 1.
            running.onStartCommand(i, 0, services.size());
        }
        // Services are handled before activities, so an activity that onStartCommand starts is
        // launched in this same call.
        for (Intent i; (i = shadowApp.getNextStartedActivity()) != null; ) {
            System.out.println("[host] activity started: " + describe(i));
            launch(i);
        }
        for (Intent i; (i = shadowApp.getNextStoppedService()) != null; ) {
            System.out.println("[host] service stopped: " + describe(i));
            for (Service s : new ArrayList<Service>(services)) {
                // A stop intent without a component matches nothing; a matching service gets
                // onDestroy and is removed, so the next start builds a new one.
                if (i.getComponent() != null && s.getClass().getName().equals(i.getComponent().getClassName())) {
                    s.onDestroy();
                    services.remove(s);
                }
            }
        }
        // One task per activity not finishing, newest first, so getRunningTasks lists the top
        // activity first.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        for (int k = activities.size() - 1; k >= 0; k--) {
            Activity a = activities.get(k).get();
            if (!a.isFinishing()) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = a.getComponentName();
                tasks.add(task);
            }
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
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
        // Iterates over a copy because destroy and restart can run while the list is walked; ended
        // makes each finishing activity pass here only once.
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(activities)) {
            Activity a = c.get();
            if (a.isFinishing() && ended.add(a)) {
                boolean onlyCreated = createdOnly.remove(a);
                // An activity that is not in stopped was the resumed top; one finished in onCreate
                // counts as top too, but it never started, so it skips pause and stop.
                boolean wasOnTop = onlyCreated || !stopped.remove(a);
                if (wasOnTop && !onlyCreated) {
                    c.pause().stop();
                }
                c.destroy();
                ActivityController<? extends Activity> top = topActivity();
                // Only when the ended activity was on top is the new top activity, if it was
                // covered, restarted and resumed: finishing B over A resumes A, while finishing a
                // stopped A below B leaves B alone.
                if (wasOnTop && top != null && stopped.remove(top.get())) {
                    top.restart().resume();
                }
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager; with no answer, it prints
        // and launches nothing.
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
            // A component whose class this program lacks, such as one in another installed app, is
            // printed and skipped.
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[host] not in this program: " + component.getClassName());
            return;
        }
        // A running instance of the same class gets onNewIntent instead of a second instance,
        // whatever flags the intent carries.
        for (ActivityController<? extends Activity> a : activities) {
            if (a.get().getClass() == type && !a.get().isFinishing()) {
                a.newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> below = topActivity();
        // The covered activity is paused before the new one is created and stopped after it
        // resumes, the order Android uses when one activity opens over another.
        if (below != null) {
            below.pause();
        }
        // its first frame comes before any reply of the network, as on a TV
        StubServer.held = true;
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).create();
        activities.add(started);
        // one that finishes in onCreate goes no further, as on Android
        if (!started.get().isFinishing()) {
            // visible attaches the activity's window, so it appears in allRoots and can take keys.
            started.start().postCreate(null).resume().visible().topActivityResumed(true);
        } else {
            // Kept here so endFinished destroys it without pause or stop.
            createdOnly.add(started.get());
        }
        StubServer.held = false;
        if (below != null) {
            // Below is stopped even when the new one finished in onCreate; endFinished then
            // restarts and resumes it once the finished one is destroyed.
            below.stop();
            stopped.add(below.get());
        }
    }

    private ServiceInfo resolveService(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // An explicit intent needs no lookup: its class name is taken as it is and loaded by that
        // name.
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
        // The class name for an explicit intent, else the action, then the data and each extra as
        // key=value, e.g. "ACTION k=v".
        b.append(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        if (i.getData() != null) {
            b.append(' ').append(i.getData());
        }
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) {
                b.append(' ').append(k).append('=').append(i.getExtras().get(k));
            }
        }
        return b.toString();
    }

    private void report(String step) throws Exception {
        // Broadcasts are cleared after printing and the toast is reset after it is printed, so
        // each report shows only what came since the previous one.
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
            String text = ShadowToast.getTextOfLatestToast();
            // A toast made from a custom view has no text of its own, so the texts of its visible
            // views are joined with spaces; it checks only visibility flags, not isShown.
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                Set<String> texts = new LinkedHashSet<String>();
                texts(ShadowToast.getLatestToast().getView(), texts, false);
                text = String.join(" ", texts);
            }
            System.out.println("toast " + text);
            ShadowToast.reset();
        }
        // The screen starts black, and windows are drawn bottom first in roots order, so higher
        // windows paint over lower ones.
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots()) {
            Set<String> texts = new LinkedHashSet<String>();
            texts(root, texts, true);
            System.out.println("window " + root.getClass().getSimpleName() + " texts " + texts + focusName(root));
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // place the window where its gravity and offsets put it on the screen
            WindowManager.LayoutParams lp = params(root);
            Rect frame = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, 1280, 720), lp.x, lp.y, frame);
            // Full-screen windows keep their location on screen; any other is placed by
            // Gravity.apply, centered when gravity is 0: a 400x200 window with no offsets lands at
            // 440,260.
            if (lp.width != WindowManager.LayoutParams.MATCH_PARENT || lp.height != WindowManager.LayoutParams.MATCH_PARENT) {
                at[0] = frame.left;
                at[1] = frame.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            // The drawing time is set first, so animations draw at the current clock.
            frameTime(root);
            root.draw(canvas);
            canvas.restore();
        }
        // Named after the report count, so it overwrites a file of the same number from an earlier
        // run.
        File out = new File("target/screen-" + screen + ".png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen " + out.getPath());
    }

    /** " focus NAME" of the window's focused view when it has a resource id, else "". */
    private static String focusName(View root) {
        View focus = root.findFocus();
        try {
            // An id with no resource entry, such as one set in code, throws NotFoundException and
            // gives "".
            return focus == null || focus.getId() == View.NO_ID ? "" : " focus " + focus.getResources().getResourceEntryName(focus.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "";
        }
    }

    /** As a frame of the window would, stamps the window with the time its animations are drawn at. */
    private static void frameTime(View root) throws Exception {
        // Reads hidden View and AttachInfo fields by reflection; a root with no attach info is
        // left as it is.
        java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
        attach.setAccessible(true);
        Object info = attach.get(root);
        if (info != null) {
            java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, SystemClock.uptimeMillis());
        }
    }

    private static void texts(View view, Set<String> into, boolean shownOnly) {
        // With shownOnly, isShown also needs the view attached and every ancestor visible; without
        // it, only the view's own visibility counts. A hidden group skips all of its children.
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and the LinkedHashSet keeps first-seen order while dropping
        // repeats, so two labels with the same text print once.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into, shownOnly);
            }
        }
    }
}
