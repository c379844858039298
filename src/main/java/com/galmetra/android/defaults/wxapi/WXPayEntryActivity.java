/*
 * Receives WeChat's reply to a payment, whether this screen is new or already open. It passes the
 * intent to the WeChat SDK so the SDK can call back onResp, and then it closes. The static callId,
 * set by the code that started the payment, names the pending CC call; onResp answers that call
 * once and then clears it.
 */
package com.galmetra.android.defaults.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The screen WeChat starts with its answer to a pay request; it hands the answer on and closes. */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Shared between whoever starts a payment and this screen; while it is null or empty, pay
     * responses are dropped.
     */
    public static String callId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAnswer(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest reply.
        setIntent(intent);
        handleAnswer(intent);
    }

    private void handleAnswer(Intent intent) {
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response
        if (resp.getType() == 5 && !StringUtils.isEmpty(callId)) {
            // errCode 0 succeeds, -1 reports a payment error, -2 reports that the user cancelled,
            // and any other code reports a general payment failure.
            switch (resp.errCode) {
                case 0:
                    CC.sendCCResult(callId, CCResult.success());
                    break;
                case -1:
                    CC.sendCCResult(callId, CCResult.error("支付发生错误"));
                    break;
                case -2:
                    CC.sendCCResult(callId, CCResult.error("用户取消支付"));
                    break;
                default:
                    CC.sendCCResult(callId, CCResult.error("支付失败"));
                    break;
            }
            // Cleared so that the same call is never answered twice.
            callId = null;
        }
    }
}
