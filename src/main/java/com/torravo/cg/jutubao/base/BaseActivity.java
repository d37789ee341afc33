/*
 * Gives every screen a shared setup. onCreate registers the activity with AppContext, opens the
 * DBField.SP_NAME preferences with an editor, creates a DBOperate and then calls the four abstract
 * hooks in a fixed order. onDestroy unregisters the activity.
 */
package com.torravo.cg.jutubao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torravo.cg.jutubao.db.DBField;
import com.torravo.cg.jutubao.db.DBOperate;

/**
 * Activity的基类 封装了方法，方便调用
 */
public abstract class BaseActivity extends AppCompatActivity {

    public AppContext mApp;
    /** 存储名为 DBField.SP_NAME 的SharedPreferences */
    public SharedPreferences sp;
    public SharedPreferences.Editor editor;
    /** 本地草稿数据库操作 */
    public DBOperate dbOperate;
    /** PopupWindow 显示时依附的父布局 */
    protected View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (AppContext) getApplication();
        mApp.addActivity(this);
        sp = getSharedPreferences(DBField.SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        dbOperate = new DBOperate(this);

        // Subclasses rely on this order: the layout must exist before initView looks up views, and
        // views must exist before setAllClick attaches listeners and process loads data.
        loadLayout();
        initView();
        setAllClick();
        process();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.removeActivity(this);
    }

    /**
     * 加载布局
     */
    protected abstract void loadLayout();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置点击事件
     */
    protected abstract void setAllClick();

    /**
     * 请求数据，处理数据
     */
    protected abstract void process();
}
