/*
 * Connects RunningDetailActivity's annotated fields and click handler to the views of its layout.
 * bind first lets the parent binder handle the base activity's views. It then looks up each id,
 * casts the view into the matching field and gives both buttons a listener that forwards to
 * onclickTime. unbind runs in reverse order, calling the parent first and then nulling every field
 * set here so the old views can be released.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class RunningDetailActivity$$ViewBinder<T extends RunningDetailActivity> extends NaviBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error that quotes this description if the layout lacks
        // the id. A renamed or removed view therefore breaks binding in onCreate, instead of
        // leaving a null field to fail later.
        view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onclickTime'");
        target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
        // The debouncing listener ignores taps that arrive before the current one has been
        // handled, so one press gives one onclickTime call. Both buttons share that handler, which
        // tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.button4, "field 'button4' and method 'onclickTime'");
        target.button4 = finder.castView(view, R.id.button4, "field 'button4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickTime(p0);
            }
        });
        target.textView2 = finder.castView(finder.findRequiredView(source, R.id.textView2, "field 'textView2'"), R.id.textView2, "field 'textView2'");
        target.textView4 = finder.castView(finder.findRequiredView(source, R.id.textView4, "field 'textView4'"), R.id.textView4, "field 'textView4'");
        target.textView5 = finder.castView(finder.findRequiredView(source, R.id.textView5, "field 'textView5'"), R.id.textView5, "field 'textView5'");
        target.textView6 = finder.castView(finder.findRequiredView(source, R.id.textView6, "field 'textView6'"), R.id.textView6, "field 'textView6'");
        target.textView8 = finder.castView(finder.findRequiredView(source, R.id.textView8, "field 'textView8'"), R.id.textView8, "field 'textView8'");
        target.textView11 = finder.castView(finder.findRequiredView(source, R.id.textView11, "field 'textView11'"), R.id.textView11, "field 'textView11'");
        target.textView14 = finder.castView(finder.findRequiredView(source, R.id.textView14, "field 'textView14'"), R.id.textView14, "field 'textView14'");
        target.textView15 = finder.castView(finder.findRequiredView(source, R.id.textView15, "field 'textView15'"), R.id.textView15, "field 'textView15'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // These are cleared after the parent's unbind, dropping the references to the old views.
        // Any use of them afterwards throws a NullPointerException.
        target.button2 = null;
        target.button4 = null;
        target.textView2 = null;
        target.textView4 = null;
        target.textView5 = null;
        target.textView6 = null;
        target.textView8 = null;
        target.textView11 = null;
        target.textView14 = null;
        target.textView15 = null;
    }
}
