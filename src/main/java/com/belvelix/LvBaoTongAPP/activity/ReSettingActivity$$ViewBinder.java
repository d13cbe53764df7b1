/*
 * Connects the fields and click handler of ReSettingActivity to the views of its layout. bind
 * finds each of the six views by id, casts it to the field's type and stores it. The back image
 * and the two buttons also get listeners that all forward to onclickTime, which then branches on
 * the clicked view's id. unbind sets the same six fields back to null.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

public class ReSettingActivity$$ViewBinder<T extends ReSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the view
    // tree, and castView does the same when the view has the wrong type, so a mismatched layout
    // stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.input_username, "field '_usernameText'");
    target._usernameText = finder.castView(view, R.id.input_username, "field '_usernameText'");
    view = finder.findRequiredView(source, R.id.input_password, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.input_password, "field '_passwordText'");
    view = finder.findRequiredView(source, R.id.input_code, "field '_codeText'");
    target._codeText = finder.castView(view, R.id.input_code, "field '_codeText'");
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack' and method 'onclickTime'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    // DebouncingOnClickListener drops a tap that arrives before the previous click's re-enable
    // step has run, so a quick double tap reaches onclickTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register_btn' and method 'onclickTime'");
    target.register_btn = finder.castView(view, R.id.register_btn, "field 'register_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_code, "field 'register_code' and method 'onclickTime'");
    target.register_code = finder.castView(view, R.id.register_code, "field 'register_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target._usernameText = null;
    target._passwordText = null;
    target._codeText = null;
    target.actionBarBack = null;
    target.register_btn = null;
    target.register_code = null;
  }
}
