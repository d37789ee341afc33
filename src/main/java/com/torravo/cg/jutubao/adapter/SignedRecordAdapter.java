/*
 * Lists sign-in records, one row per entry, showing its time, its place and an icon chosen by the
 * equipment field. Records are appended with addAll, which redraws. clear empties the list without
 * redrawing, so clearing and then adding redraws once with only the new rows.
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
import com.torravo.cg.jutubao.bean.SignedRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录适配器
 */
public class SignedRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter; addAll copies the given elements in, so later changes to the caller's
     * list object do not reach it.
     */
    private List<SignedRecordEntity.DataEntity> entities = new ArrayList<>();

    public SignedRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(List<SignedRecordEntity.DataEntity> entities) {
        // Appends after the existing rows instead of replacing them; passing null makes
        // ArrayList.addAll throw NullPointerException.
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clear() {
        // No notify here; the old rows stay on screen until the next addAll redraws.
        entities.clear();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public SignedRecordEntity.DataEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated only when there is nothing to recycle; reused rows bring their
        // ViewHolder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_singed_record, parent, false);
            holder.mTime = (TextView) convertView.findViewById(R.id.item_signed_record_tv_time);
            holder.mAddress = (TextView) convertView.findViewById(R.id.item_signed_record_tv_address);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.item_signed_record_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignedRecordEntity.DataEntity data = entities.get(position);
        holder.mTime.setText(data.getSign_time());
        holder.mAddress.setText(data.getSign_place());
        // Only the exact string "0" selects the PC icon. Any other value, such as null, "00" or
        // "1", shows the phone icon, and the icon is set on every bind so recycled rows never keep
        // a stale one.
        if ("0".equals(data.getSign_equipment())) {
            holder.mIcon.setImageResource(R.drawable.icon_signed_record_pc);
        } else {
            holder.mIcon.setImageResource(R.drawable.icon_signed_record_phone);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTime, mAddress;
        ImageView mIcon;
    }
}
