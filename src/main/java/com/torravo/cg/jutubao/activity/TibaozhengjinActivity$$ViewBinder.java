/*
 * Connects the four view fields of the deposit withdrawal screen to views in its layout. bind
 * looks up each required view by id and casts it to the field's type, and unbind sets the same
 * four fields back to null so the screen no longer holds its views.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;

public class TibaozhengjinActivity$$ViewBinder<T extends com.torravo.cg.jutubao.activity.TibaozhengjinActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mBack is declared as a plain View, so it is stored without the cast the other three fields
    // need.
    view = finder.findRequiredView(source, R.id.activity_tibaozhengjing_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_tibaozhengjing_tv_bank, "field 'mBank'");
    target.mBank = (TextView) finder.castView(view, R.id.activity_tibaozhengjing_tv_bank, "field 'mBank'");
    view = finder.findRequiredView(source, R.id.activity_tibaozhengjing_tv_money, "field 'mMoney'");
    target.mMoney = (TextView) finder.castView(view, R.id.activity_tibaozhengjing_tv_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.activity_tibaozhengjing_btn_submit, "field 'mSubmit'");
    target.mSubmit = (Button) finder.castView(view, R.id.activity_tibaozhengjing_btn_submit, "field 'mSubmit'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mBank = null;
    target.mMoney = null;
    target.mSubmit = null;
  }
}
