/*
 * Binds this screen's views after the parent binder has bound its own. It finds each required view
 * by id and stores five of them in the activity's fields. It routes clicks on all six views to
 * onclickTime through debouncing listeners. unbind clears the five fields again.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class ChargeRecordActivity$$ViewBinder<T extends ChargeRecordActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so inherited fields are already set when this screen's views
    // are bound.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.time1, "field 'time1' and method 'onclickTime'");
    target.time1 = finder.castView(view, R.id.time1, "field 'time1'");
    // The debouncing listener drops rapid repeat taps, so one tap gives at most one onclickTime
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time2, "field 'time2' and method 'onclickTime'");
    target.time2 = finder.castView(view, R.id.time2, "field 'time2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastPage' and method 'onclickTime'");
    target.lastPage = finder.castView(view, R.id.lastPage, "field 'lastPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nextPage, "field 'nextPage' and method 'onclickTime'");
    target.nextPage = finder.castView(view, R.id.nextPage, "field 'nextPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    // pagenow is only stored and gets no click handler.
    target.pagenow = finder.castView(finder.findRequiredView(source, R.id.pagenow, "field 'pagenow'"), R.id.pagenow, "field 'pagenow'");
    // btn_select gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_select, "method 'onclickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the five fields are nulled; the click listeners stay on the views.
    super.unbind(target);

    target.time1 = null;
    target.time2 = null;
    target.lastPage = null;
    target.nextPage = null;
    target.pagenow = null;
  }
}
