/*
 * Each time WeChat opens this activity, the intent goes to an IWXAPI built from
 * GlobalProperty.wxAppId, and the activity then finishes so it never stays on screen.
 */
package com.alritra.sichuanmahjong.vivo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.libs.sdk.GlobalProperty;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity with its answer to a share; the answer's errCode goes to the SDK's
 * Weixin callback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, GlobalProperty.wxAppId, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api is the one made in onCreate, because onNewIntent only reaches an instance that has
        // already been created.
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests from WeChat are ignored; only responses are passed on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The errCode alone is passed on; the rest of the response is not read.
        SDKCallBacks.getIns().getWeixin().callback(resp.errCode);
    }
}
