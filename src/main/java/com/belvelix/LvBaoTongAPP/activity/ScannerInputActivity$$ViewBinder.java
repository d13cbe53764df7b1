/*
 * Connects ScannerInputActivity's back icon, code field and submit button to its layout. Each
 * clickable view gets its own debounced listener that calls onclickTime, which branches on the
 * view id. submit_btn is bound only for its click, so unbind clears just the two fields that hold
 * views.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

public class ScannerInputActivity$$ViewBinder<T extends ScannerInputActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {


        View view;
        view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack' and method 'onclickTime'");
        target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
        target.text_code = finder.castView(finder.findRequiredView(source, R.id.text_code, "field 'text_code'"), R.id.text_code, "field 'text_code'");
        // No field holds this view, as the description names only the method. The lookup still
        // fails if the layout lacks submit_btn.
        view = finder.findRequiredView(source, R.id.submit_btn, "method 'onclickTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {

        target.actionBarBack = null;
        target.text_code = null;
    }
}
