/*
 * Binds the views of a MapFragment layout to that fragment's fields. bind looks up each required
 * view by id in the source and casts it into the matching field, and unbind sets the same five
 * fields back to null so the fragment keeps no views after teardown.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.LQRDropdown.LQRDropdownLayout;
import com.belvelix.LvBaoTongAPP.R;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in ButterKnife's error message if the id is absent from the
    // layout, so a layout without one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.dl, "field 'lqrDropdown'");
    target.lqrDropdown = finder.castView(view, R.id.dl, "field 'lqrDropdown'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.text4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.text4, "field 'text4'");
  }

  @Override public void unbind(T target) {
    target.lqrDropdown = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
  }
}
