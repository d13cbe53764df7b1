/*
 * Binds the usage-rate screen's three pie charts and title text into the activity's fields once
 * the parent binder has bound its own views, and clears the same four fields on unbind.
 * findRequiredView fails when the layout lacks one of these ids, so the layout and the field names
 * must stay in step.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

import lecho.lib.hellocharts.view.PieChartView;

public class UsedRateActivity$$ViewBinder<T extends UsedRateActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first, so the base activity's fields are in place before this subclass's
    // four are set.
    super.bind(finder, target, source);

    target.pieChart1 = (PieChartView) finder.castView((View) finder.findRequiredView(source, R.id.pie_chart_1, "field 'pieChart1'"), R.id.pie_chart_1, "field 'pieChart1'");
    target.pieChart2 = (PieChartView) finder.castView((View) finder.findRequiredView(source, R.id.pie_chart_2, "field 'pieChart2'"), R.id.pie_chart_2, "field 'pieChart2'");
    target.pieChart3 = (PieChartView) finder.castView((View) finder.findRequiredView(source, R.id.pie_chart_3, "field 'pieChart3'"), R.id.pie_chart_3, "field 'pieChart3'");
    target.title_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'title_text'"), R.id.title_text, "field 'title_text'");
  }

  @Override public void unbind(T target) {
    // The parent clears its own fields first; the four fields below are then nulled so the
    // activity holds no views after unbinding.
    super.unbind(target);

    target.pieChart1 = null;
    target.pieChart2 = null;
    target.pieChart3 = null;
    target.title_text = null;
  }
}
