/*
 * Renders a list of TudiInfo land listings. Each row shows the first photo, a first-time marker,
 * title, term, area, one chosen price with its unit, and, when a location is known, the
 * straight-line distance to the listing. getView only inflates or recycles the row and caches its
 * views in ViewHolder; setData does all field binding. The BDLocation given through setLocation is
 * shared by every row, so setting it refreshes the whole list, and setting null hides every
 * distance.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.bean.TudiInfo;
import com.torravo.cg.jutubao.util.StringFormatUtil;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FindListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageOptions options;
    private ArrayList<TudiInfo> list = new ArrayList<>();
    /**
     * Current user position, used only for distances. A null value hides the distance text on
     * every row.
     */
    private BDLocation location;

    public FindListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_loading)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    /**
     * Uses the given list itself as the backing store, so add, addAll and clear also change the
     * caller's list.
     */
    public FindListAdapter(Context context, ArrayList<TudiInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void add(TudiInfo d) {
        list.add(d);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<TudiInfo> c) {
        list.addAll(c);
        notifyDataSetChanged();
    }

    /**
     * Empties the data without notifying observers. The list redraws on the next addAll or other
     * notify call.
     */
    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TudiInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fragment_find_list, parent, false);
            viewHolder.mPic = (ImageView) convertView.findViewById(R.id.item_fragment_find_list_pic);
            viewHolder.mSclz = (ImageView) convertView.findViewById(R.id.item_fragment_find_list_sclz);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_title);
            viewHolder.mArea = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_area);
            viewHolder.mYear = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_year);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_price);
            viewHolder.mDistance = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_distance);
            viewHolder.mJgdw = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_jgdw);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(viewHolder, position);

        return convertView;
    }

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
        notifyDataSetChanged();
    }

    private void setData(ViewHolder viewHolder, int position) {
        TudiInfo data = list.get(position);

        // The photos field is one string holding several URLs. getPhotoUrl turns it into an array
        // and only the first entry is shown. An empty or null string is passed to the loader
        // unchanged instead of being split.
        if (!TextUtils.isEmpty(data.getPhotos())) {
            String[] photos = StringFormatUtil.getPhotoUrl(data.getPhotos());
            x.image().bind(viewHolder.mPic, photos[0], options);
        } else {
            x.image().bind(viewHolder.mPic, data.getPhotos(), options);
        }

        // The marker shows only when lzcs is exactly 首次. Visibility is set in both branches
        // because the row may be recycled.
        if ("首次".equals(data.getLzcs())) {
            viewHolder.mSclz.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSclz.setVisibility(View.GONE);
        }
        viewHolder.mTitle.setText(data.getTitle());
        viewHolder.mYear.setText(data.getLznx() + "年");
        viewHolder.mArea.setText(data.getMj() + data.getMjdw());
        String jg;
        String jgdw;
        // Price fallback: czjg if it is non-empty and not the exact text "0.00", otherwise csjg by
        // the same test, otherwise zrfy. Each price is paired with the unit field from the same
        // source. Example: czjg "0.00" and csjg "800" show 800 with csjgdw.
        if (!"0.00".equals(data.getCzjg()) && !TextUtils.isEmpty(data.getCzjg())) {
            jg = data.getCzjg();
            jgdw = data.getCzjgdw();
        } else if (!"0.00".equals(data.getCsjg()) && !TextUtils.isEmpty(data.getCsjg())) {
            jg = data.getCsjg();
            jgdw = data.getCsjgdw();
        } else {
            jg = data.getZrfy();
            jgdw = data.getZrfydw();
        }
        viewHolder.mPrice.setText(jg);
        viewHolder.mJgdw.setText(jgdw);

        if (location != null) {
            LatLng latLng1 = new LatLng(location.getLatitude(), location.getLongitude());
            // Both coordinates must be present and numeric, since parseDouble throws on any other
            // text.
            if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                LatLng latLng2 = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
                // The result is divided by 1000 and labelled KM, so it is treated as metres. For
                // example, 2345 becomes 2.345 before getFormatArea.
                double distance = DistanceUtil.getDistance(latLng1, latLng2);
                distance = distance / 1000;
                distance = StringFormatUtil.getFormatArea(distance);
                viewHolder.mDistance.setText(distance + "KM");
                viewHolder.mDistance.setVisibility(View.VISIBLE);
            } else {
                // Hidden in each missing case so a recycled row cannot keep another listing's
                // distance.
                viewHolder.mDistance.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mDistance.setVisibility(View.GONE);
        }

    }

    class ViewHolder {
        ImageView mPic;
        ImageView mSclz;
        TextView mTitle;
        TextView mArea;
        TextView mYear;
        TextView mPrice;
        TextView mDistance;
        TextView mJgdw;
    }
}
