/*
 * Draws its image itself instead of calling ImageView.onDraw, so scaleType and the image matrix
 * have no effect. onDraw turns the drawable into a bitmap once per drawable object, builds a
 * BitmapShader scaled for centerCrop, and fills a circle with it. Padding is taken off before
 * sizing, and the circle sits in the middle of the padded area.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片按中心裁剪（centerCrop）后画在以控件中心为圆心、短边为直径的圆里。
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    // 当前图片对应的位图，图片换了才重新生成
    private Drawable mShaderDrawable;
    /**
     * mShaderDrawable is compared by identity, so a new drawable object rebuilds this bitmap, but
     * a change in view size alone does not.
     */
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until layout gives a positive inner size.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        if (drawable != mShaderDrawable) {
            mShaderDrawable = drawable;
            mBitmap = toBitmap(drawable, width, height);
        }
        // A BitmapDrawable that holds no bitmap leads to null here.
        if (mBitmap == null) {
            return;
        }

        // centerCrop：按较大的缩放比铺满，再居中
        float scale = Math.max((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        // Example: with an inner area of 100x100 and a 200x100 bitmap, scale = max(0.5, 1) = 1, dx
        // = (100 - 200) / 2 = -50 and dy = 0, so the middle 100 px of the width is shown.
        float dx = getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);

        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mPaint);
    }

    /**
     * BitmapDrawable直接取位图，其他图片（颜色、矢量等）按控件大小画成位图
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1 here, so they
        // fall back to the view's inner size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
