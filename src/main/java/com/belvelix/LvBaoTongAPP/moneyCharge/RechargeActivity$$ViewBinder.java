/*
 * Binds RechargeActivity's views through ButterKnife. After the parent binder runs, it looks up
 * three required views by id, stores them in the activity's fields, and sends clicks on the
 * scanner button to onclickTime. Unbinding clears the same three fields after the parent's unbind.
 */
package com.belvelix.LvBaoTongAPP.moneyCharge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> extends NaviBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base navigation activity's views are bound first, then the three declared here.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.butScanner, "field 'butScanner' and method 'onclickTime'");
        target.butScanner = finder.castView(view, R.id.butScanner, "field 'butScanner'");
        // A debouncing listener ignores rapid repeat taps, so a quick double tap does not start
        // two pay requests through onclickTime.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onclickTime(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.balanceTextView, "field 'balanceTextView'");
        target.balanceTextView = finder.castView(view, R.id.balanceTextView, "field 'balanceTextView'");
        view = finder.findRequiredView(source, R.id.protocolTextView, "field 'protocolTextView'");
        target.protocolTextView = finder.castView(view, R.id.protocolTextView, "field 'protocolTextView'");
    }

    @SuppressWarnings("unchecked") @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the references drops the activity's hold on the detached views once it unbinds.
        target.butScanner = null;
        target.balanceTextView = null;
        target.protocolTextView = null;
    }
}
