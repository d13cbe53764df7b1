/*
 * Attaches the page label and the previous and next buttons from the layout to a
 * ConsumptionsActivity, and detaches them again. bind lets the base binder run first, stores each
 * required view in its field, and routes clicks on both buttons to the one onclickTime handler,
 * which tells them apart by id. unbind calls the base binder and nulls the three fields.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class ConsumptionsActivity$$ViewBinder<T extends ConsumptionsActivity> extends NaviBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.textView_page, "field 'textView_page'");
        target.textView_page = finder.castView(view, R.id.textView_page, "field 'textView_page'");
        view = finder.findRequiredView(source, R.id.button_last, "field 'button_last' and method 'onclickTime'");
        target.button_last = finder.castView(view, R.id.button_last, "field 'button_last'");
        // DebouncingOnClickListener drops a second click that arrives before the first has
        // settled, so a quick double tap on next moves one page rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onclickTime(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.button_next, "field 'button_next' and method 'onclickTime'");
        target.button_next = finder.castView(view, R.id.button_next, "field 'button_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onclickTime(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.textView_page = null;
        target.button_last = null;
        target.button_next = null;
    }
}
