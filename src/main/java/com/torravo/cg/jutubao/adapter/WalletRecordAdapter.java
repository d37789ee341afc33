/*
 * Lists wallet bill entries. Each row shows a date, a signed and coloured amount, the action text,
 * and one of two status labels. Entries are appended with addAll to a list owned by the adapter,
 * and clear empties it without redrawing. Rows are recycled through a ViewHolder kept in the view
 * tag, so every bind sets the colour, the text and both label visibilities again.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.bean.WalletRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordAdapter extends BaseAdapter {

    private List<WalletRecordEntity.DataEntity> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public WalletRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(List<WalletRecordEntity.DataEntity> data) {
        // Appends the given entries after the current ones and redraws; null input throws
        // NullPointerException.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not redraw; the old rows remain until a following addAll notifies the list.
        list.clear();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WalletRecordEntity.DataEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_wallet_bill_listview, viewGroup, false);
            holder.mDate = (TextView) view.findViewById(R.id.item_wallet_bill_listview_tv_date);
            holder.mMoney = (TextView) view.findViewById(R.id.item_wallet_bill_listview_tv_money);
            holder.mType = (TextView) view.findViewById(R.id.item_wallet_bill_listview_tv_type);
            holder.mYiChuli = (TextView) view.findViewById(R.id.item_wallet_bill_listview_tv_yichuli);
            holder.mWeiChuli = (TextView) view.findViewById(R.id.item_wallet_bill_listview_tv_weichuli);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The price string is parsed as a double only for its sign. Non-numeric text throws
        // NumberFormatException and null throws NullPointerException, aborting the bind.
        WalletRecordEntity.DataEntity data = getItem(i);
        // 日期
        holder.mDate.setText(data.getDate());
        // 金额
        if (Double.parseDouble(data.getPrice()) > 0) {
            // Reached only for prices above zero; for example "12.5" shows in green as "+12.5".
            // The text shown is the original string, not the parsed number.
            holder.mMoney.setTextColor(Color.GREEN);
            holder.mMoney.setText("+" + data.getPrice());
        } else {
            // Zero and negative values land here: "0" shows in red as "0" and "-3" in red as "-3",
            // with no sign added.
            holder.mMoney.setTextColor(Color.RED);
            holder.mMoney.setText(data.getPrice());
        }
        // 类型
        holder.mType.setText(data.getAction());
        // 处理状态
        if ("1".equals(data.getStatus())) {
            // Status "1" shows mYiChuli and hides mWeiChuli. Any other value, null included, does
            // the reverse. Both are set each time because a recycled row may carry the other
            // state.
            holder.mYiChuli.setVisibility(View.VISIBLE);
            holder.mWeiChuli.setVisibility(View.GONE);
        } else {
            holder.mYiChuli.setVisibility(View.GONE);
            holder.mWeiChuli.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView mDate, mMoney, mType, mYiChuli, mWeiChuli;
    }
}
