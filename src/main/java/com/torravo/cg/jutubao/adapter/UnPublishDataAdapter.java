/*
 * Lists the locally stored land-information drafts and binds each TudiXinxiEntity into the same
 * row layout the find list uses. Callers fill it with addAll, empty it with clear and drop a
 * single row with remove, and each of these refreshes the list at once. getView builds or reuses a
 * holder, then setData fills every widget from the entity at that position. It picks the first
 * photo, composes a title, chooses which price to show and hides the distance.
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
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 未发布的土地信息（本地数据库里的草稿）列表适配器。行的顺序与 DBOperate.queryAllData() 相同，
 * 调用方用同样顺序的 queryAllID() 按 position 找到草稿的 _id。行布局与找地列表相同。
 */
public class UnPublishDataAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageOptions options;
    private List<TudiXinxiEntity> entities = new ArrayList<>();

    public UnPublishDataAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // One option set shared by every row: images load at 120dp square without cropping and are
        // stretched to fill the view, with a loading drawable while fetching and a default
        // drawable on failure.
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.pic_loading)
                .setFailureDrawableId(R.drawable.pic_default)
                .build();
    }

    /**
     * Appends; a caller reloading the drafts must clear first, or rows stop matching the query
     * order that position lookups depend on.
     */
    public void addAll(List<TudiXinxiEntity> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除草稿后移除对应的行。
     */
    public void remove(int position) {
        // A position outside the list throws IndexOutOfBoundsException; removal shifts every later
        // row up by one, so a parallel id list must drop the same index to stay aligned.
        entities.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public TudiXinxiEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // First use of a row view: inflate it and cache all eight child views in the tag, so
        // reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fragment_find_list, parent, false);
            viewHolder.mPic = (ImageView) convertView.findViewById(R.id.item_fragment_find_list_pic);
            viewHolder.mSclz = (ImageView) convertView.findViewById(R.id.item_fragment_find_list_sclz);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_title);
            viewHolder.mArea = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_area);
            viewHolder.mYear = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_year);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_price);
            viewHolder.mJgdw = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_jgdw);
            viewHolder.mDistance = (TextView) convertView.findViewById(R.id.item_fragment_find_list_tv_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(viewHolder, position);

        return convertView;
    }

    private void setData(ViewHolder viewHolder, int position) {
        TudiXinxiEntity data = entities.get(position);

        // 草稿的照片字段是逗号分隔的路径，只显示第一张
        if (!TextUtils.isEmpty(data.getPhotos())) {
            String[] photos = StringFormatUtil.getPhotoUrl(data.getPhotos());
            x.image().bind(viewHolder.mPic, photos[0], options);
        } else {
            // Resetting the image here stops a reused row from keeping the previous draft's photo.
            viewHolder.mPic.setImageResource(R.drawable.pic_default);
        }

        // The badge appears only when the transfer count is exactly "首次"; the else branch hides it
        // again on reused rows.
        if ("首次".equals(data.getLzcs())) {
            viewHolder.mSclz.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSclz.setVisibility(View.GONE);
        }

        // 草稿没有标题：显示所在区域和土地类型，未填写的部分不显示
        String szqy = TextUtils.isEmpty(data.getSzqy()) ? "" : data.getSzqy().trim();
        String catname = TextUtils.isEmpty(data.getCatname()) ? "" : data.getCatname();
        // Trimming after the join removes the space when one part is missing: szqy "A" with an
        // empty catname gives "A", and both empty give "", which falls back to the placeholder
        // text.
        String title = (szqy + " " + catname).trim();
        viewHolder.mTitle.setText(TextUtils.isEmpty(title) ? "未命名草稿" : title);

        // Value followed by its unit, or nothing when the value is empty: mj "12" with mjdw "亩"
        // shows "12亩", and a unit without a value shows an empty field.
        viewHolder.mArea.setText(TextUtils.isEmpty(data.getMj()) ? ""
                : data.getMj() + (TextUtils.isEmpty(data.getMjdw()) ? "" : data.getMjdw()));
        // The term gets the 年 suffix, so lznx "5" shows "5年".
        viewHolder.mYear.setText(TextUtils.isEmpty(data.getLznx()) ? "" : data.getLznx() + "年");

        // 价格取第一个非空且不为 "0.00" 的出租价格，否则取转让费用，各自带自己的单位
        String jg;
        String jgdw;
        // Rental price wins unless it is empty or exactly "0.00": czjg "800" shows 800 with
        // czjgdw, while "0.00" switches to zrfy and zrfydw even when those are empty too.
        if (!"0.00".equals(data.getCzjg()) && !TextUtils.isEmpty(data.getCzjg())) {
            jg = data.getCzjg();
            jgdw = data.getCzjgdw();
        } else {
            jg = data.getZrfy();
            jgdw = data.getZrfydw();
        }
        viewHolder.mPrice.setText(jg);
        viewHolder.mJgdw.setText(jgdw);

        // 草稿不计算距离
        viewHolder.mDistance.setVisibility(View.GONE);
    }

    class ViewHolder {
        ImageView mPic;
        ImageView mSclz;
        TextView mTitle;
        TextView mArea;
        TextView mYear;
        TextView mPrice;
        TextView mJgdw;
        TextView mDistance;
    }
}
