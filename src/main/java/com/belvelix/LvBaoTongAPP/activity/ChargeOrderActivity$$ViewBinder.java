/*
 * Binds the views of ChargeOrderActivity to its fields and wires its click handling. bind first
 * lets the parent binder handle the base activity's bindings. It then looks up each required view
 * in the source, casts it into the matching target field, and routes clicks on time1, time2,
 * lastPage, nextPage and btn_select to the single onclickSwitch method. unbind undoes the parent's
 * work, then nulls every field set here so the activity keeps no view references after unbinding.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class ChargeOrderActivity$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.activity.ChargeOrderActivity> extends NaviBaseActivity$$ViewBinder<T> {
  /**
   * Each description string names the field or method, so the error raised when an id is missing
   * from the layout says which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.phoneNum = finder.castView((View) finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'"), R.id.phoneNum, "field 'phoneNum'");
    // One local is reused for every view that needs both a field and a listener, so the listener
    // goes on the view just looked up.
    View view;
    view = finder.findRequiredView(source, R.id.time1, "field 'time1' and method 'onclickSwitch'");
    target.time1 = finder.castView(view, R.id.time1, "field 'time1'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not start
    // two requests or move two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onclickSwitch(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.time2, "field 'time2' and method 'onclickSwitch'");
    target.time2 = finder.castView(view, R.id.time2, "field 'time2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onclickSwitch(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastPage' and method 'onclickSwitch'");
    target.lastPage = finder.castView(view, R.id.lastPage, "field 'lastPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onclickSwitch(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.nextPage, "field 'nextPage' and method 'onclickSwitch'");
    target.nextPage = finder.castView(view, R.id.nextPage, "field 'nextPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onclickSwitch(clickedView);
      }
    });
    target.pagenow = finder.castView((View) finder.findRequiredView(source, R.id.pagenow, "field 'pagenow'"), R.id.pagenow, "field 'pagenow'");
    // btn_select only gets a click listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_select, "method 'onclickSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onclickSwitch(clickedView);
      }
    });
  }

  /**
   * Runs the parent's unbind first, then clears the six view fields this binder set.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.phoneNum = null;
    target.time1 = null;
    target.time2 = null;
    target.lastPage = null;
    target.nextPage = null;
    target.pagenow = null;
  }
}
