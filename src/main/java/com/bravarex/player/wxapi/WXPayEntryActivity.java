/*
 * Receives WeChat's pay answer as an activity start and hands the intent to the WeChat API. The
 * API's onResp then goes to whatever listener WXPayHelper holds, after which the activity closes
 * itself.
 */
package com.bravarex.player.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbenix.unisdk.ejoypay.helper.WXPayHelper;

/**
 * WeChat answers a pay request by starting this activity; the answer goes to WXPayHelper's
 * listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WXPayHelper.sWXAppId must be set before WeChat starts this activity, since it is read
        // here on each create.
        api = WXAPIFactory.createWXAPI(this, WXPayHelper.sWXAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes a later getIntent return this answer rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPayHelper.IWXPayRespListener listener = WXPayHelper.getWXPayRespListener();
        // With no listener set the answer is dropped, but the activity still finishes.
        if (listener != null) {
            listener.onResp(resp);
        }
        finish();
    }
}
