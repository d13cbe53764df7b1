/*
 * Binds the prepay order list's search field, page label and paging buttons into the activity.
 * Clicks on the previous, next and search buttons all go to a single onclickSwitch handler, which
 * tells them apart by view id.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class ChargeOrderPrepayActivity$$ViewBinder<T extends ChargeOrderPrepayActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastPage' and method 'onclickSwitch'");
    target.lastPage = finder.castView(view, R.id.lastPage, "field 'lastPage'");
    // Debouncing listeners drop a repeat click that comes before the previous one has been
    // handled, so a double tap does not start two page loads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclickSwitch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nextPage, "field 'nextPage' and method 'onclickSwitch'");
    target.nextPage = finder.castView(view, R.id.nextPage, "field 'nextPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclickSwitch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pagenow, "field 'pagenow'");
    target.pagenow = finder.castView(view, R.id.pagenow, "field 'pagenow'");
    // The search button only gets a listener; no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_select, "method 'onclickSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclickSwitch(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners stay on the views; only the four field references are cleared.
    target.phoneNum = null;
    target.lastPage = null;
    target.nextPage = null;
    target.pagenow = null;
  }
}
