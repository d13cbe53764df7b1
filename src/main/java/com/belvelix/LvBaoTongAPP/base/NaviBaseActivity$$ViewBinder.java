/*
 * Binds the toolbar of a NaviBaseActivity by view id and clears it on unbind, writing the
 * package-private field directly.
 */
package com.belvelix.LvBaoTongAPP.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;

// Generated code from Butter Knife. Do not modify!
public class NaviBaseActivity$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.base.NaviBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no toolbar id, so every screen using this binder
    // must include one.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(final T target) {
    target.toolbar = null;
  }
}
