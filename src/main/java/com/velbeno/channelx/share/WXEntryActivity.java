/*
 * Short-lived activity that hands its incoming intent to the WeChat SDK, which calls back onReq or
 * onResp. Responses go to WeChatShare.onResponse to resolve the pending share. The activity
 * finishes after every response and after request types 3 and 4.
 */
package com.velbeno.channelx.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {

        case 3:
            // WeChat requests a message
            finish();
            break;
        case 4:
            // WeChat shows a message
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error while resolving the response is swallowed, so the finish in the finally block
        // is still reached.
        try {
            WeChatShare.onResponse(baseResp);
        } catch (Throwable e) {
            // do nothing
        } finally {
            finish();
        }
    }
}
