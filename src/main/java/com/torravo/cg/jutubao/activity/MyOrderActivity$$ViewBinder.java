/*
 * Fills the five @Bind fields of MyOrderActivity from the inflated layout and clears them again.
 * bind looks each view up by id through the ButterKnife Finder, which fails with the quoted field
 * description if a required view is missing. The list view and the swipe container are cast to
 * their concrete types. unbind nulls the same five fields, which is why the activity's network
 * callbacks check these fields for null.
 */
package com.torravo.cg.jutubao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.custom.XListView;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_myorder_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_myorder_btn_sbkk, "field 'mBtnSbkk'");
    target.mBtnSbkk = view;
    view = finder.findRequiredView(source, R.id.activity_myorder_no_order_box, "field 'mNoOrderBox'");
    target.mNoOrderBox = view;
    view = finder.findRequiredView(source, R.id.activity_myorder_listview, "field 'mListView'");
    // findRequiredView only guarantees a View, so castView narrows it to XListView for the field's
    // declared type.
    target.mListView = (XListView) finder.castView(view, R.id.activity_myorder_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_myorder_refresh, "field 'mRefresh'");
    target.mRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.activity_myorder_refresh, "field 'mRefresh'");
  }

  /**
   * Sets back to null exactly the fields bind assigned, so the activity stops holding its views
   * once unbound.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mBtnSbkk = null;
    target.mNoOrderBox = null;
    target.mListView = null;
    target.mRefresh = null;
  }
}
