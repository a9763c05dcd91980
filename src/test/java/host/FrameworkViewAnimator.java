package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host shim: a ViewAnimator (a ViewFlipper's pages) runs Android's own code, whose removeViewAt
 * moves the shown page back when it goes, instead of Robolectric's default ViewAnimator shadow,
 * which keeps a page counter of its own. Use it with
 * {@code @Config(shadows = FrameworkViewAnimator.class)}.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
