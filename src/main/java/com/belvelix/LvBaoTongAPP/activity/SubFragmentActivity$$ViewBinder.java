/*
 * Binds SubFragmentActivity's back arrow and title text through ButterKnife. bind finds each
 * required view by id and casts it into the matching public field, and unbind sets both fields
 * back to null. No click listeners are attached here.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;

public class SubFragmentActivity$$ViewBinder<T extends SubFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.actionBarBack = null;
    target.tvTitle = null;
  }
}
