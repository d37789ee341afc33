/*
 * Supplies rows of plain names for one level of a cascading region picker and highlights one
 * chosen row. Callers append names with addAll, mark the chosen row with setSelectedPosition, and
 * empty the level with clear, which also drops the selection. Each of these refreshes the list
 * immediately. getView reuses row views through a holder and repaints both text and highlight on
 * every bind.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区级联选择的列表适配器。每一级菜单各用一个实例，行的顺序与调用方的 CityList.getData() 相同，
 * 所以点击的 position 可以直接取对应的 CityInfo。被点中的一行高亮显示。
 */
public class CityCascadeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> names = new ArrayList<>();
    /**
     * 当前选中的行，-1 表示没有选中。
     */
    private int selectedPosition = -1;

    public CityCascadeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so a caller refilling a level must clear first or the old
     * names stay above the new ones.
     */
    public void addAll(List<String> names) {
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    /**
     * The callers clear a lower menu right before its new names are requested, while that menu is
     * being shown, so the list is told at once; the old selection belongs to the old names and is
     * dropped.
     */
    public void clear() {
        names.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No range check: a position outside 0 to getCount()-1 simply matches no row, so nothing is
     * highlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a name across clear and refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city_cascade_list_item, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.item_city_cascade_list_item_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mName.setText(getItem(position));
        // 两种状态都要设置，因为行会被复用
        if (position == selectedPosition) {
            // The selected row gets its own text and background colours; the else branch resets a
            // reused row to the normal text colour and a background whose alpha byte is 00, i.e.
            // fully transparent.
            holder.mName.setTextColor(0xFF2DB36B);
            holder.mName.setBackgroundColor(0xFFE8F5EE);
        } else {
            holder.mName.setTextColor(0xFF333333);
            holder.mName.setBackgroundColor(0x00000000);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mName;
    }
}
