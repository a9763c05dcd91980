/*
 * Static helpers used by the screens: conversion between Drawable and Bitmap, a connectivity
 * check, a blocking HTTP GET from which images are decoded, two image effects that draw onto a new
 * ARGB bitmap, and extraction of a YouKu video id with a precompiled pattern. loadImageFromNet
 * waits up to its connect and read timeouts, and Android forbids network calls on the main thread,
 * so it and loadBitmapFromNet must run on a worker thread.
 */
package tv.wan8.weisp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片、网络与地址的工具方法。
 */
public class Tools {

	/**
	 * Captures the letters, digits and '=' that follow "id_"; the first match in the address is
	 * used.
	 */
	private static final Pattern YOUKU_ID = Pattern.compile("id_([A-Za-z0-9=]+)");

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as a color, report -1. They are drawn into a 1x1
		// bitmap, because createBitmap rejects sizes below 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, otherwise the drawable paints into its earlier or empty
		// bounds.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both mean unavailable; the network must also be
		// connected, not just present.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The body of a GET, or null on any failure or a status other than 200.
	 */
	public static byte[] loadImageFromNet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200, such as 404 or 304, gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static Bitmap loadBitmapFromNet(String url) {
		byte[] data = loadImageFromNet(url);
		// decodeByteArray also returns null for data that is not an image, so null covers both a
		// failed download and a bad image.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		// The output has the input's size; ARGB_8888 keeps an alpha channel for the transparent
		// corners.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap only where
		// the mask is opaque, leaving the corners transparent, so this order is required.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The image with, reflectionGap pixels below it, its lower part (percentage of its height)
	 * mirrored and fading out.
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap, int reflectionGap, float percentage) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// For example, h 200 and percentage 0.5 mirror the lower 100 rows. A result of 0 or less
		// returns the input bitmap unchanged.
		int rh = (int) (h * percentage);
		if (rh <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Scaling y by -1 turns the cropped strip upside down.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, h - rh, w, rh, matrix, false);
		// The height stacks image, gap and reflection: 200 + 4 + 100 = 304 with a 4-pixel gap in
		// the example.
		Bitmap output = Bitmap.createBitmap(w, h + reflectionGap + rh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(reflection, 0, h + reflectionGap, null);
		Paint paint = new Paint();
		// The gradient runs from partly opaque white at the top of the reflection to fully
		// transparent at its bottom. Under DST_IN only its alpha scales what is already drawn, so
		// the reflection fades out.
		paint.setShader(new LinearGradient(0, h + reflectionGap, 0, output.getHeight(), 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Only the reflection area is painted, so the image above keeps its full opacity.
		canvas.drawRect(0, h + reflectionGap, w, output.getHeight(), paint);
		return output;
	}

	/**
	 * The video id of a YouKu page address ("http://v.youku.com/v_show/id_XMTIz.html" gives
	 * "XMTIz"); "" when it has none.
	 */
	public static String getYouku_id(String url) {
		Matcher m = YOUKU_ID.matcher(url);
		// find searches anywhere in the text. A null url throws before any matching.
		return m.find() ? m.group(1) : "";
	}
}
