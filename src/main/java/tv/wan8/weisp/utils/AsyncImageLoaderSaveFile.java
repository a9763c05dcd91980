/*
 * Loads images through a disk cache in a folder, with an in-memory soft cache used only for
 * reflected images. The synchronous loadDrawable(folder, url) only makes sure the file exists on
 * disk. The asynchronous overload returns defaultBitmap at once; on a six-thread pool it tries
 * memory, then the saved file, then the network, posts the result through a Handler, and then
 * writes freshly downloaded bytes to disk. Before each write, saveImage trims the folder through
 * recycleOverRefBitmap. getBitmap updates a file's modification time when it reads it, so trimming
 * removes the least recently used files.
 */
package tv.wan8.weisp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.wan8.weisp.tools.Tools;
import tv.wan8.weisp.video.Debug;

public class AsyncImageLoaderSaveFile {
	public static final String TAG = AsyncImageLoaderSaveFile.class
			.getSimpleName();
	private HashMap<Integer, SoftReference<Bitmap>> imageCache;
	private Bitmap defaultBitmap;
	private ReferenceQueue<SoftReference<Bitmap>> q;
	private ExecutorService pool = Executors.newFixedThreadPool(6);
	int reflectionGap = 4;
	float percentage = 1;
	float roundPx = 5;
	int itemWidth = 140;
	int itemHeight = 110;

	/**
	 * imageSaveCount is the file count above which a save triggers deletion. bitmap is what the
	 * asynchronous loadDrawable returns immediately.
	 */
	public AsyncImageLoaderSaveFile(int imageSaveCount, Bitmap bitmap) {
		this.saveMax = imageSaveCount;
		this.defaultBitmap = bitmap;
		imageCache = new HashMap<Integer, SoftReference<Bitmap>>();
		q = new ReferenceQueue<SoftReference<Bitmap>>();
	}

	private int saveMax;

	/**
	 * When the folder holds more than saveMax entries, it runs ten selection passes. Pass i swaps
	 * the oldest remaining file into slot i and deletes it, so the ten least recently modified
	 * files go. For example, saveMax 50 with 55 files leaves 45.
	 */
	public synchronized void recycleOverRefBitmap(String filepath) {

		File saveFile = new File(filepath);
		if (saveFile.exists()) {
			int length = saveFile.listFiles().length;
			Log.e("TAG", "length =" + length);
			if (length > saveMax) {
				File[] listFiles = saveFile.listFiles();

				for (int i = 0; i < 10; i++) {
					long lastM = listFiles[i].lastModified();
					for (int j = i; j + 1 < length; j++) {
						long lastT = listFiles[j + 1].lastModified();

						if (lastT < lastM) {
							lastM = lastT;
							File temp = listFiles[i];
							listFiles[i] = listFiles[j + 1];
							listFiles[j + 1] = temp;
						}
					}
					boolean delFlag = listFiles[i].delete();
					Log.e(TAG, "delFlag =" + delFlag);

				}
			}

		}
	}

	/**
	 * Blocks on the network, so keep it off the main thread. It returns true even when the
	 * download fails, because saveImage ignores null bytes. A freshly created folder skips the
	 * existence check, since it cannot contain the file yet.
	 */
	public boolean loadDrawable(String saveFolder, String imageUrl) {
		String filename = getFileName(imageUrl);
		String saveFilepath = saveFolder;
		File savePath = new File(saveFilepath);
		if (!savePath.exists()) {
			savePath.mkdir();
		} else {

			File file = new File(saveFilepath + File.separator + filename);
			if (file.exists()) {
				return true;
			}
		}
		byte[] bStream = null;
		bStream = Tools.loadImageFromNet(imageUrl);
		try {
			Debug.log("in asyncImageLoader", "---- fileName=" + filename
					+ " url=" + imageUrl);
			this.saveImage(saveFilepath, filename, bStream, 100);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * Only reflected bitmaps are held in memory; plain ones are read from disk on every call. The
	 * Handler binds to the calling thread's Looper.
	 */
	public Bitmap loadDrawable(final int key, final String saveFolder,
			final String imageUrl, final boolean reflection,
			final ImageCallback imageCallback) {
		if (reflection) {
			SoftReference<Bitmap> softReference;
			synchronized (imageCache) {
				softReference = imageCache.get(key);
			}
			if (softReference != null) {
				Bitmap bitmap = softReference.get();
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
			pool.execute(new Runnable() {
				@Override
				public void run() {

					Message message = Message.obtain();
					Bitmap bitmap = null;
					byte[] data = null;


					if (reflection) {
						SoftReference<Bitmap> softReference;
						synchronized (imageCache) {
							softReference = imageCache.get(key);
						}
						if (softReference != null) {
							bitmap = softReference.get();
							message.obj = bitmap;
						}
					}
					// The lookup order is memory, then the saved file, then the network, with each
					// step running only if the previous one produced no bitmap.
					if (bitmap == null) {

						String filename = getFileName(imageUrl);

						File savePath = new File(saveFolder);
						if (!savePath.exists()) {
							savePath.mkdirs();
						} else {

							File file = new File(saveFolder + File.separator
									+ filename);
							if (file.exists()) {
								bitmap = getBitmap(file);
							}
						}
						if (bitmap == null) {
							data = Tools.loadImageFromNet(imageUrl);
							if (data != null) {
								bitmap = BitmapFactory.decodeByteArray(data, 0,
										data.length);
							}
						}

						// bitmapReflection returns null for null input, so a failed load stays
						// null and is not cached.
						if (reflection) {
							bitmap = bitmapReflection(bitmap);
						}
						if (bitmap != null && reflection) {
							SoftReference<Bitmap> soft = new SoftReference<Bitmap>(
									bitmap);
							synchronized (imageCache) {
								imageCache.put(key, soft);
							}
						}

						message.obj = bitmap;

					}

					// The result is posted before the disk write, so the callback does not wait
					// for it. Only raw network bytes are saved; an image read from its file leaves
					// data null and is not rewritten.
					handler.sendMessage(message);
					if (data != null) {
						try {
							saveImage(saveFolder, getFileName(imageUrl), data,
									100);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

				}

			});
		} catch (Exception e) {
			Log.e(TAG, "AsyncImageLoader Pool Exception");
			pool.shutdown();
			e.printStackTrace();
		}
		return defaultBitmap;
	}

	public interface ImageCallback {
		public void imageLoaded(int key, Bitmap bm, String url);
	}

	public void setItemWH(int w, int h) {
		this.itemWidth = w;
		this.itemHeight = h;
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

	private Bitmap bitmapReflection(Bitmap b) {
		Bitmap target = null;

		if (b == null) {
			return null;
		} else {
			int w = b.getWidth();
			int h = b.getHeight();
			// Center-crops images wider than the item's aspect ratio. For example, a 140x110 item
			// and a 300x110 bitmap keep a width of 140 starting at x = 80.
			if (itemWidth * h / itemHeight < w) {

				int x = (w - itemWidth * h / itemHeight) / 2;
				b = Bitmap.createBitmap(b, x, 0, itemWidth * h / itemHeight, h);

			}
		}
		b = Tools.getRoundedCornerBitmap(b, roundPx);
		target = Tools.createReflectionImageWithOrigin(b, reflectionGap,
				percentage);

		return target;
	}

	/**
	 * Returns the text after the last separator; with "/" as the separator, ".../a/b.jpg" gives
	 * "b.jpg". It returns the whole string when there is no separator, and "" for null or empty
	 * input.
	 */
	public static String getFileName(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	public void saveImage(String saveFilepath, String fileName, byte[] bStream,
			int quality) throws IOException {
		if (bStream != null && fileName != null) {

			this.recycleOverRefBitmap(saveFilepath);

			Log.e("TAG", "save file =" + saveFilepath + File.separator
					+ fileName);
			// The data is written under a ".temp" name and then renamed, so the exists() checks in
			// loadDrawable do not see a partly written final file.
			File tempFile = new File(saveFilepath + File.separator + fileName
					+ ".temp");
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(bStream);
			} finally {
				fos.close();
			}
			tempFile.renameTo(new File(saveFilepath + File.separator + fileName));

		}
	}

	public static Bitmap getBitmap(File file) {

		FileInputStream in = null;
		Bitmap bitmap = null;
		try {
			if (file.isDirectory()) {
				return null;

			}
			// Touching the modification time marks the file as recently used, so
			// recycleOverRefBitmap deletes it later than untouched files.
			file.setLastModified(System.currentTimeMillis());
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
		// Null for a directory, a missing file, an undecodable stream or an out-of-memory decode.
		return bitmap;
	}
}
