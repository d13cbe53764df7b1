/*
 * Wires the order-detail screen's fourteen text views into the activity once its layout is
 * inflated, and releases them again. bind first lets the base navigation binder attach its own
 * views, then looks up each id of the seven-row, two-column grid and stores the cast view in the
 * matching field. unbind reverses this, also calling the base first. The activity's code relies on
 * bind having run before it writes to any of these fields.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity$$ViewBinder;

/**
 * The type bound T lets one binder serve this activity or a subclass while reaching its
 * package-private fields from the same package.
 */
public class ChargeOrderDetailActivity$$ViewBinder<T extends ChargeOrderDetailActivity> extends NaviBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the inflated layout, naming the field in
    // the message through the quoted text. A layout missing any of these views therefore fails at
    // bind time, not later in a null dereference.
    view = finder.findRequiredView(source, R.id.TextView_1_1, "field 'textView_1_1'");
    // castView converts to the field's declared TextView type and fails with the same description
    // if the layout holds an incompatible view class.
    target.textView_1_1 = finder.castView(view, R.id.TextView_1_1, "field 'textView_1_1'");
    view = finder.findRequiredView(source, R.id.TextView_1_2, "field 'textView_1_2'");
    target.textView_1_2 = finder.castView(view, R.id.TextView_1_2, "field 'textView_1_2'");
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
    view = finder.findRequiredView(source, R.id.TextView_5_1, "field 'textView_5_1'");
    target.textView_5_1 = finder.castView(view, R.id.TextView_5_1, "field 'textView_5_1'");
    view = finder.findRequiredView(source, R.id.TextView_5_2, "field 'textView_5_2'");
    target.textView_5_2 = finder.castView(view, R.id.TextView_5_2, "field 'textView_5_2'");
    view = finder.findRequiredView(source, R.id.TextView_6_1, "field 'textView_6_1'");
    target.textView_6_1 = finder.castView(view, R.id.TextView_6_1, "field 'textView_6_1'");
    view = finder.findRequiredView(source, R.id.TextView_6_2, "field 'textView_6_2'");
    target.textView_6_2 = finder.castView(view, R.id.TextView_6_2, "field 'textView_6_2'");
    view = finder.findRequiredView(source, R.id.TextView_7_1, "field 'textView_7_1'");
    target.textView_7_1 = finder.castView(view, R.id.TextView_7_1, "field 'textView_7_1'");
    view = finder.findRequiredView(source, R.id.TextView_7_2, "field 'textView_7_2'");
    target.textView_7_2 = finder.castView(view, R.id.TextView_7_2, "field 'textView_7_2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing every field drops the activity's references to the views, so nothing stale is
    // reachable through them after unbinding.
    target.textView_1_1 = null;
    target.textView_1_2 = null;
    target.textView_2_1 = null;
    target.textView_2_2 = null;
    target.textView_3_1 = null;
    target.textView_3_2 = null;
    target.textView_4_1 = null;
    target.textView_4_2 = null;
    target.textView_5_1 = null;
    target.textView_5_2 = null;
    target.textView_6_1 = null;
    target.textView_6_2 = null;
    target.textView_7_1 = null;
    target.textView_7_2 = null;
  }
}
