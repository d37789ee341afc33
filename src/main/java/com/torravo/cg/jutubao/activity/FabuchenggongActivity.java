/*
 * Page shown after a listing is published. process loads the row from
 * dbOperate.queryCurrentInsertId() into entity. The buttons then open the land list, reopen that
 * row for editing, or go to the member page of MainActivity.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.activity.update.UpdateTudiXinxiFirstActivity;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.util.JtbDataUtil;
import com.umeng.analytics.MobclickAgent;

/*
 * 发布成功后页面
 */
public class FabuchenggongActivity extends BaseActivity implements View.OnClickListener{

    private View mBack;
    private View mFhxg;
    private View mHyzx;
    private int _id;
    private TudiXinxiEntity entity;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_fabuchenggong);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_fabuchenggong_iv_back);
        mFhxg = findViewById(R.id.activity_fabuchenggong_btn_fhxg);
        mHyzx = findViewById(R.id.activity_fabuchenggong_btn_hyzx);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mFhxg.setOnClickListener(this);
        mHyzx.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // onClick reads entity for the edit button, so process must have loaded it first.
        _id = dbOperate.queryCurrentInsertId();
        entity = dbOperate.queryDataById(_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fabuchenggong_iv_back:
                // Opens the list without finishing this activity.
                Intent intent = new Intent(FabuchenggongActivity.this, TudixinxiActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_fabuchenggong_btn_fhxg://返回修改
                Intent intent1 = new Intent(FabuchenggongActivity.this, UpdateTudiXinxiFirstActivity.class);
                // The first-level type is derived from the stored catname and sent with the row
                // id, so the edit flow starts from the same record.
                String firstType = JtbDataUtil.getFirstType(entity.getCatname());
                intent1.putExtra("database_id", _id);
                intent1.putExtra("tudi_first_type", firstType);
                startActivity(intent1);
                break;
            case R.id.activity_fabuchenggong_btn_hyzx: //会员中心
                Intent intent2 = new Intent(FabuchenggongActivity.this, MainActivity.class);
                // Passes the id of the "mine" radio button as check_id when starting MainActivity.
                intent2.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("发布成功");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("发布成功");
        MobclickAgent.onPause(this);
    }
}
