/*
 * Shows the general settings screen, whose only active control is the back button that finishes
 * the activity; BaseActivity runs loadLayout, initView and setAllClick in that order, so mBack is
 * found before its listener is set.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;

/**
 * @function 通用设置
 */
public class TySettingActivity extends BaseActivity implements View.OnClickListener {

    // 返回按钮
    private View mBack;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_ty_setting);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_ty_setting_iv_back);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
    }

    /**
     * Nothing to load or request; the screen is static.
     */
    @Override
    protected void process() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ty_setting_iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
