/*
 * Connects the views of the about-us layout to seven fields of AboutUsActivity and releases them
 * again. bind looks up each id through the Finder, whose findRequiredView reports the quoted field
 * name when a view is missing. unbind nulls the same seven fields.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_about_us_iv_back, "field 'mBack'");
    target.mBack = view;
    // The version view goes through castView because its field is a TextView. The other six fields
    // are plain View, so the found view is assigned directly.
    view = finder.findRequiredView(source, R.id.activity_about_us_tv_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.activity_about_us_tv_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.activity_about_us_btn_jtbjj, "field 'mJtbjj'");
    target.mJtbjj = view;
    view = finder.findRequiredView(source, R.id.activity_about_us_btn_appgnjs, "field 'mAppgnjs'");
    target.mAppgnjs = view;
    view = finder.findRequiredView(source, R.id.activity_about_us_btn_bzyfk, "field 'mBzyfk'");
    target.mBzyfk = view;
    view = finder.findRequiredView(source, R.id.activity_about_us_btn_jcxbb, "field 'mJcxbb'");
    target.mJcxbb = view;
    view = finder.findRequiredView(source, R.id.activity_about_us_btn_sytkhyszc, "field 'mSytkhyszc'");
    target.mSytkhyszc = view;
  }

  /**
   * Runs when ButterKnife.unbind is called from the activity's onDestroy, so the destroyed
   * activity holds no view references.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mVersion = null;
    target.mJtbjj = null;
    target.mAppgnjs = null;
    target.mBzyfk = null;
    target.mJcxbb = null;
    target.mSytkhyszc = null;
  }
}
