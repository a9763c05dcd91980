package com.nostra13.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.wan8.weisp.tools.Tools;

/**
 * cache the image with reflection and rounde corner
 */
public class ReflectionDiskCache extends BaseDiskCache {

    /**
     * A radius of 0 skips corner rounding and applies only the reflection.
     */
    private final int DEFAULT_RADIUS = 0; // default corner radius
    private final float DEFAULT_PERCENTAGE = 0.2f; 		// default reflections percentage
    private int mRadius = DEFAULT_RADIUS;
    private float mPercentage = DEFAULT_PERCENTAGE;
    /**
     * temp file is the suffix of the cahce file name.
     */
    private static final String TEMP_IMAGE_POSTFIX = ".tmp";
    
    /**
     * default reflection cache.
     * @param cacheDir cahce dir
     */
    public ReflectionDiskCache(File cacheDir) {
        super(cacheDir);
    }
    
    /**
     * contructor of this cache.
     * @param cacheDir
     * @param radius radius of the corner rect
     */
    public ReflectionDiskCache(File cacheDir, int radius) {
        super(cacheDir);
        mRadius = radius;
    }
    
    /**
     * contructor of this cache.
     * @param cacheDir
     * @param radius radius of the corner rect
     * @param percentage image reflection percentage of the wohle image.
     */
    public ReflectionDiskCache(File cacheDir, int radius, float percentage) {
        super(cacheDir);
        mRadius = radius;
        mPercentage = percentage;
    }

    /**
     * constructor.
     * @param cacheDir cahce dir.
     * @param reserveCacheDir reserve dir
     */
    public ReflectionDiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    /**
     * constructor.
     * @param cacheDir cache dir.
     * @param reserveCacheDir reserver dir.
     * @param fileNameGenerator filenamegenerator
     */
    public ReflectionDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

    /** @see BaseDiskCache#save(String, InputStream, IoUtils.CopyListener) */
    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = getFile(imageUri);
        // Data is written to a .tmp sibling and renamed on success, so a partial file never sits
        // under the final name.
        File tmpFile = new File(imageFile.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
        boolean loaded = false;
        // The whole image is converted in memory before any file I/O. The source stream is closed
        // right after the conversion.
        InputStream des = convertBitmap(imageStream);
        IoUtils.closeSilently(imageStream);
        if (des == null) {
            return false;
        }
       
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                loaded = IoUtils.copyStream(des, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            IoUtils.closeSilently(des);
            // A failed rename counts as failure, so the temp file is deleted.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }
   
    /**
     * convert the origin image to bitmap InputStream
     * @param ins origin image stream
     * @return PNG stream of the converted image, or null if decoding or compressing fails
     */
    public InputStream convertBitmap (InputStream ins) {
    	// The input must decode to a bitmap. decodeStream returns null otherwise, and null is
    	// returned.
    	Bitmap map = BitmapFactory.decodeStream(ins);
    	if (map == null) {
    		return null;
    	}
    	Log.e("88888","jorin **** the map height is: "+map.getHeight());
    	Bitmap des = null;
    	// reflection part.
    	if (mRadius==0) {
    		des = Tools.createReflectionImageWithOrigin(map, 0, mPercentage);
    	}else {
    		// Corners are rounded before the reflection is added, so the reflection mirrors the
    		// rounded shape.
    		Bitmap middle = Tools.getRoundedCornerBitmap(map, mRadius);
        	des = Tools.createReflectionImageWithOrigin(middle, 0, mPercentage);
        	Log.e("88888","jorin **** the des height is: "+des.getHeight());
    	}
    	
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	// PNG keeps the transparency of the rounded corners. Being lossless, it ignores the
    	// quality value.
    	boolean result = des.compress(Bitmap.CompressFormat.PNG, 100, out);
    	InputStream convertIns = new ByteArrayInputStream(out.toByteArray());
    	// When compression fails, null is returned instead of the converted bytes.
    	if (!result) {
    		convertIns = null;
    	}
    	return convertIns;    	
    }
    
    /** @see BaseDiskCache#save(String, android.graphics.Bitmap) */
    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        File imageFile = getFile(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
        // The stream is opened before the try. If opening throws, nothing is cleaned up and the
        // bitmap is not recycled.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        boolean savedSuccessfully = false;
        try {
            // No reflection or rounding is applied here. The configured compressFormat and
            // compressQuality are used.
            savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled even when saving fails, so callers must not use it afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }

}
