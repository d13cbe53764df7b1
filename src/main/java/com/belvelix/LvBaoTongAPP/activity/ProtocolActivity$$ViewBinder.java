/*
 * Connects ProtocolActivity to its layout through ButterKnife. bind looks up the back image and
 * the web view, stores both in the activity, and forwards back clicks through a debouncing
 * listener to onclickTime, which closes the screen. unbind clears both fields again and calls no
 * base binder.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvelix.LvBaoTongAPP.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'actionBarBack' and method 'onclickTime'");
    target.actionBarBack = finder.castView(view, R.id.action_bar_back, "field 'actionBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.protocolWebView, "field 'protocolWebView'");
    target.protocolWebView = finder.castView(view, R.id.protocolWebView, "field 'protocolWebView'");
  }

  @Override
  public void unbind(T target) {
    target.actionBarBack = null;
    target.protocolWebView = null;
  }
}
