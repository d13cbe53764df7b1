/*
 * Connects RemoveAccountActivity to its layout through ButterKnife. bind runs the base binder
 * first, then stores the butScanner view and sends its clicks to onclickTime. unbind clears that
 * reference after the base unbind.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class RemoveAccountActivity$$ViewBinder<T extends RemoveAccountActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.butScanner, "field 'butScanner' and method 'onclickTime'");
    target.butScanner = finder.castView(view, R.id.butScanner, "field 'butScanner'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so one tap leads
    // to one screen change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.butScanner = null;
  }
}
