/*
 * Connects the three bottom buttons of the map screen to MapActivity.onclickTime through
 * debouncing click listeners, after the parent binder has bound its own views. findRequiredView
 * fails when an id is absent, so the layout must contain all three buttons.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

public class MapActivity$$ViewBinder<T extends MapActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // All three listeners forward to the same target method, which tells the buttons apart by view
    // id.
    view = finder.findRequiredView(source, R.id.button_input, "method 'onclickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickTime(v);
        }
      });
    view = finder.findRequiredView(source, R.id.button_scaner, "method 'onclickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickTime(v);
        }
      });
    view = finder.findRequiredView(source, R.id.button_mine, "method 'onclickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onclickTime(v);
        }
      });
  }

  /**
   * Only the parent's unbind runs, because this binder keeps no view fields of its own to clear.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
