/*
 * Connects PayRecordActivity to its layout through ButterKnife. bind first lets the base
 * navigation binder attach its own views. It then looks up the page label and the previous and
 * next buttons, stores them in the activity's fields, and routes both button clicks to
 * onclickTime, which tells them apart by view id. unbind reverses this by clearing the same fields
 * after the base binder clears its own.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class PayRecordActivity$$ViewBinder<T extends PayRecordActivity> extends NaviBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so a
        // renamed id breaks binding as soon as the screen opens.
        view = finder.findRequiredView(source, R.id.textView_page, "field 'textView_page'");
        target.textView_page = finder.castView(view, R.id.textView_page, "field 'textView_page'");
        view = finder.findRequiredView(source, R.id.button_last, "field 'button_last' and method 'onclickTime'");
        target.button_last = finder.castView(view, R.id.button_last, "field 'button_last'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.button_next, "field 'button_next' and method 'onclickTime'");
        target.button_next = finder.castView(view, R.id.button_next, "field 'button_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.textView_page = null;
        target.button_last = null;
        target.button_next = null;
    }
}
