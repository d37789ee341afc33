/*
 * Backs a grid of image paths with a checkbox in each cell. Each path is loaded through the xUtils
 * image loader at 120dp square, and the adapter tracks which positions are checked. The state map
 * is the shared selection record: getView reads it to set each checkbox, the checkbox listener
 * adds or removes keys, and remove(int) renumbers the keys so they stay aligned with allImage.
 * Each change is also reported to an optional OnImageCheckedListener, which receives the live map
 * rather than a copy.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.torravo.cg.jutubao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AlbumGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> allImage = new ArrayList<>();
    private int canCheckNum = 0;// 能够选中的最大数量

    /**
     * Selection keyed by position in allImage. Only checked positions are present, so getView
     * tests for a missing key rather than reading the value.
     */
    private HashMap<Integer, Boolean> state;
    private OnImageCheckedListener onImageCheckedListener;
    private ImageOptions options;

    public AlbumGridAdapter(Context context, int canCheckNum) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.canCheckNum = canCheckNum;
        this.state = new HashMap<>();
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_default)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    /**
     * Starts with an empty map only so the field is never null. setState then swaps in the
     * caller's map, which the adapter reads and mutates directly from then on.
     */
    public AlbumGridAdapter(Context context, int canCheckNum, HashMap<Integer, Boolean> state) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.canCheckNum = canCheckNum;
        this.state = new HashMap<>();
        setState(state);
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_default)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    private void initDate() {
        for (int i = 0; i < allImage.size(); i++) {
            state.put(i, false);
        }
    }

    public void add(String cursor) {
        allImage.add(cursor);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<String> cursor) {
        allImage.addAll(cursor);
        notifyDataSetChanged();
    }

    /**
     * Removes one image and renumbers the checked positions after it so they still point at the
     * same images, dropping the removed position's entry. Example: with {1, 2, 4} checked,
     * remove(2) leaves {1, 3}.
     */
    public void remove(int position) {
        allImage.remove(position);
        // Built in a separate map because rewriting keys in place during the key-set iteration
        // would clash with keys not yet visited and break the iterator.
        HashMap<Integer, Boolean> shifted = new HashMap<>();
        for (Integer key : state.keySet()) {
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, state.get(key));
            }
        }
        // Cleared and refilled instead of reassigned, so a map shared through setState or handed
        // to the listener stays the same object.
        state.clear();
        state.putAll(shifted);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allImage.size();
    }

    @Override
    public String getItem(int position) {
        return allImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_album_gridview_images, parent, false);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_album_gridview_images_iv_pic);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_album_gridview_images_cbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String imgPath = getItem(position);

        // Binding on every call lets the loader replace the image left behind in a recycled cell.
        x.image().bind(viewHolder.pic, imgPath, options);

        // A fresh listener captures this call's position. It is attached before setChecked below,
        // so any checked-state change made there already reaches the state map and the callback
        // for the new position.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 如果当前项被选中,则向state集合中增加一条数据
                    state.put(position, isChecked);
                    if (onImageCheckedListener != null) {
                        onImageCheckedListener.checked(position);
                        onImageCheckedListener.setCheckState(state);
                    }
                } else {
                    // 如果当前项未被选中，则在state集合中删除当前项
                    state.remove(position);
                    if (onImageCheckedListener != null) {
                        onImageCheckedListener.uncheck(position);
                        onImageCheckedListener.setCheckState(state);
                    }
                }
            }
        });

        // A cell counts as checked when its position has any entry in state. Even a false value
        // shows as checked, since the test is presence, not the stored value.
        viewHolder.checkBox.setChecked(state.get(position) != null);
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        CheckBox checkBox;
    }

    public void setOnImageCheckedListener(
            OnImageCheckedListener l) {
        onImageCheckedListener = l;
    }

    /**
     * Callback for selection changes: checked or uncheck is called first with the position, then
     * setCheckState with the whole map.
     */
    public interface OnImageCheckedListener {
        void checked(int position);

        void setCheckState(HashMap<Integer, Boolean> state);

        void uncheck(int position);
    }

    public HashMap<Integer, Boolean> getState() {
        return state;
    }

    /**
     * Keeps the caller's map by reference and invalidates the data set so every visible cell is
     * rebuilt from it.
     */
    public void setState(HashMap<Integer, Boolean> state) {
        this.state = state;
        notifyDataSetInvalidated();
    }
}
