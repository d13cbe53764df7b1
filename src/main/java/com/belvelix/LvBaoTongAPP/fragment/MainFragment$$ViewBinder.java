/*
 * Connects MainFragment's annotated fields to views in the inflated layout, and wires the station
 * list's click handler. bind looks each id up in the source view and assigns the cast result to
 * the target field. unbind clears those same fields so the fragment stops holding views.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

/**
 * The type parameter lets this binder serve MainFragment and any subclass of it.
 */
public class MainFragment$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * the layout. The layout therefore must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_kwh, "field 'dayKwh'");
    // castView casts the found view to the field's declared type, such as TextView or
    // ColumnChartView.
    target.dayKwh = finder.castView(view, R.id.day_kwh, "field 'dayKwh'");
    view = finder.findRequiredView(source, R.id.inverter_normal, "field 'inverterNormal'");
    target.inverterNormal = finder.castView(view, R.id.inverter_normal, "field 'inverterNormal'");
    view = finder.findRequiredView(source, R.id.inverter_all, "field 'inverterAll'");
    target.inverterAll = finder.castView(view, R.id.inverter_all, "field 'inverterAll'");
    view = finder.findRequiredView(source, R.id.month_kwh, "field 'monthKwh'");
    target.monthKwh = finder.castView(view, R.id.month_kwh, "field 'monthKwh'");
    view = finder.findRequiredView(source, R.id.year_kwh, "field 'yearKwh'");
    target.yearKwh = finder.castView(view, R.id.year_kwh, "field 'yearKwh'");
    view = finder.findRequiredView(source, R.id.total_kwh, "field 'totalKwh'");
    target.totalKwh = finder.castView(view, R.id.total_kwh, "field 'totalKwh'");
    view = finder.findRequiredView(source, R.id.station_load, "field 'stationLoad'");
    target.stationLoad = finder.castView(view, R.id.station_load, "field 'stationLoad'");
    // The six cp text views are bound the same way as the figures above. MainFragment fills them
    // with fixed strings.
    view = finder.findRequiredView(source, R.id.textView_cp1_1, "field 'textView_cp1_1'");
    target.textView_cp1_1 = finder.castView(view, R.id.textView_cp1_1, "field 'textView_cp1_1'");
    view = finder.findRequiredView(source, R.id.textView_cp1_2, "field 'textView_cp1_2'");
    target.textView_cp1_2 = finder.castView(view, R.id.textView_cp1_2, "field 'textView_cp1_2'");
    view = finder.findRequiredView(source, R.id.textView_cp1_3, "field 'textView_cp1_3'");
    target.textView_cp1_3 = finder.castView(view, R.id.textView_cp1_3, "field 'textView_cp1_3'");
    view = finder.findRequiredView(source, R.id.textView_cp2_1, "field 'textView_cp2_1'");
    target.textView_cp2_1 = finder.castView(view, R.id.textView_cp2_1, "field 'textView_cp2_1'");
    view = finder.findRequiredView(source, R.id.textView_cp2_2, "field 'textView_cp2_2'");
    target.textView_cp2_2 = finder.castView(view, R.id.textView_cp2_2, "field 'textView_cp2_2'");
    view = finder.findRequiredView(source, R.id.textView_cp2_3, "field 'textView_cp2_3'");
    target.textView_cp2_3 = finder.castView(view, R.id.textView_cp2_3, "field 'textView_cp2_3'");
    view = finder.findRequiredView(source, R.id.textView_cp2_4, "field 'textView_cp2_4'");
    target.textView_cp2_4 = finder.castView(view, R.id.textView_cp2_4, "field 'textView_cp2_4'");
    view = finder.findRequiredView(source, R.id.column_chart3, "field 'columnChart3'");
    target.columnChart3 = finder.castView(view, R.id.column_chart3, "field 'columnChart3'");
    // The stationList view is not stored in a field. It only receives a listener that forwards
    // clicks to onclickSwitch.
    view = finder.findRequiredView(source, R.id.stationList, "method 'onclickSwitch'");
    // The debouncing listener suppresses rapid repeated clicks, so one burst of taps opens the
    // station list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onclickSwitch(v);
      }
    });
  }

  /**
   * Nulls all fifteen bound fields. The click listener set on stationList stays attached to that
   * view.
   */
  @Override public void unbind(T target) {
    target.dayKwh = null;
    target.inverterNormal = null;
    target.inverterAll = null;
    target.monthKwh = null;
    target.yearKwh = null;
    target.totalKwh = null;
    target.stationLoad = null;
    target.textView_cp1_1 = null;
    target.textView_cp1_2 = null;
    target.textView_cp1_3 = null;
    target.textView_cp2_1 = null;
    target.textView_cp2_2 = null;
    target.textView_cp2_3 = null;
    target.textView_cp2_4 = null;
    target.columnChart3 = null;
  }
}
