/*
 * Supplies banner pages that show images fetched from addresses: createView builds one stretched
 * ImageView and its xUtils load options, then UpdateUI loads each page's address into that view,
 * so createView must run first.
 */
package com.torravo.cg.jutubao.imageholderview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NetWorkImageHolderView implements Holder<String> {
    private ImageView mImageView;
    ImageOptions imageOptions;
    @Override
    public View createView(Context context) {
        // Each holder gets its own options: a loading picture while fetching, a default picture on
        // failure, stretched to fill without cropping.
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                //图片剪切方式，同ImageView的ScaleType
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                //正在加载中的图片
                .setLoadingDrawableId(com.torravo.cg.jutubao.R.drawable.pic_loading)
                //加载失败的图片
                .setFailureDrawableId(com.torravo.cg.jutubao.R.drawable.pic_default)
                .build();
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Binding reuses this holder's single view for whatever address the page now holds.
        x.image().bind(mImageView, data, imageOptions);
    }
}
