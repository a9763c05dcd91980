package host;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host shim: a VideoView plays as on a device, through its media player (Robolectric's
 * ShadowMediaPlayer, which prepares, plays, reports info, errors and completion on the clock),
 * instead of Robolectric's default VideoView shadow, which only records calls. Use it with
 * {@code @Config(shadows = PlayingVideoView.class)}; the surface comes from the host (Start).
 */
@Implements(VideoView.class)
public class PlayingVideoView extends ShadowSurfaceView {
}
