/*
 * Binds the activity's three column chart views and its title text to their layout ids, after the
 * parent binder has done its own binding, and clears those four fields again on unbind.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

import lecho.lib.hellocharts.view.ColumnChartView;

public class UsedRateHourActivity$$ViewBinder<T extends UsedRateHourActivity> extends NaviBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent bindings are applied before these four fields.
        super.bind(finder, target, source);

        View view;
        // Each view is looked up as required, and the quoted field name is the label ButterKnife
        // puts in its error if the id is missing or the view does not fit the cast type.
        view = finder.findRequiredView(source, R.id.column_chart1, "field 'columnChart1'");
        target.columnChart1 = (ColumnChartView) finder.castView(view, R.id.column_chart1, "field 'columnChart1'");
        view = finder.findRequiredView(source, R.id.column_chart2, "field 'columnChart2'");
        target.columnChart2 = (ColumnChartView) finder.castView(view, R.id.column_chart2, "field 'columnChart2'");
        view = finder.findRequiredView(source, R.id.column_chart3, "field 'columnChart3'");
        target.columnChart3 = (ColumnChartView) finder.castView(view, R.id.column_chart3, "field 'columnChart3'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");
        target.title_text = (TextView) finder.castView(view, R.id.title_text, "field 'title_text'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Dropping the references lets the views be released once the activity is unbound.
        target.columnChart1 = null;
        target.columnChart2 = null;
        target.columnChart3 = null;
        target.title_text = null;
    }
}
