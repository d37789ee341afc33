/*
 * Lists entries as rows whose title is built from the name, mj, mjdw and catname fields, with a
 * publish time and a two-way status icon. The type string passed at construction picks the title
 * wording for every row, so one adapter instance serves one kind of list. Data is appended with
 * addAll, which redraws, and emptied by clear, which does not.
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
import com.torravo.cg.jutubao.bean.WodeYezhuWeituoEntity;

import java.util.ArrayList;
import java.util.List;

public class WodeYezhuweituoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WodeYezhuWeituoEntity.DataEntity> entities = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime. It is compared in getView, so a null value throws
     * NullPointerException on the first row bound.
     */
    private String type;

    public WodeYezhuweituoAdapter(Context context, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Appends after the current rows and redraws; a null list throws NullPointerException.
     */
    public void addAll(List<WodeYezhuWeituoEntity.DataEntity> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clear() {
        // Leaves the screen untouched; the rows disappear only when a later addAll notifies the
        // list.
        entities.clear();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public WodeYezhuWeituoEntity.DataEntity getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The view is inflated before its holder is filled; a recycled view brings its holder back
        // through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_wodeyezhuweituo_listview, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(R.id.item_wodeyezhuweituo_tv_title);
            viewHolder.mTime = (TextView) view.findViewById(R.id.item_wodeyezhuweituo_tv_time);
            viewHolder.mStatus = (ImageView) view.findViewById(R.id.item_wodeyezhuweituo_iv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WodeYezhuWeituoEntity.DataEntity data = entities.get(i);
        // 标题
        if (type.equals("weituo_type_quanzheng")) {
            // Fields are joined with no separators. For example, name A, mj 100, mjdw m² and
            // catname B give A的100m²B followed by the suffix, and a null field shows as the text
            // null.
            viewHolder.mTitle.setText(data.getName() + "的" + data.getMj() + data.getMjdw() + data.getCatname() + "的权证委托");
        } else {
            viewHolder.mTitle.setText(data.getName() + "的" + data.getMj() + data.getMjdw() + data.getCatname() + "委托");
        }
        // 时间
        viewHolder.mTime.setText("发布时间: " + data.getDate());
        // 审核状态
        if ("1".equals(data.getStatus())) {
            // Only status "1" gets icon_ysh; every other value, null included, shows icon_dsh.
            viewHolder.mStatus.setImageResource(R.drawable.icon_ysh);
        } else {
            viewHolder.mStatus.setImageResource(R.drawable.icon_dsh);
        }
        return view;
    }

    class ViewHolder {
        TextView mTitle, mTime;
        ImageView mStatus;
    }
}
