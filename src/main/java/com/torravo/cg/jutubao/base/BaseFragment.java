/*
 * Template base for fragments: onCreateView fixes the setup order by inflating the layout, binding
 * views, attaching clicks, then loading data, with subclasses filling in each step.
 */
package com.torravo.cg.jutubao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类 封装了方法，方便调用
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView, so it is null until the view is first created.
     */
    public AppContext mApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the application class is not AppContext.
        mApp = (AppContext) getActivity().getApplication();

        // Runs on every view creation, so the same activity can be passed more than once.
        mApp.addActivity(getActivity());
        View view = loadLayout(inflater, container);
        // setAllClick and process run afterwards, so they can rely on fields set here.
        initView(view);
        setAllClick();
        process();
        return view;
    }
    /**
     * 加载布局
     */
    protected abstract View loadLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);


    /**
     * 设置点击事件
     */
    protected abstract void setAllClick();

    /**
     * 请求数据，处理数据
     */
    protected abstract void process();
}
