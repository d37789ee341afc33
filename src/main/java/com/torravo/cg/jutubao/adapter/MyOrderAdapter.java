/*
 * Lists the user's orders for land listings. Each row shows the same fields as the find list
 * (first photo, first-time marker, title, term, area and a chosen price with unit), plus the
 * order's application date instead of a distance. getView inflates or recycles the row with a
 * ViewHolder, and setData binds every field from MyOrderEntity.DataEntity. Entries are appended by
 * addAll and removed by clear, which does not refresh the list on its own.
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

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.bean.MyOrderEntity;
import com.torravo.cg.jutubao.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<MyOrderEntity.DataEntity> entities = new ArrayList<>();
    private ImageOptions options;

    public MyOrderAdapter(Context context) {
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
     * Appends, so paging keeps earlier orders; clear first before a full reload.
     */
    public void addAll(List<MyOrderEntity.DataEntity> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clear() {
        entities.clear();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public MyOrderEntity.DataEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myorder_list, parent, false);
            holder.mPic = (ImageView) convertView.findViewById(R.id.item_myorder_list_pic);
            holder.mSclz = (ImageView) convertView.findViewById(R.id.item_myorder_list_sclz);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_title);
            holder.mArea = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_area);
            holder.mYear = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_year);
            holder.mPrice = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_price);
            holder.mJgdw = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_jgdw);
            holder.mOrderTime = (TextView) convertView.findViewById(R.id.item_myorder_list_tv_ordertime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setData(holder, position);

        return convertView;
    }

    private void setData(ViewHolder viewHolder, int position) {
        MyOrderEntity.DataEntity data = entities.get(position);

        // Only the first URL from getPhotoUrl is shown. Empty or null photos go to the loader as
        // they are.
        if (!TextUtils.isEmpty(data.getPhotos())) {
            String[] photos = StringFormatUtil.getPhotoUrl(data.getPhotos());
            x.image().bind(viewHolder.mPic, photos[0], options);
        } else {
            x.image().bind(viewHolder.mPic, data.getPhotos(), options);
        }

        // Visibility is set in both branches because recycled rows keep their last setting.
        if ("首次".equals(data.getLzcs())) {
            viewHolder.mSclz.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSclz.setVisibility(View.GONE);
        }
        viewHolder.mTitle.setText(data.getTitle());
        // The 年 suffix is appended in code. The area text is mj followed directly by its unit,
        // with no space.
        viewHolder.mYear.setText(data.getLznx() + "年");
        viewHolder.mArea.setText(data.getMj() + data.getMjdw());
        String jg;
        String jgdw;
        // Same price fallback as the find list: czjg unless it is empty or exactly "0.00", then
        // csjg by the same test, then zrfy, each with its own unit. Example: czjg "" and csjg
        // "0.00" fall through to zrfy and zrfydw.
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
        // The application date is shown as received, with no formatting.
        viewHolder.mOrderTime.setText(data.getApplydate());

    }

    class ViewHolder {
        ImageView mPic;
        ImageView mSclz;
        TextView mTitle;
        TextView mArea;
        TextView mYear;
        TextView mPrice;
        TextView mJgdw;
        TextView mOrderTime;
    }
}
