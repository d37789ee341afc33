/*
 * Shows one network image per page. createView sets up the xUtils load options and an image view
 * stretched with FIT_XY. UpdateUI then loads the image named by the data string into that view,
 * showing a loading picture meanwhile and a default picture on failure. Both fields are set only
 * in createView, so UpdateUI relies on createView having run first on the same instance.
 */
package com.torravo.cg.jutubao.custom.convenientbanner.imageholderview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.custom.convenientbanner.holder.Holder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NetWorkImageHolderView implements Holder<String> {
    ImageOptions imageOptions;
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        imageOptions = new ImageOptions.Builder()
                .setCrop(false).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_loading)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        x.image().bind(mImageView, data,imageOptions);
    }
}
