/*
 * Loads an image through Universal Image Loader without binding it to any view, so the decoded
 * bitmap can be read afterwards. show passes this object to the loader as its display target. The
 * loader then calls setImageBitmap, which keeps only a weak reference. getImageBitmap returns null
 * before loading has finished or after the bitmap has been garbage-collected.
 * DefaultImageLoadingListener reduces the loader's four callbacks to one finish(boolean) hook.
 */
package com.sellato.printlib;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class PrintImageNonViewAware extends NonViewAware {
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Null until the loader delivers a bitmap; weak, so callers must hold their own reference if
     * they need the bitmap to stay alive.
     */
    WeakReference<Bitmap> mBitmap;

    public PrintImageNonViewAware(String imageUri, ImageSize imageSize, ViewScaleType viewScaleType) {
        super(imageUri, imageSize, viewScaleType);
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for cached bitmaps.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {

        mBitmap = new WeakReference<>(bitmap);
        return true;
    }

    public Bitmap getImageBitmap() {
        if (mBitmap == null) {
            return null;
        }

        return mBitmap.get();
    }

    public void show( ImageLoadingListener listener) {
        // imageUri is the field inherited from NonViewAware; ImageLoader must already be
        // initialised with a configuration, or displayImage throws.
        mImageLoader.displayImage(imageUri, this, mDisplayImageOptions, listener);
    }

    public static class DefaultImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            finish(false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            finish(true);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            finish(false);
        }

        /**
         * Override to react to the outcome: true only on completion, false on failure or
         * cancellation.
         */
        public void finish(boolean result) {
        }
    }


}
