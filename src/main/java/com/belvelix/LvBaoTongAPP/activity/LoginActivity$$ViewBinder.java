/*
 * Binds the login screen's widgets into a LoginActivity. bind looks up each required view by
 * resource id in the source and casts it into the matching field. unbind clears the same seven
 * fields so the activity stops holding those views. Every lookup is required, so bind must run
 * after the layout holding all seven ids is set.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;

import com.belvelix.LvBaoTongAPP.R;

public class LoginActivity$$ViewBinder<T extends com.belvelix.LvBaoTongAPP.activity.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id is only used to describe the field when its view is
   * absent or has the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rememberPsw, "field 'rememberPsw'");
    target.rememberPsw = finder.castView(view, R.id.rememberPsw, "field 'rememberPsw'");
    view = finder.findRequiredView(source, R.id.input_username, "field '_usernameText'");
    target._usernameText = finder.castView(view, R.id.input_username, "field '_usernameText'");
    view = finder.findRequiredView(source, R.id.input_password, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.input_password, "field '_passwordText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field '_loginButton'");
    target._loginButton = finder.castView(view, R.id.btn_login, "field '_loginButton'");
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.reSettingBtn, "field 'reSettingBtn'");
    target.reSettingBtn = finder.castView(view, R.id.reSettingBtn, "field 'reSettingBtn'");
    view = finder.findRequiredView(source, R.id.privacyBtn, "field 'privacyBtn'");
    target.privacyBtn = finder.castView(view, R.id.privacyBtn, "field 'privacyBtn'");
  }

  /**
   * Nulls exactly the fields bind set, so a new binding needs its reset added here too.
   */
  @Override public void unbind(T target) {
    target.rememberPsw = null;
    target._usernameText = null;
    target._passwordText = null;
    target._loginButton = null;
    target.registerBtn = null;
    target.reSettingBtn = null;
    target.privacyBtn = null;
  }
}
