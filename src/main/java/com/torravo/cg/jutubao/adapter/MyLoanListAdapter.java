/*
 * Shows the user's loan applications as rows with photo, title, amount, application date and a
 * status icon. Items are appended by addAll and bound directly in getView through a cached
 * ViewHolder. Unlike the other list adapters here, the image options request no fixed size. The
 * photo field is handed to the loader as a single URL rather than split.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.bean.MyLoanListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyLoanListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MyLoanListEntity.DataEntity> datas = new ArrayList<>();
    private ImageOptions options;

    public MyLoanListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        options = new ImageOptions.Builder()
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_loading)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    public void addAll(List<MyLoanListEntity.DataEntity> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties without notifying observers; the next addAll refreshes the list.
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public MyLoanListEntity.DataEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wodedaikuan_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mPic = (ImageView) convertView.findViewById(R.id.item_wodedaikuan_list_image);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_wodedaikuan_tv_title);
            viewHolder.mNum = (TextView) convertView.findViewById(R.id.item_wodedaikuan_tv_dkje_num);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.item_wodedaikuan_tv_sqsj_date);
            viewHolder.mStatus = (ImageView) convertView.findViewById(R.id.item_wodedaikuan_list_iv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyLoanListEntity.DataEntity data = datas.get(position);

        // The whole photos field is used as one URL, with no splitting.
        x.image().bind(viewHolder.mPic, data.getPhotos(), options);
        viewHolder.mTitle.setText(data.getTitle());
        viewHolder.mNum.setText(data.getPrice());
        viewHolder.mDate.setText(data.getDate());
        // Status mapping: "-1" shows icon_wtg, "1" shows icon_ysh, and any other value, including
        // null or empty, falls to icon_dsh. equals is called on the literal, so a null status
        // cannot throw.
        if ("-1".equals(data.getStatus())) {
            viewHolder.mStatus.setImageResource(R.drawable.icon_wtg);
        } else if ("1".equals(data.getStatus())) {
            viewHolder.mStatus.setImageResource(R.drawable.icon_ysh);
        } else {
            viewHolder.mStatus.setImageResource(R.drawable.icon_dsh);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mPic;
        TextView mTitle;
        TextView mNum;
        TextView mDate;
        ImageView mStatus;
    }
}
