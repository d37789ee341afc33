/*
 * Feeds a grid of image paths, loading each into a cell through the xUtils image loader with fixed
 * 120dp options and a placeholder image. Callers add paths with add or addAll, and both redraw the
 * grid. A tap on a cell's delete view is only reported through OnDeleteImageListener with that
 * cell's position. The actual removal is left to whoever handles the callback, normally through
 * remove.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torravo.cg.jutubao.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网格配置适配器
 */
public class NoScrollGridAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //存储的图片
    private ArrayList<String> images = new ArrayList<>();
    private LayoutInflater inflater;
    //ImageOptions
    private ImageOptions options;
    //接口
    private OnDeleteImageListener listener;

    public NoScrollGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both constructors build the same options. Images are decoded at 120dp square, converted
        // to pixels for the screen density. They are stretched with FIT_XY and not cropped, and
        // pic_default is shown while loading and on failure.
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_default)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    public NoScrollGridAdapter(Context context, ArrayList<String> mrlist) {
        this.context = context;
        // Keeps the caller's list object itself rather than a copy, so add, remove and clear also
        // change the caller's list.
        images = mrlist;
        inflater = LayoutInflater.from(context);
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_default)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    /**
     * 添加图片
     */
    public void add(String img) {
        images.add(img);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<String> object) {
        images.addAll(object);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the grid, so old cells stay on screen until a later add, addAll or remove
     * triggers a redraw.
     */
    public void clear() {
        images.clear();
    }

    /**
     * position is a list index; a value outside 0 to size-1 makes ArrayList.remove throw
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // At most 8 cells are shown: the list size while it is below 9, otherwise 8. For example,
        // 5 paths give 5 cells and 12 paths give 8. Paths past index 7 stay in the list but get no
        // cell.
        return (images.size() < 9 ? images.size() : 8);
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new cell is inflated and searched for its child views; a recycled cell brings its
        // holder back through the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_noscroll_gridview_images, parent, false);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_gridview_images_iv_pic);
            viewHolder.delete = convertView.findViewById(R.id.item_gridview_images_btn_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String imgPath = getItem(position);
        // Binding on every call replaces whatever image a recycled cell showed before.
        x.image().bind(viewHolder.pic, imgPath, options);

        // The handler is replaced on each bind so a recycled cell reports its current position,
        // not the one it was built for.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.delete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 返回适配器中的数据
     */
    public ArrayList<String> getImages() {
        // Returns the live backing list, not a copy; changes made through it do not notify the
        // grid.
        return images;
    }

    class ViewHolder {
        ImageView pic;
        View delete;
    }

    public interface OnDeleteImageListener {
        /**
         * 删除指定的position对应的图片
         *
         * @param index 当前position
         */
        void delete(int index);
    }

    /**
     * Replaces any earlier listener; passing null stops delete taps from being reported.
     */
    public void setOnDeleteImageListener(OnDeleteImageListener listener) {
        this.listener = listener;
    }
}
