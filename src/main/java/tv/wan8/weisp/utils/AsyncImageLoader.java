/*
 * Loads bitmaps off the UI thread on a pool of three threads and caches them under integer keys.
 * loadDrawable returns a cached bitmap that is still reachable; otherwise it returns null. In that
 * case a worker either reuses a bitmap already cached for the same URL or downloads it, optionally
 * crops, rounds and reflects it, stores it through cacheImage, and posts it to the callback
 * through a Handler. Entries are soft references registered on a queue, so cleanCache can drop
 * keys whose bitmaps the collector has cleared. recyclePicture releases one entry; clearCache
 * releases all of them and stops the pool.
 */
package tv.wan8.weisp.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.wan8.weisp.tools.Tools;

public class AsyncImageLoader {
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	boolean haveReflection = false;
	int reflectionGap = 4;
	float percentage = 1;
	float roundPx = 5;
	int itemWidth = 140;
	int itemHeight = 110;
	String tag = "AsyncImageLoader";

	/**
	 * Maps a URL to the key whose entry holds that URL's bitmap, so a second key showing the same
	 * URL can reuse the bitmap instead of downloading it again.
	 */
	private HashMap<String, Integer> loadedCache = new HashMap<String, Integer>();

	private HashMap<Integer, ImageRef> imageCache = new HashMap<Integer, ImageRef>();

	private ReferenceQueue<ImageRef> q = new ReferenceQueue<ImageRef>();

	public interface ImageCallback {
		public void imageLoaded(int key, Bitmap bm, String url);
	}

	public void setItemWH(int w, int h) {
		this.itemWidth = w;
		this.itemHeight = h;
	}

	public void sethaveReflection(boolean flg) {
		this.haveReflection = flg;
	}

	public void setReflectionGap(int ref) {
		this.reflectionGap = ref;
	}

	public void setPercentage(float age) {
		this.percentage = age;
	}

	public void setRoundPx(float px) {
		this.roundPx = px;
	}

	/**
	 * Recycles the bitmap, so any view still drawing it must stop, then drops both map entries. If
	 * the key has no entry, url stays null and only a null-keyed mapping would be removed.
	 */
	public synchronized void recyclePicture(int key) {

		ImageRef sr = imageCache.get(key);
		String url = null;

		if (sr != null) {
			Bitmap b = (Bitmap) sr.get();

			if (b != null) {
				b.recycle();
			}
			url = sr.url;
			sr = null;
		}
		imageCache.remove(key);

		loadedCache.remove(url);

	}

	/**
	 * Purges collected entries first. The new entry then replaces any entry under the same key and
	 * points the URL at this key. The null checks let a worker that finishes after clearCache skip
	 * caching.
	 */
	private synchronized void cacheImage(Object d, Integer key, String url) {
		cleanCache();
		ImageRef ir = new ImageRef(key, url, d, q);
		if (imageCache != null) {
			imageCache.put(key, ir);
		}
		if (loadedCache != null) {
			loadedCache.put(url, key);
		}
	}

	/**
	 * Each ImageRef on the queue had its bitmap cleared by the collector, so its key and URL
	 * mappings are removed here.
	 */
	private synchronized void cleanCache() {

		ImageRef ref = null;

		while (true) {
			ref = (ImageRef) q.poll();
			if (ref == null) {
				break;
			}

			Log.e("-",
					"*************************--ref.url "
							+ ref.key);
			if (imageCache != null) {
				imageCache.remove(ref.key);
			}
			if (loadedCache != null && loadedCache.containsKey(ref.url)) {
				loadedCache.remove(ref.url);
			}

			ref = null;
		}
	}

	/**
	 * Afterwards both maps are null and the pool is shut down. A later loadDrawable skips the
	 * cache, its execute call is rejected and caught, and it returns null.
	 */
	public synchronized void clearCache() {
		cleanCache();
		Log.e(tag, "************ in clearCache ");
		try {
			executorService.shutdownNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageCache.clear();
		loadedCache.clear();
		imageCache = null;
		loadedCache = null;

		System.gc();
		System.runFinalization();
		Log.e(tag, "----------------------- in clearCache end");
	}

	/**
	 * The Handler binds to the calling thread's Looper, so call this from a thread that has one,
	 * such as the main thread. The callback may receive a null bitmap if the download failed.
	 */
	public Bitmap loadDrawable(final int key, final String imageUrl,
			final ImageCallback imageCallback) {
		synchronized (this) {
		if (imageCache != null && imageCache.containsKey(key)) {
			SoftReference<Bitmap> softReference = imageCache.get(key);
			
			Bitmap bitmap = null;
			if (softReference == null){
				Log.e("in AsycImageLoader", "222>>>>> URL="+imageUrl +" softReference="+bitmap);
				return bitmap;
			}
			
			bitmap = softReference.get();

			if (bitmap != null) {
				return bitmap;
			}
		}
		}
		final Handler handler;
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallback != null) {
					imageCallback.imageLoaded(key, (Bitmap) message.obj, imageUrl);
				}
			}
		};
		
		try {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// flg stays true unless a live bitmap for the same URL is cached under any
					// key.
					boolean flg = true;
					Bitmap ref = null;
					synchronized (AsyncImageLoader.this) {
					if (loadedCache != null && loadedCache.containsKey(imageUrl)) {
						int loadKey = loadedCache.get(imageUrl);

						ImageRef ir = imageCache.get(loadKey);
						if (ir != null) {
							ref = (Bitmap) ir.get();

							if (ref != null) {
								flg = false;
							}
						}
					}
					}

					if (flg) {
						ref = Tools.loadBitmapFromNet(imageUrl);

						if (haveReflection && ref != null) {

							int w = ref.getWidth();
							int h = ref.getHeight();

							// Center-crops images wider than the item's aspect ratio. For example,
							// a 140x110 item and a 300x110 bitmap give a width of 140 and an x of
							// (300-140)/2 = 80, using integer arithmetic.
							if (itemWidth * h / itemHeight < w) {

								int x = (w - itemWidth * h / itemHeight) / 2;
								ref = Bitmap.createBitmap(ref, x, 0, itemWidth
										* h / itemHeight, h);
							}
							ref = Tools.getRoundedCornerBitmap(ref, roundPx);
							ref = Tools.createReflectionImageWithOrigin(ref, reflectionGap,
									percentage);

						}

					}
					// A null bitmap is cached too. Its entry returns null from get, so the next
					// loadDrawable for that key downloads again.
					AsyncImageLoader.this.cacheImage(ref, key, imageUrl);

					Message message = handler.obtainMessage(0, ref);
					handler.sendMessage(message);
				}
			});
		} catch (Exception e) {
			executorService.shutdown();
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * A soft reference that carries its key and URL, so that when the collector enqueues it,
	 * cleanCache knows which map entries to remove.
	 */
	private class ImageRef extends SoftReference {

		Integer key = -1;
		String url = null;

		public ImageRef(Integer key, String url, Object d,
				ReferenceQueue<ImageRef> q) {
			super(d, q);
			this.key = key;
			this.url = url;
		}

	}
}
