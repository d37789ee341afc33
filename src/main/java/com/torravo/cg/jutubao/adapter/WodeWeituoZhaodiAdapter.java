/*
 * Lists entries as rows with a title, a type line, a publish time and a review-status icon. The
 * adapter owns its list, which addAll fills and redraws and clear empties without redrawing. Rows
 * are reused through a ViewHolder stored in the view tag. Each bind sets the title, type, time and
 * icon again so nothing stale stays from a recycled row.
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
import com.torravo.cg.jutubao.bean.WodeWeituoZhaodiEntity;

import java.util.ArrayList;
import java.util.List;

public class WodeWeituoZhaodiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WodeWeituoZhaodiEntity.DataEntity> entities = new ArrayList<>();

    public WodeWeituoZhaodiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(List<WodeWeituoZhaodiEntity.DataEntity> entities) {
        // Copies the element references into the adapter's own list after the existing rows; null
        // input throws NullPointerException.
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clear() {
        // No redraw follows, so the shown rows stay until the next addAll.
        entities.clear();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public WodeWeituoZhaodiEntity.DataEntity getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its children are looked up only once; recycled rows fetch the
        // same holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_wodeweituozhaodi_listview, viewGroup, false);
            viewHolder.mTitle = (TextView) view.findViewById(R.id.item_wodeweituozhaodi_tv_title);
            viewHolder.mType = (TextView) view.findViewById(R.id.item_wodeweituozhaodi_tv_type);
            viewHolder.mArea = (TextView) view.findViewById(R.id.item_wodeweituozhaodi_tv_area);
            viewHolder.mTime = (TextView) view.findViewById(R.id.item_wodeweituozhaodi_tv_time);
            viewHolder.mStatus = (ImageView) view.findViewById(R.id.item_wodeweituozhaodi_iv_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WodeWeituoZhaodiEntity.DataEntity data = entities.get(i);
        // 标题
        viewHolder.mTitle.setText(data.getTitle());
        // 类型
        if (!TextUtils.isEmpty(data.getCatname())) {
            // Reached only with a non-empty catname; the literal text "false" is treated like a
            // missing type and gets the no-type label.
            if ("false".equals(data.getCatname())) {
                viewHolder.mType.setText("类型:无");
            } else {
                // Any other non-empty value follows the prefix; for example, catname "A" shows the
                // prefix and then A.
                viewHolder.mType.setText("类型:" + data.getCatname());
            }
        } else {
            // TextUtils.isEmpty is true for both null and "", so either one shows the no-type
            // label.
            viewHolder.mType.setText("类型:无");
        }
        // 时间
        viewHolder.mTime.setText("发布时间: " + data.getDate());
        // 审核状态
        if ("3".equals(data.getStatus())) {
            // Status "3" selects icon_ysh and "2" selects icon_dsh. Anything else, null included,
            // falls through to icon_wtg.
            viewHolder.mStatus.setImageResource(R.drawable.icon_ysh);
        } else {
            if ("2".equals(data.getStatus())) {
                viewHolder.mStatus.setImageResource(R.drawable.icon_dsh);
            } else {
                viewHolder.mStatus.setImageResource(R.drawable.icon_wtg);
            }
        }

        return view;
    }

    class ViewHolder {
        TextView mTitle, mType, mArea, mTime;
        ImageView mStatus;
    }
}
