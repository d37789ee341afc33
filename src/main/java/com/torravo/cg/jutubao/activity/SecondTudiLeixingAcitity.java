/*
 * Second-level land-type picker: the screen builds one button for each entry of
 * StaticData.TUDI_SECOND_TYPE[position], where position is the first-level index passed in the
 * intent. Tapping a button stores the current uid and the chosen type name on a TudiXinxiEntity
 * and inserts it through dbOperate. It then opens FabuTudiXinxiFirstActivity with both the first-
 * and second-level type names. All of the button views are created once, in process.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.base.StaticData;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 二级页面
 */

public class SecondTudiLeixingAcitity extends BaseActivity implements View.OnClickListener {
    // 后退按钮
    private View mBack;

    // 一级类型
    private String firstType;

    // 容器
    private LinearLayout mTypeBox;

    // 布局填充器
    private LayoutInflater inflater;

    // 一级列表下标 即土地列表下标
    private int position;

    // 录入本地数据库的对象
    private TudiXinxiEntity entity;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_second_tudileixing);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_second_tudileixing_iv_back);
        mTypeBox = (LinearLayout) findViewById(R.id.activity_second_tudileixing_ll_box);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // A single entity is shared by every button; each tap overwrites its uid and catname
        // before inserting it.
        entity = new TudiXinxiEntity();

        firstType = getIntent().getStringExtra("tudi_first_type");
        // The caller must pass a valid row index of TUDI_SECOND_TYPE, because setTypeView indexes
        // the array with it directly; the -1 default is not a valid index.
        position = getIntent().getIntExtra("tudi_type_list",-1);
        inflater = LayoutInflater.from(this);

        setTypeView();
    }

    private void setTypeView() {
        // One inflated button is made for each name in the selected row; for example, a row of 4
        // names yields 4 buttons, in array order.
        for (int i = 0; i < StaticData.TUDI_SECOND_TYPE[position].length; i++) {
            // With a null parent the root's layout_* attributes are ignored, so addView gives each
            // item default LinearLayout parameters.
            View view = inflater.inflate(R.layout.item_tudileixing_button,null,false);
            TextView mText = (TextView) view.findViewById(R.id.item_tudileixin_btn_text);
            mText.setText(StaticData.TUDI_SECOND_TYPE[position][i]);
            // The name is copied into a final local so each anonymous listener keeps its own type.
            final String type = StaticData.TUDI_SECOND_TYPE[position][i];
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "default" is the placeholder uid stored when no user is logged in; it is the
                    // same value SettingActivity writes on logout.
                    entity.setUid(sp.getString("sp_uid","default"));
                    entity.setCatname(type);
                    dbOperate.insertData(entity);
                    Intent intent = new Intent(SecondTudiLeixingAcitity.this,FabuTudiXinxiFirstActivity.class);
                    // Forwards the first-level name received from the caller unchanged, along with
                    // the second-level name that was tapped.
                    intent.putExtra("tudi_first_type",firstType);
                    intent.putExtra("tudi_second_type",type);
                    startActivity(intent);
                }
            });
            mTypeBox.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_second_tudileixing_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("土地二级类型");
        MobclickAgent.onResume(SecondTudiLeixingAcitity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("土地二级类型");
        MobclickAgent.onPause(SecondTudiLeixingAcitity.this);
    }
}
