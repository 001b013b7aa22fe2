/*
 * Wraps the shared Universal Image Loader instance for all image display in the app. load passes
 * the request straight through, with the loader's default options or the caller's. loadImage and
 * loadHead rebuild their own options on every call: the same placeholder image for loading, empty
 * and failed cases, and a 1000 ms delay before loading starts. The loadFrom helpers only forward
 * to load.
 */
package com.bravovio.shopapp6.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bravovio.shopapp6.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载以及显示的操作都放置在这个类中
 * 便于统一管理,出问题也方便查找和处理
 */

public class ImageManager {

    private static AnimateFirstDisplayListener animateFirstListener;
    /**
     * Rebuilt on every loadImage call, so it holds the latest options; memory caching is on here,
     * while headOptions turns it off.
     */
    private static DisplayImageOptions displayImageOptions = null;
    private static DisplayImageOptions headOptions = null;

    /**
     * 从展示图片的各种来源
     *
     * @param uri
     * @param iv
     */
    public static void load(String uri, ImageView iv) {
        ImageLoader.getInstance().displayImage(uri, iv);
    }

    /**
     * 增加了配置参数
     *
     * @param uri
     * @param iv
     * @param displayImageOptions
     */
    public static void load(String uri, ImageView iv, DisplayImageOptions displayImageOptions) {
        ImageLoader.getInstance().displayImage(uri, iv, displayImageOptions);
    }

    public static void loadImage(String uri, ImageView iv) {
        // The options are rebuilt first because they create a Handler, which needs a thread with a
        // Looper, such as the UI thread.
        initImageDisplayImageOptions();
        ImageLoader.getInstance().displayImage(uri, iv, displayImageOptions, animateFirstListener);
    }

    public static void loadHead(String uri, ImageView iv) {
        initHeadDisplayImageOptions();
        ImageLoader.getInstance().displayImage(uri, iv, headOptions, animateFirstListener);
    }

    private static void initImageDisplayImageOptions() {
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imagemanager_loading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.imagemanager_loading)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.imagemanager_loading)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)  // default 设置图片在加载前是否重置、复位
                .delayBeforeLoading(1000)  // 下载前的延迟时间
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(false) // default 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // default
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer()) // default
                .handler(new Handler())
                .build();
    }

    private static void initHeadDisplayImageOptions() {
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imagemanager_loading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.imagemanager_loading)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.imagemanager_loading)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)  // default 设置图片在加载前是否重置、复位
                .delayBeforeLoading(1000)  // 下载前的延迟时间
                .cacheInMemory(false) // default 设置下载的图片是否缓存在内存中
                .cacheOnDisc(false) // default 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // default
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer()) // default
                .handler(new Handler())
                .build();
    }

    /**
     * Fades a loaded bitmap in over 500 ms the first time its URI is seen; a URI shown before
     * appears without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by all instances and threads; it keeps every
         * new URI, and contains scans the whole list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes the view being loaded into is an ImageView.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 从Assets获取图片示例
     *
     * @param uri assets://image.png
     * @param iv
     */
    public static void loadFromAssets(String uri, ImageView iv) {
        // Same as load; the form of the URI decides where the image comes from.
        load(uri, iv);
    }

    /**
     * 从Drawables获取图片示例
     *
     * @param uri drawable://" + R.drawable.image
     * @param iv
     */
    public static void loadFromDrawables(String uri, ImageView iv) {
        load(uri, iv);
    }

    /**
     * 从ContentProvider获取图片示例
     *
     * @param uri content://media/external/audio/albumart/13
     * @param iv
     */
    public static void loadFromContentProvider(String uri, ImageView iv) {
        load(uri, iv);
    }

    /**
     * * 从sd卡获取图片示例
     *
     * @param uri /mnt/sdcard/image.png
     * @param iv
     */
    public static void loadFromSDcard(String uri, ImageView iv) {
        load(uri, iv);
    }
}
