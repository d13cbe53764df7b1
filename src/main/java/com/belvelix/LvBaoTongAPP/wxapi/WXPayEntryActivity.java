/*
 * Receives WeChat Pay's result by intent, passes it through the SDK handler into onResp, stores
 * only its error code on the application object and closes the screen.
 */
package com.belvelix.LvBaoTongAPP.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

/**
 * WeChat Pay result callback. WeChat starts exactly this class (<package>.wxapi.WXPayEntryActivity);
 * it stores the result code (0 success, -1 failure, -2 cancelled) in PvsApplication, where
 * RechargeActivity.onResume reads it, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built with the app id from resources, and handleIntent hands a recognised
        // result to onResp with this activity as handler.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent pointing at the newest result when WeChat reuses a
        // running instance of this screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ((PvsApplication) getApplication()).setPayErrCode(resp.errCode);
        // Finishing right after storing returns the user to the paying screen, which reads the
        // code once it resumes.
        finish();
    }
}
