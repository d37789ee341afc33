/*
 * ButterKnife binder for MessageDetailActivity: bind finds each of four required views in the
 * source, casts it and assigns it to the matching package-private field, and unbind sets those
 * same fields back to null.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;

public class MessageDetailActivity$$ViewBinder<T extends com.torravo.cg.jutubao.activity.MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error that names the field when the id cannot be found in the
    // source.
    view = finder.findRequiredView(source, R.id.activity_message_detail_iv_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.activity_message_detail_iv_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.item_message_detail_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.item_message_detail_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.item_message_detail_tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.item_message_detail_tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.item_message_detail_tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.item_message_detail_tv_content, "field 'mTvContent'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvContent = null;
  }
}
