/*
 * Binds StatisticsPowerActivity's views: bind looks up four views by id, stores them in the
 * activity's fields, and routes clicks on both the date text and the select button to onclickTime.
 * unbind clears those fields again.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

import lecho.lib.hellocharts.view.LineChartView;

public class StatisticsPowerActivity$$ViewBinder<T extends StatisticsPowerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // each of these views must exist.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.time1, "field 'title_text' and method 'onclickTime'");
    target.title_text = finder.castView(view, R.id.time1, "field 'title_text'");
    // The date text is both a bound field and a click source; the debouncing listener drops rapid
    // repeat clicks before onclickTime runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickTime(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_chart_1, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.line_chart_1, "field 'lineChart'");
    // The select button has no field; only its click is bound, into the same onclickTime, which
    // tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.btn_select, "method 'onclickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickTime(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.actionBarBack = null;
    target.tvTitle = null;
    target.title_text = null;
    target.lineChart = null;
  }
}
