package host;

import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's windows as Android 4.4, the Android of the app's target SDK, ran them on a TV: out of
 * touch mode from the start, a window leaves touch mode before its first layout without focusing a
 * view there (4.4 searched by where the views are, and none had a place yet), so its first focus
 * comes once it is laid out. Android 15 focuses one before the layout.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class Sdk19ViewRootImpl extends ShadowViewRootImpl {

    @Implementation
    protected boolean leaveTouchMode() {
        return realObject.getView().isLaidOut() && reflector(ViewRootImplReflector.class, realObject).leaveTouchMode();
    }

    @ForType(ViewRootImpl.class)
    interface ViewRootImplReflector {
        @Direct
        boolean leaveTouchMode();
    }
}
