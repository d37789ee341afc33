/*
 * Lists message entries with title, time and content, and gives each row a detail button whose
 * target screen depends on the entry's opentype. Rows are recycled through ViewHolder. The click
 * listener is rebuilt on every bind so it always refers to the entry now shown in that row.
 * Entries build up through addAll; clear empties them without a refresh.
 */
package com.torravo.cg.jutubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.MessageDetailActivity;
import com.torravo.cg.jutubao.activity.MyOrderActivity;
import com.torravo.cg.jutubao.activity.WodedaikuanActivity;
import com.torravo.cg.jutubao.bean.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<MessageEntity.DataEntity> entities = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so a further page keeps the earlier entries. Call clear first
     * for a full reload.
     */
    public void addAll(List<MessageEntity.DataEntity> entities) {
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
    public MessageEntity.DataEntity getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            holder.mDate = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            holder.mContent = (TextView) convertView.findViewById(R.id.item_message_tv_content);
            holder.mToDetail = convertView.findViewById(R.id.item_message_btn_to_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture it.
        final MessageEntity.DataEntity item = getItem(position);

        if (item != null) {
            holder.mTitle.setText(item.getTitle());
            holder.mDate.setText(item.getAddtime());
            holder.mContent.setText(item.getContent());

            // Replaced on each bind; otherwise a recycled row would open the entry it showed
            // before.
            holder.mToDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opentype "1", "4" and "5" open MessageDetailActivity with the entry as the
                    // message_data extra. "2" opens MyOrderActivity and "3" opens
                    // WodedaikuanActivity. Any other value does nothing, and a null opentype
                    // throws, because a switch on a String calls its hashCode.
                    switch (item.getOpentype()) {
                        case "1":
                            Intent intent = new Intent(context, MessageDetailActivity.class);
                            // Passing the entry object as an extra requires DataEntity to be
                            // Serializable or Parcelable.
                            intent.putExtra("message_data",item);
                            context.startActivity(intent);
                            break;
                        case "2":
                            Intent intent2 = new Intent(context, MyOrderActivity.class);
                            context.startActivity(intent2);
                            break;
                        case "3":
                            Intent intent3 = new Intent(context, WodedaikuanActivity.class);
                            context.startActivity(intent3);
                            break;
                        case "4":
                            Intent intent4 = new Intent(context, MessageDetailActivity.class);
                            intent4.putExtra("message_data",item);
                            context.startActivity(intent4);
                            break;
                        case "5":
                            Intent intent5 = new Intent(context, MessageDetailActivity.class);
                            intent5.putExtra("message_data",item);
                            context.startActivity(intent5);
                            break;
                    }
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        TextView mTitle;
        TextView mDate;
        TextView mContent;
        View mToDetail;
    }
}
