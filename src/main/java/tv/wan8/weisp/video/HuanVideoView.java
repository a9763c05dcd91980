package tv.wan8.weisp.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * The players' video surface: a VideoView that remembers the address it plays, hands the
 * buffering and seek listeners on to its media player, and is sized by the players (full screen
 * fills the given size, otherwise the video keeps its aspect ratio inside it). After a playback
 * error it reports the position where the video failed, so that a player can retry from there.
 */
public class HuanVideoView extends VideoView {

	private String playingUrl;
	private boolean fullScreen;
	private int videoWidth;
	private int videoHeight;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnSeekCompleteListener seekListener;
	private MediaPlayer.OnErrorListener errorListener;
	private int errorPosition = -1;

	public HuanVideoView(Context context) {
		this(context, null);
	}

	public HuanVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HuanVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(bufferingListener);
				mp.setOnSeekCompleteListener(seekListener);
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					errorPosition = mp.getCurrentPosition();
				} catch (IllegalStateException e) {
					errorPosition = 0;
				}
				return errorListener != null && errorListener.onError(mp, what, extra);
			}
		});
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	@Override
	public int getCurrentPosition() {
		return errorPosition >= 0 ? errorPosition : super.getCurrentPosition();
	}

	@Override
	public void setVideoPath(String path) {
		playingUrl = path;
		errorPosition = -1;
		super.setVideoPath(path);
	}

	public String getPlayingUrl() {
		return playingUrl;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		seekListener = l;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		requestLayout();
	}

	/** Lays the view out in a width x height area. */
	public void setVideoScale(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
			setLayoutParams(lp);
		}
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fullScreen && videoWidth > 0 && videoHeight > 0) {
			setMeasuredDimension(videoWidth, videoHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
