/*
 * Connects PersonalInfoActivity's ten view fields to the views of its layout and releases them
 * again. bind looks each view up by id through the ButterKnife Finder. The six fields typed as
 * View take the found view directly, while the portrait and the three text fields go through
 * castView to get their declared types. unbind sets the same ten fields back to null.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.custom.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when source has no view with the id, and the quoted field name is the
   * text used to describe that failure. ButterKnife.bind in loadLayout reaches this method only
   * after setContentView, so the layout is already in place.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_btn_portrait, "field 'mBtnPortrait'");
    target.mBtnPortrait = view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_iv_portrait, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.activity_personal_info_iv_portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.activity_personal_info_tv_nickname, "field 'mNicknameText'");
    target.mNicknameText = finder.castView(view, R.id.activity_personal_info_tv_nickname, "field 'mNicknameText'");
    view = finder.findRequiredView(source, R.id.activity_personal_info_btn_nickname, "field 'mBtnNickname'");
    target.mBtnNickname = view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_tv_sex, "field 'mSexText'");
    target.mSexText = finder.castView(view, R.id.activity_personal_info_tv_sex, "field 'mSexText'");
    view = finder.findRequiredView(source, R.id.activity_personal_info_btn_sex, "field 'mBtnSex'");
    target.mBtnSex = view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_tv_area, "field 'mAreaText'");
    target.mAreaText = finder.castView(view, R.id.activity_personal_info_tv_area, "field 'mAreaText'");
    view = finder.findRequiredView(source, R.id.activity_personal_info_btn_area, "field 'mBtnArea'");
    target.mBtnArea = view;
    view = finder.findRequiredView(source, R.id.activity_personal_info_btn_update, "field 'mBtnUpdate'");
    target.mBtnUpdate = view;
  }

  /**
   * Reached through ButterKnife.unbind in onDestroy. Afterwards every bound field is null, which
   * is why setUpdateVisible checks mBtnUpdate before touching it.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mBtnPortrait = null;
    target.mPortrait = null;
    target.mNicknameText = null;
    target.mBtnNickname = null;
    target.mSexText = null;
    target.mBtnSex = null;
    target.mAreaText = null;
    target.mBtnArea = null;
    target.mBtnUpdate = null;
  }
}
