/*
 * Loads large images with less memory. getBigBitmapinSampleSize reads only the image header from a
 * stream to pick a subsample factor. OpenBigBitmapWithZOOM then decodes a stream with that factor,
 * and zoomBitmap rescales a decoded bitmap to exact dimensions. The size probe reads from the
 * stream, so decoding needs a fresh or reset stream.
 */
package com.bravovio.shopapp6.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;

public class KYBitmapUtils {
	
	/**
	 * 获取图片的缩放比例
	 */
	public static int getBigBitmapinSampleSize(InputStream inputStream)
    {
        BitmapFactory.Options opt=new BitmapFactory.Options();
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled in.
        opt.inJustDecodeBounds=true;
        BitmapFactory.decodeStream(inputStream, null, opt);
        opt.inJustDecodeBounds=false;
        int BitmapWidth = opt.outWidth;
        int bitmaphight = opt.outHeight;
        
        int smp = 1;
        // The larger side decides the factor. For example 3000x1000 gives 3, 1600x800 gives 2, and
        // 1500x1500 gives 1.
        if(BitmapWidth>4000 || bitmaphight>4000 ){
        	smp = 4;
        }else if(BitmapWidth>2000 || bitmaphight>2000 ){
        	smp = 3;
        }else if(BitmapWidth>1500 || bitmaphight>1500 ){
        	smp = 2;
        }else{
        	smp = 1;
        }
        return  smp;
    }
	
	/**
	 *  使用 zoom 方式，避免使用缩放算法
	 * @param smp  具体压缩尺寸
	 */
	public static Bitmap OpenBigBitmapWithZOOM(InputStream inputStream, int smp)
	{
		Bitmap mbitmap=null;
		 
        BitmapFactory.Options opt=new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888.
        opt.inPreferredConfig=Bitmap.Config.RGB_565;
        opt.inPurgeable=true;
        opt.inInputShareable=true;
        
        opt.inSampleSize=smp;
        
        mbitmap = BitmapFactory.decodeStream(inputStream,null,opt);
        System.gc();
		return mbitmap;
	}
	
	/**
	 * Width and height are scaled separately, so the aspect ratio can change. For example, 200x100
	 * scaled to 100x100 uses factors 0.5 and 1.0. The final true turns on filtering for smoother
	 * results.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap,int w,int h){   
        int width = bitmap.getWidth();   
        int height = bitmap.getHeight();   
        Matrix matrix = new Matrix();   
        float scaleWidht = ((float)w / width);   
        float scaleHeight = ((float)h / height);   
        matrix.postScale(scaleWidht, scaleHeight);   
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);   
    }
}
