/*
 * Fills the two view fields of a WodedaikuanActivity from its layout and clears them again: bind
 * looks each id up in source, and unbind nulls both fields.
 */
package com.torravo.cg.jutubao.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torravo.cg.jutubao.R;

public class WodedaikuanActivity$$ViewBinder<T extends WodedaikuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.activity_wodedaikuan_iv_back, "field 'mBack'");
    target.mBack = view;
    view = finder.findRequiredView(source, R.id.activity_wodedaikuan_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.activity_wodedaikuan_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mListView = null;
  }
}
