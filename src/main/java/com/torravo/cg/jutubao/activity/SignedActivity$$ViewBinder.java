/*
 * Binds the seven view fields of a SignedActivity to views looked up by id in the source, and
 * clears them on unbind. findRequiredView fails with the quoted field description when an id is
 * not found. TextView and LinearLayout fields also pass through castView, while mBack and
 * mBtnSignedRecord keep the plain View.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;

public class SignedActivity$$ViewBinder<T extends SignedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_signed_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_signed_tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.activity_signed_tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.activity_signed_btn_signed, "field 'mBtnSigned'");
    target.mBtnSigned = finder.castView(view, R.id.activity_signed_btn_signed, "field 'mBtnSigned'");
    view = finder.findRequiredView(source, R.id.activity_signed_tv_signed_number, "field 'mTvSignedNumber'");
    target.mTvSignedNumber = finder.castView(view, R.id.activity_signed_tv_signed_number, "field 'mTvSignedNumber'");
    view = finder.findRequiredView(source, R.id.activity_signed_btn_signed_record, "field 'mBtnSignedRecord'");
    target.mBtnSignedRecord = view;
    view = finder.findRequiredView(source, R.id.activity_signed_participator_box, "field 'mParticipatorBox'");
    target.mParticipatorBox = finder.castView(view, R.id.activity_signed_participator_box, "field 'mParticipatorBox'");
    view = finder.findRequiredView(source, R.id.activity_signed_tv_rule, "field 'mTvRule'");
    target.mTvRule = finder.castView(view, R.id.activity_signed_tv_rule, "field 'mTvRule'");
  }

  /**
   * Must null exactly the fields that bind sets. A field added to bind but not here would keep its
   * view reference after ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTvDate = null;
    target.mBtnSigned = null;
    target.mTvSignedNumber = null;
    target.mBtnSignedRecord = null;
    target.mParticipatorBox = null;
    target.mTvRule = null;
  }
}
