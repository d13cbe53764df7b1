/*
 * Wires StatisticsYearActivity's views for ButterKnife. bind looks up each required view in source
 * by id, casts it into the target's matching field, and attaches debounced click listeners. unbind
 * clears the same four fields. Both the date text and the query button send their clicks to
 * onclickTime, which tells them apart by view id.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

import lecho.lib.hellocharts.view.LineChartView;

public class StatisticsYearActivity$$ViewBinder<T extends StatisticsYearActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The date text is both a bound field and a click source, so one lookup serves both and the
    // cast reuses the found view.
    view = finder.findRequiredView(source, R.id.time1, "field 'title_text' and method 'onclickTime'");
    target.title_text = finder.castView(view, R.id.time1, "field 'title_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_chart_1, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.line_chart_1, "field 'lineChart'");
    // The query button has no field: only its click is wired, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_select, "method 'onclickTime'");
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
    target.tvTitle = null;
    target.title_text = null;
    target.lineChart = null;
  }
}
