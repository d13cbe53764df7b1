/*
 * Binds the main screen's widgets into a MainFragmentActivity: the three bottom radio buttons,
 * their group, the pager and the title text. bind looks up each required view by id in the source
 * and casts it into its field. unbind nulls the same six fields. The layout must contain every id,
 * because each lookup is required.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;

import com.belvelix.LvBaoTongAPP.R;

public class MainFragmentActivity$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.activity.MainFragmentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each quoted field name only labels the field in the failure raised when its view is missing or
   * of the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_main, "field 'bottomMain'");
    target.bottomMain = finder.castView(view, R.id.bottom_main, "field 'bottomMain'");
    view = finder.findRequiredView(source, R.id.bottom_map, "field 'bottomMap'");
    target.bottomMap = finder.castView(view, R.id.bottom_map, "field 'bottomMap'");
    view = finder.findRequiredView(source, R.id.bottom_charge, "field 'bottomCharge'");
    target.bottomCharge = finder.castView(view, R.id.bottom_charge, "field 'bottomCharge'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = finder.castView(view, R.id.home_title, "field 'homeTitle'");
  }

  /**
   * Resets exactly the six fields bind assigned, so adding a binding means adding its reset here.
   */
  @Override public void unbind(T target) {
    target.bottomMain = null;
    target.bottomMap = null;
    target.bottomCharge = null;
    target.radioGroup = null;
    target.viewpager = null;
    target.homeTitle = null;
  }
}
