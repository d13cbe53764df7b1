/*
 * Connects the inverter detail screen's view fields to the views of its inflated layout, and later
 * drops those references. bind looks each view up by resource id through the ButterKnife Finder
 * and casts it into the matching field of the target. unbind sets those same 40 fields back to
 * null. bind has to run after the layout is in place, because every lookup is required. The binder
 * sits in the activity's package because most of the target's fields are package-private.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;

/**
 * Typed on T extends InverterDetailActivity, so subclasses can use it too. It holds no fields of
 * its own, so one instance can bind and unbind any number of targets.
 */
public class InverterDetailActivity$$ViewBinder<T extends InverterDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local holds each found view only until the next line casts it into its field, and
    // is then reused for the next id.
    View view;
    // findRequiredView fails the whole bind if the id is absent from the layout. A view removed or
    // renamed in activity_inverter_detail therefore breaks the screen here, not later as a null
    // field. Fields assigned before the failure stay set.
    view = finder.findRequiredView(source, R.id.inverter_detail_assemblyName, "field 'inverter_detail_assemblyName'");
    // castView casts to the field's declared type, TextView here. Changing a field's type in the
    // activity needs a matching view type in the layout.
    target.inverter_detail_assemblyName = finder.castView(view, R.id.inverter_detail_assemblyName, "field 'inverter_detail_assemblyName'");
    view = finder.findRequiredView(source, R.id.inverter_detail_stationName, "field 'inverter_detail_stationName'");
    target.inverter_detail_stationName = finder.castView(view, R.id.inverter_detail_stationName, "field 'inverter_detail_stationName'");
    view = finder.findRequiredView(source, R.id.inverter_detail_varTime, "field 'inverter_detail_varTime'");
    target.inverter_detail_varTime = finder.castView(view, R.id.inverter_detail_varTime, "field 'inverter_detail_varTime'");
    // The grid fields are named row_column. Most rows from row 2 onward have a column 1 and a
    // column 2 cell.
    view = finder.findRequiredView(source, R.id.TextView_2_1, "field 'textView_2_1'");
    target.textView_2_1 = finder.castView(view, R.id.TextView_2_1, "field 'textView_2_1'");
    view = finder.findRequiredView(source, R.id.TextView_2_2, "field 'textView_2_2'");
    target.textView_2_2 = finder.castView(view, R.id.TextView_2_2, "field 'textView_2_2'");
    view = finder.findRequiredView(source, R.id.TextView_3_1, "field 'textView_3_1'");
    target.textView_3_1 = finder.castView(view, R.id.TextView_3_1, "field 'textView_3_1'");
    view = finder.findRequiredView(source, R.id.TextView_3_2, "field 'textView_3_2'");
    target.textView_3_2 = finder.castView(view, R.id.TextView_3_2, "field 'textView_3_2'");
    view = finder.findRequiredView(source, R.id.TextView_4_1, "field 'textView_4_1'");
    target.textView_4_1 = finder.castView(view, R.id.TextView_4_1, "field 'textView_4_1'");
    view = finder.findRequiredView(source, R.id.TextView_4_2, "field 'textView_4_2'");
    target.textView_4_2 = finder.castView(view, R.id.TextView_4_2, "field 'textView_4_2'");
    // Row 5 binds only its first cell; no TextView_5_2 is looked up.
    view = finder.findRequiredView(source, R.id.TextView_5_1, "field 'textView_5_1'");
    target.textView_5_1 = finder.castView(view, R.id.TextView_5_1, "field 'textView_5_1'");
    view = finder.findRequiredView(source, R.id.TextView_6_1, "field 'textView_6_1'");
    target.textView_6_1 = finder.castView(view, R.id.TextView_6_1, "field 'textView_6_1'");
    view = finder.findRequiredView(source, R.id.TextView_6_2, "field 'textView_6_2'");
    target.textView_6_2 = finder.castView(view, R.id.TextView_6_2, "field 'textView_6_2'");
    view = finder.findRequiredView(source, R.id.TextView_7_1, "field 'textView_7_1'");
    target.textView_7_1 = finder.castView(view, R.id.TextView_7_1, "field 'textView_7_1'");
    view = finder.findRequiredView(source, R.id.TextView_7_2, "field 'textView_7_2'");
    target.textView_7_2 = finder.castView(view, R.id.TextView_7_2, "field 'textView_7_2'");
    view = finder.findRequiredView(source, R.id.TextView_8_1, "field 'textView_8_1'");
    target.textView_8_1 = finder.castView(view, R.id.TextView_8_1, "field 'textView_8_1'");
    view = finder.findRequiredView(source, R.id.TextView_8_2, "field 'textView_8_2'");
    target.textView_8_2 = finder.castView(view, R.id.TextView_8_2, "field 'textView_8_2'");
    view = finder.findRequiredView(source, R.id.TextView_9_1, "field 'textView_9_1'");
    target.textView_9_1 = finder.castView(view, R.id.TextView_9_1, "field 'textView_9_1'");
    view = finder.findRequiredView(source, R.id.TextView_9_2, "field 'textView_9_2'");
    target.textView_9_2 = finder.castView(view, R.id.TextView_9_2, "field 'textView_9_2'");
    view = finder.findRequiredView(source, R.id.TextView_10_1, "field 'textView_10_1'");
    target.textView_10_1 = finder.castView(view, R.id.TextView_10_1, "field 'textView_10_1'");
    view = finder.findRequiredView(source, R.id.TextView_10_2, "field 'textView_10_2'");
    target.textView_10_2 = finder.castView(view, R.id.TextView_10_2, "field 'textView_10_2'");
    view = finder.findRequiredView(source, R.id.TextView_11_1, "field 'textView_11_1'");
    target.textView_11_1 = finder.castView(view, R.id.TextView_11_1, "field 'textView_11_1'");
    view = finder.findRequiredView(source, R.id.TextView_11_2, "field 'textView_11_2'");
    target.textView_11_2 = finder.castView(view, R.id.TextView_11_2, "field 'textView_11_2'");
    view = finder.findRequiredView(source, R.id.TextView_12_1, "field 'textView_12_1'");
    target.textView_12_1 = finder.castView(view, R.id.TextView_12_1, "field 'textView_12_1'");
    view = finder.findRequiredView(source, R.id.TextView_12_2, "field 'textView_12_2'");
    target.textView_12_2 = finder.castView(view, R.id.TextView_12_2, "field 'textView_12_2'");
    view = finder.findRequiredView(source, R.id.TextView_13_1, "field 'textView_13_1'");
    target.textView_13_1 = finder.castView(view, R.id.TextView_13_1, "field 'textView_13_1'");
    view = finder.findRequiredView(source, R.id.TextView_13_2, "field 'textView_13_2'");
    target.textView_13_2 = finder.castView(view, R.id.TextView_13_2, "field 'textView_13_2'");
    view = finder.findRequiredView(source, R.id.TextView_14_1, "field 'textView_14_1'");
    target.textView_14_1 = finder.castView(view, R.id.TextView_14_1, "field 'textView_14_1'");
    view = finder.findRequiredView(source, R.id.TextView_14_2, "field 'textView_14_2'");
    target.textView_14_2 = finder.castView(view, R.id.TextView_14_2, "field 'textView_14_2'");
    view = finder.findRequiredView(source, R.id.TextView_15_1, "field 'textView_15_1'");
    target.textView_15_1 = finder.castView(view, R.id.TextView_15_1, "field 'textView_15_1'");
    view = finder.findRequiredView(source, R.id.TextView_15_2, "field 'textView_15_2'");
    target.textView_15_2 = finder.castView(view, R.id.TextView_15_2, "field 'textView_15_2'");
    view = finder.findRequiredView(source, R.id.TextView_16_1, "field 'textView_16_1'");
    target.textView_16_1 = finder.castView(view, R.id.TextView_16_1, "field 'textView_16_1'");
    view = finder.findRequiredView(source, R.id.TextView_16_2, "field 'textView_16_2'");
    target.textView_16_2 = finder.castView(view, R.id.TextView_16_2, "field 'textView_16_2'");
    view = finder.findRequiredView(source, R.id.TextView_17_1, "field 'textView_17_1'");
    target.textView_17_1 = finder.castView(view, R.id.TextView_17_1, "field 'textView_17_1'");
    view = finder.findRequiredView(source, R.id.TextView_17_2, "field 'textView_17_2'");
    target.textView_17_2 = finder.castView(view, R.id.TextView_17_2, "field 'textView_17_2'");
    view = finder.findRequiredView(source, R.id.TextView_18_1, "field 'textView_18_1'");
    target.textView_18_1 = finder.castView(view, R.id.TextView_18_1, "field 'textView_18_1'");
    view = finder.findRequiredView(source, R.id.TextView_18_2, "field 'textView_18_2'");
    target.textView_18_2 = finder.castView(view, R.id.TextView_18_2, "field 'textView_18_2'");
    // Rows 19 and 20 also bind a single cell each, which brings the grid to 35 numbered text
    // views.
    view = finder.findRequiredView(source, R.id.TextView_19_1, "field 'textView_19_1'");
    target.textView_19_1 = finder.castView(view, R.id.TextView_19_1, "field 'textView_19_1'");
    view = finder.findRequiredView(source, R.id.TextView_20_1, "field 'textView_20_1'");
    target.textView_20_1 = finder.castView(view, R.id.TextView_20_1, "field 'textView_20_1'");
    // The back arrow is an ImageView. The activity attaches its click listener only after bind has
    // filled this field.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    // The title view is bound last, and the activity writes the screen title into it once bind
    // returns.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Undoes bind by nulling the same 40 fields in the same order. It touches no view, so the views
   * keep any text or listeners already set on them.
   */
  @Override
  public void unbind(T target) {
    // Code that reads these fields after unbind sees null.
    target.inverter_detail_assemblyName = null;
    target.inverter_detail_stationName = null;
    target.inverter_detail_varTime = null;
    target.textView_2_1 = null;
    target.textView_2_2 = null;
    target.textView_3_1 = null;
    target.textView_3_2 = null;
    target.textView_4_1 = null;
    target.textView_4_2 = null;
    target.textView_5_1 = null;
    target.textView_6_1 = null;
    target.textView_6_2 = null;
    target.textView_7_1 = null;
    target.textView_7_2 = null;
    target.textView_8_1 = null;
    target.textView_8_2 = null;
    target.textView_9_1 = null;
    target.textView_9_2 = null;
    target.textView_10_1 = null;
    target.textView_10_2 = null;
    target.textView_11_1 = null;
    target.textView_11_2 = null;
    target.textView_12_1 = null;
    target.textView_12_2 = null;
    target.textView_13_1 = null;
    target.textView_13_2 = null;
    target.textView_14_1 = null;
    target.textView_14_2 = null;
    target.textView_15_1 = null;
    target.textView_15_2 = null;
    target.textView_16_1 = null;
    target.textView_16_2 = null;
    target.textView_17_1 = null;
    target.textView_17_2 = null;
    target.textView_18_1 = null;
    target.textView_18_2 = null;
    target.textView_19_1 = null;
    target.textView_20_1 = null;
    // actionBarBack is nulled like the others, even though it is public in the activity.
    target.actionBarBack = null;
    target.tvTitle = null;
  }
}
