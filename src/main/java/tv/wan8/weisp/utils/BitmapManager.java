package tv.wan8.weisp.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.wan8.weisp.tools.Tools;

/**
 * Loads images from the network off the main thread into ImageViews. The view shows the
 * placeholder (when one is given) until its image arrives; a view asked for another address
 * meanwhile keeps the later one.
 */
public class BitmapManager {

	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Map<ImageView, String> pending = new HashMap<ImageView, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param useCache take the image from memory when it was loaded before, and keep it there
	 */
	public void loadBitmap(final String url, final ImageView imageView, Bitmap placeholder, final boolean useCache) {
		if (url == null || url.length() == 0) {
			if (placeholder != null) {
				imageView.setImageBitmap(placeholder);
			}
			return;
		}
		if (useCache) {
			Bitmap cached = get(url);
			if (cached != null) {
				pending.remove(imageView);
				imageView.setImageBitmap(cached);
				return;
			}
		}
		if (placeholder != null) {
			imageView.setImageBitmap(placeholder);
		}
		pending.put(imageView, url);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Tools.loadBitmapFromNet(url);
				if (bitmap != null && useCache) {
					synchronized (cache) {
						cache.put(url, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(pending.get(imageView))) {
							pending.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap get(String url) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			return ref == null ? null : ref.get();
		}
	}
}
