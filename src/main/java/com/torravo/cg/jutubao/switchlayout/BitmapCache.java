/*
 * Process-wide cache that maps drawable resource ids to decoded bitmaps through soft references,
 * so a bitmap is decoded once and decoded again only after the collector clears it; getInstance
 * creates the shared instance lazily under a lock.
 */
package com.torravo.cg.jutubao.switchlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片资源位图缓存（单例）：同一资源只解码一次，内存紧张时可被回收
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<>();

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * 取资源resId的位图，缓存里没有（或已被回收）时解码并放入缓存
     */
    public Bitmap getBitmap(int resId, Context context) {
        SoftReference<Bitmap> ref = cache.get(resId);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A failed decode is not cached, so the next call for that id tries again.
            if (bitmap != null) {
                cache.put(resId, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * 清空缓存；位图仍可能显示在界面上，所以只丢掉引用，不回收
     */
    public void clearCache() {
        cache.clear();
    }
}
