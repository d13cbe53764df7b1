/*
 * Connects a ScannerResultActivity's layout views to its fields and routes clicks on the back and
 * submit buttons to its onclickTime method; unbind later drops the field references. Each view is
 * fetched with findRequiredView, so a layout lacking one of these ids fails during bind with the
 * quoted field or method description, and castView stores the view in the matching field.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

public class ScannerResultActivity$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.activity.ScannerResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the actionBarBack field and its click handler, since this id is both
    // bound and clickable.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack' and method 'onclickTime'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not call onclickTime twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_detail1, "field 'text_detail1'");
    target.text_detail1 = finder.castView(view, R.id.text_detail1, "field 'text_detail1'");
    view = finder.findRequiredView(source, R.id.text_detail2, "field 'text_detail2'");
    target.text_detail2 = finder.castView(view, R.id.text_detail2, "field 'text_detail2'");
    view = finder.findRequiredView(source, R.id.text_detail3, "field 'text_detail3'");
    target.text_detail3 = finder.castView(view, R.id.text_detail3, "field 'text_detail3'");
    view = finder.findRequiredView(source, R.id.text_detail4, "field 'text_detail4'");
    target.text_detail4 = finder.castView(view, R.id.text_detail4, "field 'text_detail4'");
    view = finder.findRequiredView(source, R.id.text_detail5, "field 'text_detail5'");
    target.text_detail5 = finder.castView(view, R.id.text_detail5, "field 'text_detail5'");
    view = finder.findRequiredView(source, R.id.text_detail6, "field 'text_detail6'");
    target.text_detail6 = finder.castView(view, R.id.text_detail6, "field 'text_detail6'");
    // The submit button has no field on the target; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'onclickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.actionBarBack = null;
    target.text_detail1 = null;
    target.text_detail2 = null;
    target.text_detail3 = null;
    target.text_detail4 = null;
    target.text_detail5 = null;
    target.text_detail6 = null;
  }
}
