/*
 * Binds the back view and the XListView of a SignedRecordActivity by id, and clears both on
 * unbind. findRequiredView fails with the quoted field name when an id is not found. The list is
 * cast to XListView, while the back view stays a plain View.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.custom.XListView;

public class SignedRecordActivity$$ViewBinder<T extends SignedRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_signed_record_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_signed_record_listview, "field 'mXListview'");
    target.mXListview = finder.<XListView>castView(view, R.id.activity_signed_record_listview, "field 'mXListview'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mXListview = null;
  }
}
