/*
 * Shows the protocol page shipped in the app's assets in a WebView, with a back image that
 * finishes the activity. onCreate inflates the layout, binds the fields through ButterKnife,
 * attaches webViewClient and only then loads the asset URL, so the client is in place for the
 * first load.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    private static final String TAG = "ProtocolActivity";
    private PvsApplication pvsApp;
    private ProtocolActivity rdActivity;
    @Bind(R.id.action_bar_back)
    ImageView actionBarBack;
    @Bind(R.id.protocolWebView)
    WebView protocolWebView;

    /**
     * Setting this client means links followed on the page open in protocolWebView rather than
     * being handed elsewhere; the overridden methods either defer to the default, which returns
     * false, or do nothing.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    @OnClick({R.id.action_bar_back})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_protocol);
        // Has to run after setContentView, because ButterKnife finds actionBarBack and
        // protocolWebView in the inflated layout; using them earlier would hit null fields.
        ButterKnife.bind(this);

        protocolWebView.setWebViewClient(webViewClient);
        protocolWebView.loadUrl("file:///android_asset/www/protocol.html");
    }
}
